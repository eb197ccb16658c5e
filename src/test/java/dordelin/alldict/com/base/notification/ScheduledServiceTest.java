/*
 * Runs ScheduledService's handler twice and checks that only one notification is posted. That
 * notification must carry the study reminder's title and text and a tap that opens MainActivity
 * with the exercises extra. It must also be cancelled automatically when tapped.
 */
package dordelin.alldict.com.base.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import dordelin.alldict.com.base.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduledServiceTest {
    @Test
    public void eachRunReplacesTheOneStudyReminder() {
        ScheduledService service = Robolectric.buildIntentService(ScheduledService.class).create().get();
        service.onHandleIntent(new Intent());
        // The second run must replace the first notification, so the count stays 1.
        service.onHandleIntent(new Intent());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("It is time to study", shadowOf(notification).getContentTitle());
        assertEquals("Improve your vocabulary", shadowOf(notification).getContentText());
        // The saved intent is the one wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("exercises", tap.getStringExtra("exercises"));
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
