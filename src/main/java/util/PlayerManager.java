/*
 * Holds one process-wide playlist built from the favorites table. prepare queries one set's words,
 * attaches each word's translations from AppDatabase, orders or shuffles them and resets the
 * position. next and previous move the position around the list as a ring, and getCurrentWord
 * reads the word at it. prepare takes its order from the option passed in; the scope field is only
 * stored and handed back to callers.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dict.model.SortOption;
import app.dict.model.TranslationNode;
import app.dict.model.WordCard;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player's playlist: the words of one set, each with its translations as children, and the
 * position of the word being played.
 */
public class PlayerManager {
    private static PlayerManager instance;

    private List<TranslationNode> playlist = new ArrayList<>();
    private int position;
    private SortOption.PlaybackScope scope = SortOption.PlaybackScope.ALL;

    /**
     * Synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Loads the set's words in the option's order (by name or date, up or down, or shuffled) and
     * starts again at the first one.
     */
    public void prepare(Context context, WordCard set, SortOption option) {
        SortOption.PlaybackScope order = option.getScope();
        // Both date orders sort on the newest date among the word's rows; every other choice,
        // random included, sorts on the word text.
        String column = order == SortOption.PlaybackScope.DATE_UP || order == SortOption.PlaybackScope.DATE_DOWN ? "date" : "word";
        String direction = option.isDescending() ? " DESC" : " ASC";
        String setId = String.valueOf(set.getId());
        AppDatabase database = AppDatabase.getInstance(context);
        SQLiteDatabase db = database.getReadableDatabase();
        List<TranslationNode> words = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT word, word_lang, MAX(transcription), MAX(date) AS date, MIN(id) AS first_id FROM favorites"
                + " WHERE set_id = ? GROUP BY word, word_lang ORDER BY " + column + direction + ", first_id" + direction, new String[]{setId})) {
            while (cursor.moveToNext()) {
                // The id given is the word's index in query order, before any shuffle.
                TranslationNode word = new TranslationNode(words.size(), cursor.getString(0), cursor.getInt(1), null);
                word.setExtra(cursor.getString(2));
                word.setChildren(database.getTranslations(setId, word));
                words.add(word);
            }
        }
        if (order == SortOption.PlaybackScope.RANDOM) {
            Collections.shuffle(words);
        }
        playlist = words;
        position = 0;
    }

    public List<TranslationNode> getPlaylist() {
        return playlist;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * After the last word playing goes on with the first.
     */
    public void next() {
        if (!playlist.isEmpty()) {
            // With 3 words, position 2 moves to 0.
            position = (position + 1) % playlist.size();
        }
    }

    public void previous() {
        if (!playlist.isEmpty()) {
            // Adding the size keeps the remainder non-negative: position 0 of 3 moves to 2, not
            // -1.
            position = (position - 1 + playlist.size()) % playlist.size();
        }
    }

    public TranslationNode getCurrentWord(Context context) {
        // Throws IndexOutOfBoundsException when the playlist is empty or the position lies outside
        // it.
        return playlist.get(position);
    }

    public SortOption.PlaybackScope getPlaybackScope() {
        return scope;
    }

    public void setScope(SortOption.PlaybackScope scope) {
        this.scope = scope;
    }
}
