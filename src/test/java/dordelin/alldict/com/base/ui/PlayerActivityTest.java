/*
 * Robolectric tests of the word player. Before each test three words are saved through
 * AddFavActivityTest against a StandInServer, and the intent started by MainActivity's player
 * button is kept for opening PlayerActivity. Robolectric only queues the services the screen
 * starts, so runService runs them by hand and fires the speech engine's init, after which the
 * spoken text can be read. The tests cover page order and how it is remembered, what each scope
 * speaks, page moves by broadcast, play and stop, and PlayerManager's playlist order.
 */
package dordelin.alldict.com.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import api.DictionaryFetcher;

import app.dict.model.SortOption;

import dordelin.alldict.com.base.service.PlayerService;
import dordelin.alldict.com.base.ui.activity.MainActivity;
import dordelin.alldict.com.base.ui.activity.PlayerActivity;
import dordelin.alldict.ruen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import util.PlayerManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent playerIntent;

    /** Three words saved in the order кот, собака, дом; the player opened from MainActivity. */
    @Before
    public void saveThreeWords() throws Exception {
        // Port 0 lets the system pick a free port. The server is only needed while the words are
        // saved and fetched, so it is stopped before any screen opens.
        StandInServer server = new StandInServer(0);
        // This points DictionaryFetcher at this run's server through a system property.
        System.setProperty(DictionaryFetcher.SERVER_SETTING, server.getUrl());
        AddFavActivityTest.save("кот", "cat");
        // собака is saved with two translations, which the speech checks below expect in order
        // after the word.
        AddFavActivityTest.save("собака", "dog", "hound");
        AddFavActivityTest.save("дом", "house");
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPlayer).performClick();
        // This one intent, with its set id, name and colour extras, is reused by every test to
        // open the player.
        playerIntent = shadowOf(main).getNextStartedActivity();
    }

    private PlayerActivity open() {
        return Robolectric.buildActivity(PlayerActivity.class, playerIntent).setup().get();
    }

    private static String pages(PlayerActivity player) {
        ViewPager pager = player.findViewById(R.id.pager);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i));
        }
        return String.join(" ", titles);
    }

    private static void select(PlayerActivity player, int spinner, int index) {
        ((Spinner) player.findViewById(spinner)).setSelection(index);
        // A spinner's selection reaches its listener through the main looper, so the looper is
        // idled for the new choice to take effect before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs PlayerService with the intents the screen started, and answers the speech engine's start. */
    private ServiceController<PlayerService> runService(ServiceController<PlayerService> service) {
        // The loop drains every queued service start. The first start builds and creates the
        // service, later ones hand their intent to the same controller, and each is delivered with
        // flags 0 and start id 1.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            service = service == null ? Robolectric.buildService(PlayerService.class, sent).create() : service.withIntent(sent);
            service.startCommand(0, 1);
        }
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric does not complete the engine's init by itself, so the listener is called
        // here with SUCCESS to let speech go ahead.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return service;
    }

    private static List<String> spoken() {
        // Only the most recent engine's spoken list is read, so text spoken by an earlier engine
        // is not included.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    public void pagesFollowTheRememberedOrderAndThePageShownIsSpoken() {
        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class, playerIntent).setup();
        // The default order is alphabetical: д, к, с gives дом кот собака.
        assertEquals("дом кот собака", pages(first.get()));
        assertEquals("дом", ((TextView) first.get().findViewById(R.id.tvTrackWord)).getText().toString());
        assertEquals("house", ((TextView) first.get().findViewById(R.id.tvTrackTranslations)).getText().toString());
        // Choice 1 puts the newest first; the words were saved as кот, собака, дом, so this gives
        // дом собака кот.
        select(first.get(), R.id.spPlayerOrder, 1);
        assertEquals("дом собака кот", pages(first.get()));
        first.pause().stop().destroy();
        // The first screen's service starts are cleared so runService below sees only those of the
        // screen opened next.
        shadowOf(app).clearStartedServices();

        PlayerActivity player = open();
        // A new screen shows the order chosen on the old one, so the choice is remembered.
        assertEquals("дом собака кот", pages(player));
        ViewPager pager = player.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        runService(null);
        // Page 1 is собака, which is spoken first and then each of its translations.
        assertEquals(List.of("собака", "dog", "hound"), spoken());

        // A "PLAY_ACTION" broadcast whose "methode" extra is "action.next" moves the pager one
        // page on, and "action.prev" moves it back. Idling the looper delivers the broadcast.
        app.sendBroadcast(new Intent("PLAY_ACTION").putExtra("methode", "action.next"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        app.sendBroadcast(new Intent("PLAY_ACTION").putExtra("methode", "action.prev"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        player.findViewById(R.id.btnInterval).performClick();
        // One click on the interval button shows the pause interval that is now set.
        assertEquals("Pause interval: 2.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScopeDecidesWhatIsSpokenAndPlayingOnReplacesThePageSpeech() {
        PlayerActivity player = open();
        // Scope 1 speaks the word alone and scope 2 the word with its translations. With the
        // default order, page 2 is собака.
        select(player, R.id.spPlayerType, 1);
        shadowOf(app).clearStartedServices();
        ((ViewPager) player.findViewById(R.id.pager)).setCurrentItem(2);
        ServiceController<PlayerService> service = runService(null);
        assertEquals(List.of("собака"), spoken());

        select(player, R.id.spPlayerType, 2);
        ((ViewPager) player.findViewById(R.id.pager)).setCurrentItem(2);
        // The existing controller is reused so the same service instance gets the new intent.
        runService(service);
        assertEquals(List.of("собака", "dog", "hound"), spoken());

        TextToSpeech pageSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        player.findViewById(R.id.btnPlayPause).performClick();
        runService(service);
        // Starting play shuts down the engine used for page speech.
        assertTrue(shadowOf(pageSpeech).isShutdown());
    }

    @Test
    public void playingOnASetWithoutWordsStopsAndShowsPlayAgain() {
        // Set id 2 holds none of the saved words.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent(playerIntent).putExtra("id", 2)).setup().get();
        shadowOf(app).clearStartedServices();
        ImageButton play = player.findViewById(R.id.btnPlayPause);
        play.performClick();
        runService(null);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing to play, the button is set back to the play icon.
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutASetTheScreenCloses() {
        // Without the intent's extras the screen finishes during create.
        assertTrue(Robolectric.buildActivity(PlayerActivity.class).create().get().isFinishing());
    }

    @Test
    public void playingOnSpeaksAWordThenMovesToTheNextPageAndThenStops() throws Exception {
        // The pause between words is set to 0 in the "settings" preferences before the screen
        // opens, so the move to the next page follows the first word at once.
        app.getSharedPreferences("settings", 0).edit().putInt("word_pause", 0).commit();
        PlayerActivity player = open();
        ViewPager pager = player.findViewById(R.id.pager);
        shadowOf(app).clearStartedServices();
        player.findViewById(R.id.btnPlayPause).performClick();
        ServiceController<PlayerService> service = runService(null);
        assertEquals(List.of("дом", "house"), spoken());
        // The move to the next page arrives by the main looper from outside the test's own calls,
        // so the page is polled every 20 ms for up to about 10 seconds (500 tries), idling the
        // looper each time.
        for (int wait = 0; pager.getCurrentItem() == 0 && wait < 500; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, pager.getCurrentItem());

        player.findViewById(R.id.btnPlayPause).performClick();
        runService(service);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void orderAndTurnsOfThePlaylist() {
        PlayerManager manager = PlayerManager.getInstance();
        manager.prepare(app, new app.dict.model.WordCard(1, "", "", ""), new SortOption("", SortOption.PlaybackScope.NAME_DOWN, true, true));
        // NAME_DOWN orders by name from last to first, giving собака кот дом, and the current word
        // starts at position 0.
        assertEquals("собака", manager.getCurrentWord(app).getWord());
        // joinWords joins the translations with ", ".
        assertEquals("dog, hound", manager.getCurrentWord(app).joinWords());
        // previous() from position 0 wraps to the last word, дом, and next() wraps back to 0.
        manager.previous();
        assertEquals("дом", manager.getCurrentWord(app).getWord());
        manager.next();
        assertEquals(0, manager.getPosition());

        manager.prepare(app, new app.dict.model.WordCard(1, "", "", ""), new SortOption("", SortOption.PlaybackScope.DATE_UP, false, true));
        // DATE_UP puts the oldest first, which is save order: кот собака дом.
        assertEquals("кот", manager.getPlaylist().get(0).getWord());
        assertEquals("дом", manager.getPlaylist().get(2).getWord());

        manager.prepare(app, new app.dict.model.WordCard(1, "", "", ""), new SortOption("", SortOption.PlaybackScope.RANDOM, false, false));
        // With RANDOM only the size is checked, since the order changes from run to run.
        assertEquals(3, manager.getPlaylist().size());
    }
}
