/*
 * A dictionary list entry that carries a word, an int code for its pronunciation, a definition,
 * and optionally a list of child translation nodes. joinWords and hasConstraintWord both walk the
 * children, so setChildren must be called before either one. Which fields are filled depends on
 * the constructor: only the (String, int) form lowercases the word, and the (int, int) form leaves
 * word and extra null. Depth, count, favourites card and flags are set afterwards through setters.
 */
package app.dict.model;

import android.util.Log;

import items.ListItem;

import util.Notifier;

import java.util.List;

public class TranslationNode implements ListItem {

    /**
     * Only the (int, int) constructor sets level; the others leave it 0.
     */
    private int position, code, depth, level, count;
    private String word, definition, extra;
    private WordCard card;
    private boolean flagged, marked;

    private List<TranslationNode> children;

    /**
     * Sets extra to an empty string, so getExtra never has to fall back here.
     */
    public TranslationNode(int position, String word, int code, String definition) {
        this.position = position;
        this.word = word;
        this.code = code;
        this.flagged = false;
        this.marked = false;
        extra = "";
        this.definition = definition;
    }

    /**
     * Builds a comma-separated list of the child words; children "cat" and "dog" give "cat, dog",
     * and an empty list gives "". The separate flag keeps a comma off the front.
     */
    public String joinWords() {
        String joined = "";
        boolean separate = false;
        for (TranslationNode child : children) {
            if (separate) {
                joined += ", ";
            }
            joined += child.getWord();
            separate = true;
        }
        return joined;
    }

    /**
     * Returns true on the first child whose word matches, ignoring case and surrounding spaces,
     * and logs the result either way.
     */
    public boolean hasConstraintWord(String constraintWord) {
        for (TranslationNode child : children) {
            if (child.matchesWord(constraintWord)) {
                Log.i("isTransConstaintWord", word + " || " + constraintWord + "true");
                return true;
            }
        }
        Log.i("isTransConstaintWord", word + " || " + constraintWord + "false");
        return false;
    }

    public String getDefinition() {
        return definition;
    }

    public int getDepth() {
        return depth;
    }

    public int getLevel() {
        return level;
    }

    public WordCard getCard() {
        return card;
    }

    public int getPosition() {
        return position;
    }

    public int getCode() {
        return code;
    }

    public String getWord() {
        return word;
    }

    public int getCount() {
        return count;
    }



    /**
     * The (int, int) constructor leaves extra null; this getter turns that into an empty string.
     */
    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public TranslationNode(String word, int code) {
        this.word = word.toLowerCase();
        this.code = code;
        extra = "";
    }

    public TranslationNode(int position, int level) {
        this.position = position;
        this.level = level;
    }

    public TranslationNode(int position, String word) {
        this.position = position;
        this.word = word;
        extra = "";
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<TranslationNode> getChildren() {
        return children;
    }

    public void setChildren(List<TranslationNode> children) {
        this.children = children;
    }

    /**
     * Reports type 3, the same value WordItem returns.
     */
    @Override
    public int getType() {
        return 3;
    }

    /**
     * The pronunciation text goes into the entry's translation slot.
     */
    public WordEntry toWordEntry() {
        return new WordEntry(word, getPronunciation());
    }
    public String getPronunciation() {
        return Notifier.getText(code);
    }

    public boolean isValidCode() {
        return Notifier.isValid(code);
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * Both sides are lowercased and trimmed; this throws if either word is null, which happens
     * when the node came from the (int, int) constructor.
     */
    public boolean matchesWord(String word) {
        return this.word.toLowerCase().trim().equals(word.toLowerCase().trim());
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setCard(WordCard card) {
        this.card = card;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
