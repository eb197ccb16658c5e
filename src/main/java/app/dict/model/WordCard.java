/*
 * Stores a favourites set's id, name, colour and image strings plus a rank, all of which can be
 * changed except the id.
 */
package app.dict.model;

/**
 * Favourites set: its id, name, colour and image.
 */
public class WordCard {
    private String name;
    private String color;
    private String image;
    private int id;
    private int rank;

    /**
     * Id and rank start at 0 here; rank is only changed through setRank.
     */
    public WordCard(String name, String color, String image) {
        this.name = name;
        this.image = image;
        this.color = color;
    }

    /**
     * Rank still starts at 0 here.
     */
    public WordCard(int id, String name, String color, String image) {
        this.name = name;
        this.image = image;
        this.color = color;
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public int getId () {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
