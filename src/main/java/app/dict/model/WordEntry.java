/*
 * Holds a word with its translation text, an optional audio byte array and a level that defaults
 * to 0 and is changed only through setLevel.
 */
package app.dict.model;

public class WordEntry {

    private String word;
    private int level;
    private String translation;
    private byte[] audio;

    /**
     * Audio stays null with this constructor until setAudio is called.
     */
    public WordEntry(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }

    public WordEntry(String word, String translation, byte[] audio) {
        this.word = word;
        this.translation = translation;
        this.audio = audio;
    }

    public String getTranslation () {
        return translation;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the stored array itself, so writes to it change this entry.
     */
    public byte[] getAudio() {
        return audio;
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public String getWord() {
        return word;
    }
}
