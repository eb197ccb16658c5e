/*
 * Tests of MoreDictActivity's list of language pairs. Rows are built straight from the
 * RecyclerView adapter rather than from laid-out views, so every item counts, including any off
 * screen. The query in the toolbar's SearchView filters the adapter, and tapping a row starts a
 * view intent for the pair's store page.
 */
package dordelin.alldict.com.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import dordelin.alldict.com.base.ui.activity.MoreDictActivity;
import dordelin.alldict.ruen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreDictActivityTest {
    private final MoreDictActivity activity = Robolectric.buildActivity(MoreDictActivity.class).setup().get();
    /**
     * This initializer runs after the one above, so the activity is already set up and its toolbar
     * menu holds the search item.
     */
    private final SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
            .findItem(R.id.action_search_dict).getActionView();

    private List<RecyclerView.ViewHolder> rows() {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.lvDicList)).getAdapter();
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row is created with view type 0 and bound to its position, so the list covers
            // all getItemCount() items.
            RecyclerView.ViewHolder row = adapter.createViewHolder((RecyclerView) activity.findViewById(R.id.lvDicList), 0);
            adapter.bindViewHolder(row, i);
            rows.add(row);
        }
        return rows;
    }

    private static String name(RecyclerView.ViewHolder row) {
        // The row's itemView is itself the TextView that holds the pair's name.
        return ((TextView) row.itemView).getText().toString();
    }

    @Test
    public void listsPairsInOrderSearchNarrowsAndATapOpensThePairInTheStore() {
        List<RecyclerView.ViewHolder> all = rows();
        // The full list holds 395 pairs. The order is checked with String.compareTo, which
        // compares UTF-16 code units and so is case-sensitive.
        assertEquals(395, all.size());
        for (int i = 1; i < all.size(); i++) {
            assertTrue(name(all.get(i - 1)).compareTo(name(all.get(i))) <= 0);
        }

        // Passing true submits the query, after which the search field is expected to have lost
        // focus.
        search.setQuery("russian - eng", true);
        List<RecyclerView.ViewHolder> found = rows();
        // The query matches part of a name, so "russian - eng" leaves exactly one pair.
        assertEquals(1, found.size());
        assertFalse(search.hasFocus());
        found.get(0).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market URI that carries the pair's application id.
        assertEquals("market://details?id=dordelin.alldict.ruen", store.getDataString());
    }

    @Test
    public void searchIgnoresCaseFindsBothSidesAndNotCodes() {
        // Passing false filters as typed without submitting; the 33 matches include "Arabic -
        // German" first and "German - English", so case is ignored and either side of a pair
        // matches.
        search.setQuery("gERMAN", false);
        List<RecyclerView.ViewHolder> german = rows();
        assertEquals(33, german.size());
        assertEquals("Arabic - German", name(german.get(0)));
        assertTrue(german.stream().anyMatch(row -> name(row).equals("German - English")));

        // "deen" finds nothing, since names are matched and not language codes.
        search.setQuery("deen", false);
        assertEquals(0, rows().size());
        // Clearing the query brings back all 395 pairs.
        search.setQuery("", false);
        assertEquals(395, rows().size());
    }
}
