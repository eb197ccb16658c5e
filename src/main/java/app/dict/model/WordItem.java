/*
 * A word list entry with a code, a rank and a note, which can be turned into a WordEntry through
 * Notifier's text lookup.
 */
package app.dict.model;

import items.ListItem;

import util.Notifier;

public class WordItem implements ListItem {
    private int code, rank;
    private String word, note;

    public WordItem(int code, String word, int rank) {
        this.code = code;
        this.word = word;
        this.rank = rank;
        this.note = "";
    }

    /**
     * Any non-empty note loses its first character, so "xnoun" is stored as "noun"; an empty note
     * is kept as it is, and null throws.
     */
    public void setNote(String note) {
        if (note.length() > 0) {
            this.note = note.substring(1);
        } else {
            this.note = note;
        }
    }

    /**
     * Lowercases the word and leaves code at 0.
     */
    public WordItem(String word, int rank) {
        this.word = word.toLowerCase();
        this.rank = rank;
        this.note = "";
    }
    @Override
    public int getType() {
        return 3;
    }

    /**
     * Notifier.getText is given rank here, not code.
     */
    public WordEntry toWordEntry() {
        return new WordEntry(word, Notifier.getText(rank));
    }
    public int getCode() {
        return code;
    }
    public int getRank() {
        return rank;
    }
    public String getWord() {
        return word;
    }
    public String getNote() {
        return note;
    }
}
