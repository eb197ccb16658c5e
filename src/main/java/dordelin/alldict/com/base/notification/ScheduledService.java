/*
 * Posts a study reminder each time the service handles an intent. It builds an intent for
 * MainActivity carrying an "exercises" extra, wraps it in a PendingIntent, and shows a
 * high-priority notification that cancels itself when tapped. IntentService runs onHandleIntent on
 * its worker thread.
 */
package dordelin.alldict.com.base.notification;

import dordelin.alldict.com.base.ui.activity.MainActivity;
import dordelin.alldict.ruen.R;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class ScheduledService extends IntentService {
    public ScheduledService() {
        super("ScheduledService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This describes what will happen when service is triggered
        Log.d(this.getClass().getSimpleName(), "I ran!");
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("exercises", "exercises");
        // CLEAR_TOP with SINGLE_TOP makes an existing MainActivity instance receive the intent
        // instead of a new copy being stacked, as long as one is already in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.it_is_time_to_study))
                .setContentText(getString(R.string.improve_your_vocabulary));
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        // The light blinks blue, on for 500 ms and off for 10000 ms.
        builder.setLights(Color.BLUE, 500, 10000);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each reminder replace the previous one instead of stacking a second
        // notification.
        notificationManager.notify(0, builder.build());
    }
}
