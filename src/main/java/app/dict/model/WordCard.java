package app.dict.model;

/**
 * Word with its note and meaning.
 */
public class WordCard {
    private String word;
    private String note;
    private String meaning;
    private int count;
    private int rank;

    /**
     * Count and rank start at 0 here; rank is only changed through setRank.
     */
    public WordCard(String word, String note, String meaning) {
        this.word = word;
        this.meaning = meaning;
        this.note = note;
    }

    public WordCard(int count, String word, String note, String meaning) {
        this.word = word;
        this.meaning = meaning;
        this.note = note;
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public int getCount () {
        return count;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getWord() {
        return word;
    }

    public int getRank() {
        return rank;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
