/*
 * Holds a source and a target text that may carry highlight span markup.
 */
package app.dict.model;

public class TextPair {
    private final String source, target;

    public TextPair(String source, String target) {
        this.source = source;
        this.target = target;
    }
    /**
     * Strips only the exact yellow-background opening tag and every closing span tag, then joins
     * both texts with a newline.
     */
    public String getStrippedText() {
        return  source.replace("<span style=\"background-color: #FFFF00\">", "").replace("</span>", "") + "\n" +
                target.replace("<span style=\"background-color: #FFFF00\">", "").replace("</span>", "");
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }
}
