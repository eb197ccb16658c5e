/*
 * Drives AddFavActivity against a StandInServer or a bare HttpServer. Opening a word fetches its
 * translations and shows a header row, then one check box per translation. The save menu item
 * writes the marked translations to the database. The static helpers open, rows, translations and
 * save are shared with BackupActivityTest, which sets the same server property first. A
 * translation prints as its text followed by + when checked and - when not.
 */
package dordelin.alldict.com.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import api.DictionaryFetcher;

import dordelin.alldict.com.base.ui.activity.AddFavActivity;
import dordelin.alldict.ruen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import util.Notifier;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFavActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, with its URL in the property DictionaryFetcher reads, so each
        // test starts with the server up.
        server = new StandInServer(0);
        System.setProperty(DictionaryFetcher.SERVER_SETTING, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the screen for a Russian word, as MainActivity does, and waits for its list. */
    static AddFavActivity open(String word) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFavActivity.class)
                .putExtra("id", 0).putExtra("name", word).putExtra("langId", Notifier.RUSSIAN).putExtra("transcription", "");
        AddFavActivity activity = Robolectric.buildActivity(AddFavActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.lvAddFav);
        // The list fills only after the fetch answers. Polling up to 200 times 50 ms, about ten
        // seconds, while idling the main looper lets the posted result reach the adapter.
        for (int wait = 0; list.getAdapter() == null && wait < 200; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        return activity;
    }

    /** The shown rows, bound: the header first, then a check box a translation. */
    static List<RecyclerView.ViewHolder> rows(AddFavActivity activity) {
        RecyclerView list = activity.findViewById(R.id.lvAddFav);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Binding every position into a fresh holder reads all rows straight from the adapter,
            // whatever the RecyclerView has laid out.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row);
        }
        return rows;
    }

    static String translations(AddFavActivity activity) {
        StringBuilder shown = new StringBuilder();
        List<RecyclerView.ViewHolder> rows = rows(activity);
        // Row 0 is the header, so only the rows after it are translations.
        for (RecyclerView.ViewHolder row : rows.subList(1, rows.size())) {
            CheckBox box = (CheckBox) row.itemView;
            shown.append(box.getText()).append(box.isChecked() ? "+" : "-").append(" ");
        }
        return shown.toString().trim();
    }

    /** Marks the translations named, in a word's screen, and saves the word. */
    static void save(String word, String... marked) throws InterruptedException {
        AddFavActivity activity = open(word);
        for (RecyclerView.ViewHolder row : rows(activity)) {
            // Only check boxes whose text is named get clicked; the header row is not a CheckBox,
            // so it is skipped.
            if (row.itemView instanceof CheckBox && List.of(marked).contains(((CheckBox) row.itemView).getText().toString())) {
                row.itemView.performClick();
            }
        }
        shadowOf(activity).clickMenuItem(R.id.action_add_fav);
        // The screen closes only when the save stored something.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchedTranslationsMarkedAndSavedComeBackFromTheDatabase() throws Exception {
        AddFavActivity activity = open("кот");
        // The server's three translations for кот arrive unmarked.
        assertEquals("cat- tomcat- male cat-", translations(activity));
        // Rows 1 and 3 are cat and male cat; tomcat stays unmarked.
        rows(activity).get(1).itemView.performClick();
        rows(activity).get(3).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_add_fav);
        assertTrue(activity.isFinishing());
        assertEquals("Added", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the reopened list comes from the database alone: the two saved
        // translations, marked, and no tomcat.
        server.stop();
        assertEquals("cat+ male cat+", translations(open("кот")));
    }

    @Test
    public void anUnknownWordOrAServerDownShowsOnlyTheHeaderAndNothingMarkedSavesNothing() throws Exception {
        AddFavActivity unknown = open("абв");
        // Only the header is shown, because the server offers nothing for this word.
        assertEquals(1, rows(unknown).size());
        shadowOf(unknown).clickMenuItem(R.id.action_add_fav);
        // Saving with nothing marked keeps the screen open.
        assertFalse(unknown.isFinishing());

        AddFavActivity none = open("дом");
        shadowOf(none).clickMenuItem(R.id.action_add_fav);
        assertFalse(none.isFinishing());
        // Reopening shows дом's translations still unmarked, so the empty save stored nothing.
        assertEquals("house- home- building-", translations(open("дом")));

        server.stop();
        AddFavActivity down = open("вода");
        // With the server down, select-all and a filter still leave only the header.
        rows(down).get(0).itemView.findViewById(R.id.cbFavAll).performClick();
        ((EditText) rows(down).get(0).itemView.findViewById(R.id.etFavFilter)).setText("w");
        assertEquals(1, rows(down).size());
    }

    @Test
    public void savingReplacesWhatTheWordHadWithTheMarkedAndOwnTranslations() throws Exception {
        save("собака", "dog", "hound");
        AddFavActivity activity = open("собака");
        List<RecyclerView.ViewHolder> rows = rows(activity);
        EditText field = rows.get(0).itemView.findViewById(R.id.etFavFilter);
        // The filter ignores case: HOU leaves only hound, marked because the saved word holds it.
        field.setText("HOU");
        assertEquals("hound+", translations(activity));
        rows(activity).get(1).itemView.performClick();
        field.setText("puppy");
        // The add button turns the typed text into an own translation, listed first and unmarked.
        rows.get(0).itemView.findViewById(R.id.btnFavAdd).performClick();
        field.setText("");
        assertEquals("puppy- dog+ hound-", translations(activity));
        // Marks puppy, now row 1, so the save stores puppy and dog.
        rows(activity).get(1).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_add_fav);

        AddFavActivity again = open("собака");
        // The saved list replaced the old one. hound was left unmarked and does not come back,
        // even though the server offers it.
        assertEquals("puppy+ dog+", translations(again));
        // With every row marked, the header's all box unmarks them all.
        rows(again).get(0).itemView.findViewById(R.id.cbFavAll).performClick();
        assertEquals("puppy- dog-", translations(again));
    }

    @Test
    public void aResponseWithoutTheMarkerIsOneTranslationAndAShortOneIsDropped() throws Exception {
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            // Plain text bodies: the long one for word=long, and "short" for every other word.
            byte[] body = (exchange.getRequestURI().getQuery().contains("word=long") ? "a whole answer" : "short")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        // The StandInServer started for this test is still stopped in stopServer.
        System.setProperty(DictionaryFetcher.SERVER_SETTING, "http://127.0.0.1:" + plain.getAddress().getPort());
        try {
            // The whole body becomes one unmarked translation.
            assertEquals("a whole answer-", translations(open("long")));
            // The five-character body is dropped, leaving only the header.
            assertEquals(1, rows(open("tiny")).size());
        } finally {
            plain.stop(0);
        }
    }
}
