/*
 * Fills a favourites list from AppDatabase after its header, so the selection screen opens with
 * the stored translations already ticked.
 */
package database;

import android.content.Context;

import app.dict.model.TranslationNode;

import items.ListItem;
import items.WordItem;

import java.util.List;

/**
 * Reads back what was saved for a word, so a word is shown with its stored translations.
 */
public class FavoritesSync {
    private final AppDatabase database;

    private FavoritesSync(Context context) {
        database = AppDatabase.getInstance(context);
    }

    public static FavoritesSync getInstance(Context context) {
        // Makes a fresh wrapper on each call; only the AppDatabase inside is shared.
        return new FavoritesSync(context);
    }

    /**
     * Adds the header word's stored translations, marked, after the header; adds nothing when
     * none are stored.
     */
    public void loadTranslations(List<ListItem> items) {
        // items must already hold the header at index 0. Stored rows are appended at the end, so
        // any translations already in the list stay ahead of them.
        WordItem header = (WordItem) items.get(0);
        for (TranslationNode translation : database.getTranslations(String.valueOf(header.getWordCard().getId()), header.getWord())) {
            translation.setMarked(true);
            items.add(translation);
        }
    }
}
