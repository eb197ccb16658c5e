/*
 * An immutable value for one spinner choice. OptionAdapter reads the label and the two flags to
 * draw the row, and the scope tells what the choice selects.
 */
package app.dict.model;

/**
 * A choice of a player spinner: what to play, or in which order.
 */
public class SortOption {
    private final String label;
    private final PlaybackScope scope;
    private final boolean descending;
    /**
     * Controls only whether OptionAdapter shows an arrow. The descending flag picks the arrow's
     * direction only when this is true.
     */
    private final boolean directed;

    /**
     * descending: the order runs down; directed: the option has a direction to show.
     */
    public SortOption(String label, PlaybackScope scope, boolean descending, boolean directed) {
        this.label = label;
        this.scope = scope;
        this.descending = descending;
        this.directed = directed;
    }

    public String getLabel() {
        return label;
    }

    public PlaybackScope getScope() {
        return scope;
    }

    public boolean isDescending() {
        return descending;
    }

    public boolean isDirected() {
        return directed;
    }

    public enum PlaybackScope {
        ALL, WORD, TRANSLATION, NAME_UP, DATE_DOWN, NAME_DOWN, DATE_UP, RANDOM
    }
}
