package database;

import android.content.Context;
import android.database.Cursor;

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
        return new FavoritesSync(context);
    }

    /**
     * Adds the header word's stored translations, marked, after the header; adds nothing when
     * none are stored.
     */
    public void loadTranslations(List<ListItem> items) {
        WordItem header = (WordItem) items.get(0);
        TranslationNode word = header.getWord();
        String[] args = {String.valueOf(header.getWordCard().getId()), word.getWord(), String.valueOf(word.getCode())};
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT translation, translation_lang FROM favorites"
                + " WHERE set_id = ? AND word = ? AND word_lang = ? ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                TranslationNode translation = new TranslationNode(cursor.getString(0), cursor.getInt(1));
                translation.setMarked(true);
                items.add(translation);
            }
        }
    }
}
