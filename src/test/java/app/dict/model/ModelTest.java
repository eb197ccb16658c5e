/*
 * Robolectric tests of the dictionary model classes: theme lookup by colour, the list stack,
 * translation nodes, study states, word items and highlighted text pairs. Each test pins exact
 * outputs for ordinary and edge inputs.
 */
package app.dict.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dordelin.alldict.ruen.R;

import items.ListItem;
import items.WordRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.Notifier;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    @Test
    public void themesAreFoundByExactPrimaryHexElseTeal() {
        assertEquals(R.style.AppThemeRed, ThemeOption.findTheme("#F44336").getThemeRes());
        assertEquals(0xFFF44336, ThemeOption.findTheme("#F44336").getPrimaryColor());
        // The lookup is exact: a lower-case hex, a trailing space or null all fall back to the
        // teal theme.
        for (String unknown : new String[]{"#f44336", "#F44336 ", null}) {
            assertEquals(R.style.AppThemeTeal, ThemeOption.findTheme(unknown).getThemeRes());
        }
        assertEquals(0xFFE0F2F1, ThemeOption.findTheme("").getBackgroundColor());
    }

    @Test
    public void theBottomLevelOfAListStackStays() {
        ListStack stack = new ListStack();
        // peekLevel answers the word item in the top level's row, or null while the stack is
        // empty.
        assertNull(stack.peekLevel());
        WordItem bottom = new WordItem(1, "bottom", 0);
        WordItem top = new WordItem(2, "top", 0);
        List<ListItem> bottomLevel = new ArrayList<>(List.of(new WordRow(bottom)));
        stack.push(bottomLevel);
        stack.push(new ArrayList<>(List.of(new WordRow(top))));
        assertSame(top, stack.peekLevel());
        // pop drops the top level and returns the level that is then on top.
        assertSame(bottomLevel, stack.pop());
        assertSame(bottom, stack.peekLevel());
        // With one level left, pop returns null and keeps that level, so the stack never empties
        // again.
        assertNull(stack.pop());
        assertEquals(1, stack.size());
    }

    @Test
    public void translationNodesJoinAndMatchTheirChildren() {
        TranslationNode word = new TranslationNode(0, "кот", Notifier.RUSSIAN, null);
        word.setChildren(new ArrayList<>());
        // A word with no children joins to an empty string and matches nothing.
        assertEquals("", word.joinWords());
        assertFalse(word.hasConstraintWord("cat"));
        word.setChildren(List.of(new TranslationNode("Cat", Notifier.ENGLISH), new TranslationNode("tomcat", Notifier.ENGLISH)));
        assertEquals("cat, tomcat", word.joinWords());
        // Matching trims and ignores case but compares whole words, so " TOMCAT " matches tomcat
        // and "tom" does not. Joining lower-cases, so Cat is shown as cat.
        assertTrue(word.hasConstraintWord(" TOMCAT "));
        assertFalse(word.hasConstraintWord("tom"));
        assertEquals("ru-RU", word.toWordEntry().getTranslation());
        assertTrue(word.isValidCode());
        assertFalse(new TranslationNode("x", 0).isValidCode());
    }

    @Test
    public void stageNotesAndStrippedText() {
        StudyState negative = new StudyState(-3, StudyState.StudyMode.LISTEN, true, 1);
        // A stage of -3 is raised to 1, while the other constructor starts at 0.
        assertEquals(1, negative.getStage());
        assertEquals(0, new StudyState(true, StudyState.StudyMode.LISTEN, 1).getStage());

        WordItem item = new WordItem("Word", Notifier.ENGLISH);
        assertEquals("word", item.getWord());
        // A leading # is dropped from notes, and words are stored lower-cased.
        item.setNote("#note");
        assertEquals("note", item.getNote());
        item.setNote("");
        assertEquals("", item.getNote());
        assertEquals("en-US", item.toWordEntry().getTranslation());

        // Span tags are removed, a stray closing one too, and the two texts are joined by a
        // newline.
        assertEquals("a cat\nкот", new TextPair("a <span style=\"background-color: #FFFF00\">cat</span>", "кот</span>").getStrippedText());
    }
}
