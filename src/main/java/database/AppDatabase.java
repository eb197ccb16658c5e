/*
 * Owns the favourites SQLite file, with two tables, sets and favorites, where favorites.set_id
 * points at sets.id. onCreate builds both tables and seeds one set, which getWordCard returns as
 * the lowest id. A word is keyed by set, text and language code. addFavorites replaces the rows
 * for that key in one transaction, and getTranslations reads them back in insert order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.dict.model.TranslationNode;
import app.dict.model.WordCard;

import items.ListItem;
import items.WordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets of favourites and the favourites in them: one row a saved translation of a word.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Replaced when called with a different application context; otherwise every caller shares it.
     */
    private static AppDatabase instance;
    private final Context context;

    private AppDatabase(Context context) {
        // Version 1 with an empty onUpgrade, so the tables are created only when the file is first
        // made.
        super(context, "favorites.db", null, 1);
        this.context = context;
    }

    /**
     * One helper per application context.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new AppDatabase(applicationContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sets (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, color TEXT, image TEXT)");
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, set_id INTEGER, word TEXT,"
                + " word_lang INTEGER, transcription TEXT, translation TEXT, translation_lang INTEGER, date INTEGER)");
        // The seeded set means getWordCard finds a row on a fresh database.
        db.execSQL("INSERT INTO sets (name, color, image) VALUES (?, ?, ?)", new Object[]{"Favorites", "#2196F3", ""});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The set that favourites are saved into.
     */
    public WordCard getWordCard() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, color, image FROM sets ORDER BY id LIMIT 1", null)) {
            // Relies on at least one set existing; with the table empty, reading the first column
            // throws.
            cursor.moveToFirst();
            return new WordCard(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }
    }

    /**
     * The word's saved translations in the set, in the order they were saved.
     */
    public List<TranslationNode> getTranslations(String setId, TranslationNode word) {
        List<TranslationNode> translations = new ArrayList<>();
        // The language code is bound as a string, and the INTEGER column's affinity converts it
        // for the comparison, so a code of 1 matches a stored 1.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT translation, translation_lang FROM favorites"
                + " WHERE set_id = ? AND word = ? AND word_lang = ? ORDER BY id", new String[]{setId, word.getWord(), String.valueOf(word.getCode())})) {
            while (cursor.moveToNext()) {
                translations.add(new TranslationNode(cursor.getString(0), cursor.getInt(1)));
            }
        }
        return translations;
    }

    /**
     * items[0] is the header with the word and its set; the marked translations after it replace
     * what that word had in the set.
     */
    public void addFavorites(List<ListItem> items) {
        WordItem header = (WordItem) items.get(0);
        TranslationNode word = header.getWord();
        String setId = String.valueOf(header.getWordCard().getId());
        // One timestamp for the whole batch, so the rows saved together share the same date.
        long date = System.currentTimeMillis();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first turns the save into a replacement: unmarked translations disappear,
            // and saving with none marked removes the word from the set.
            db.delete("favorites", "set_id = ? AND word = ? AND word_lang = ?",
                    new String[]{setId, word.getWord(), String.valueOf(word.getCode())});
            for (int i = 1; i < items.size(); i++) {
                TranslationNode translation = (TranslationNode) items.get(i);
                if (translation.isMarked()) {
                    ContentValues values = new ContentValues();
                    values.put("set_id", setId);
                    values.put("word", word.getWord());
                    values.put("word_lang", word.getCode());
                    // The word's transcription is copied onto each of its translation rows.
                    values.put("transcription", word.getExtra());
                    values.put("translation", translation.getWord());
                    values.put("translation_lang", translation.getCode());
                    values.put("date", date);
                    db.insert("favorites", null, values);
                }
            }
            // Without this call endTransaction rolls everything back, including the delete.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
