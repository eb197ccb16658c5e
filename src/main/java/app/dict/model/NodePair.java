/*
 * Holds two translation nodes, set once by the constructor and only read afterwards.
 */
package app.dict.model;

public class NodePair {

    private TranslationNode first, second;

    public NodePair(TranslationNode first, TranslationNode second) {
        this.first = first;
        this.second = second;
    }

    public TranslationNode getFirst() {
        return first;
    }

    public TranslationNode getSecond() {
        return second;
    }



}
