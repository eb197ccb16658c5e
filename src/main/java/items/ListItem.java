/*
 * The one method an adapter needs to choose a row's layout.
 */
package items;

/**
 * A row of a list; the type tells the adapter which view the row gets.
 */
public interface ListItem {
    int getType();
}
