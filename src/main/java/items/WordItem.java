/*
 * The header entry of FavoritesAdapter's list; AppDatabase and FavoritesSync read the word and the
 * set from it.
 */
package items;

import app.dict.model.TranslationNode;
import app.dict.model.WordCard;

/**
 * Header row of the favourites list: the word and the set its translations are saved into.
 */
public class WordItem implements ListItem {
    /**
     * Must differ from the translation rows' type, because FavoritesAdapter picks the header
     * layout by this value.
     */
    public static final int TYPE = 1;

    private final TranslationNode word;
    /**
     * Mutable so FavoritesAdapter.setWordCard can change the target set without rebuilding the
     * list.
     */
    private WordCard wordCard;

    public WordItem(TranslationNode word, WordCard wordCard) {
        this.word = word;
        this.wordCard = wordCard;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public TranslationNode getWord() {
        return word;
    }

    public WordCard getWordCard() {
        return wordCard;
    }

    public void setWordCard(WordCard wordCard) {
        this.wordCard = wordCard;
    }
}
