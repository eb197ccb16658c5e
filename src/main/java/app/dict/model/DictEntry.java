/*
 * An immutable pair; DictListAdapter shows the name and puts the code into the store page id.
 */
package app.dict.model;

/**
 * A dictionary pair: its display name and the code of its app.
 */
public class DictEntry {
    private final String name;
    private final String code;

    public DictEntry(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
