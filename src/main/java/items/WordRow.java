/*
 * Adapts a word object to ListItem: the row type is whatever the wrapped word reports, and
 * getWordItem returns the same object.
 */
package items;

import app.dict.model.WordItem;

/**
 * List row that holds a word; ListStack reads it from the first row of a level.
 */
public class WordRow implements ListItem {
    private final WordItem wordItem;

    public WordRow(WordItem wordItem) {
        this.wordItem = wordItem;
    }

    @Override
    public int getType() {
        return wordItem.getType();
    }

    public WordItem getWordItem() {
        return wordItem;
    }
}
