/*
 * Robolectric tests of MainActivity. Each button is clicked and the intent it starts is read back,
 * to check the target screen and the extras that screen reads. A second launch of the activity is
 * checked to leave exactly one daily alarm aimed at ScheduledService.
 */
package dordelin.alldict.com.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import dordelin.alldict.com.base.notification.ScheduledService;
import dordelin.alldict.com.base.ui.activity.AddFavActivity;
import dordelin.alldict.com.base.ui.activity.BackupActivity;
import dordelin.alldict.com.base.ui.activity.BillingActivity;
import dordelin.alldict.com.base.ui.activity.MainActivity;
import dordelin.alldict.com.base.ui.activity.MoreDictActivity;
import dordelin.alldict.com.base.ui.activity.PlayerActivity;
import dordelin.alldict.ruen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import util.Notifier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance of the test class for each test method, so every test gets its
     * own resumed activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent click(int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue and gives null when
        // there is none, so each click is judged only by what it started itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreenWithTheExtrasItReads() {
        ((EditText) activity.findViewById(R.id.etWord)).setText("  ");
        // A word of only spaces starts no screen, so the queue stays empty and the answer is null.
        assertNull(click(R.id.btnAddWord));

        ((EditText) activity.findViewById(R.id.etWord)).setText(" кот ");
        Intent add = click(R.id.btnAddWord);
        assertEquals(AddFavActivity.class.getName(), add.getComponent().getClassName());
        // The typed " кот " arrives trimmed to "кот".
        assertEquals("кот", add.getStringExtra("name"));
        assertEquals(Notifier.RUSSIAN, add.getIntExtra("langId", 0));
        // The transcription extra is an empty string, not a missing extra.
        assertEquals("", add.getStringExtra("transcription"));

        Intent player = click(R.id.btnPlayer);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player button opens set 1, named Favorites, with its colour passed as a hex string.
        assertEquals(1, player.getIntExtra("id", 0));
        assertEquals("Favorites", player.getStringExtra("name"));
        assertEquals("#2196F3", player.getStringExtra("color"));

        assertEquals(MoreDictActivity.class.getName(), click(R.id.btnMoreDict).getComponent().getClassName());
        assertEquals(BackupActivity.class.getName(), click(R.id.btnBackupScreen).getComponent().getClassName());
        assertEquals(BillingActivity.class.getName(), click(R.id.btnBilling).getComponent().getClassName());
    }

    @Test
    public void startingTwiceLeavesOneDailyReminderAlarm() {
        // This starts a second MainActivity beside the one in the field, so both schedule the
        // reminder; the count of 1 shows that the second scheduling replaced the first instead of
        // adding to it.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // getSavedIntent unwraps the PendingIntent the alarm would fire, to check it targets
        // ScheduledService.
        assertEquals(ScheduledService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
