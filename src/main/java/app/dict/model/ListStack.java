/*
 * Keeps a history of item lists in which the bottom list is never popped, so a caller can walk
 * back through earlier lists and read the word shown at the head of the current one.
 */
package app.dict.model;

import items.ListItem;
import items.WordRow;

import java.util.ArrayList;
import java.util.List;

public class ListStack {
    private ArrayList<List<ListItem>> stack;

    public ListStack() {
        this.stack = new ArrayList<List<ListItem>>();
    }

    /**
     * Drops the top list only while more than one remains, then returns the newly exposed list;
     * with one or no lists it removes nothing and returns null.
     */
    public List<ListItem> pop() {
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            return stack.get(stack.size() - 1);
        }

        return null;
    }

    /**
     * Requires the first item of the top list to be a WordRow, or the cast fails.
     */
    public WordItem peekLevel() {
        if (stack.size() > 0) {
            return ((WordRow)stack.get(stack.size() - 1).get(0)).getWordItem();
        }
        return null;
    }

    public void push(List<ListItem> list) {
        stack.add(list);
    }

    public int size() {
        return stack.size();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been pushed.
     */
    public List<ListItem> peek() {
        return stack.get(stack.size() - 1);
    }
}
