/*
 * The home screen turns a typed word into an AddFavActivity launch and opens the player,
 * dictionary list, backup and billing screens. One click handler serves every button and chooses
 * by view id. onCreate also arms a repeating inexact alarm that starts ScheduledService about once
 * a day.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.notification.ScheduledService;
import dordelin.alldict.ruen.R;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dict.model.WordCard;

import database.AppDatabase;

import util.Notifier;

/**
 * The home screen: a word to add to the favourites, and the way to every other screen. It also
 * schedules the daily study reminder.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The field read when the add button is clicked.
     */
    private EditText wordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wordView = findViewById(R.id.etWord);
        findViewById(R.id.btnAddWord).setOnClickListener(this);
        findViewById(R.id.btnPlayer).setOnClickListener(this);
        findViewById(R.id.btnMoreDict).setOnClickListener(this);
        findViewById(R.id.btnBackupScreen).setOnClickListener(this);
        findViewById(R.id.btnBilling).setOnClickListener(this);
        scheduleReminder();
    }

    /**
     * Setting the same alarm again replaces it, so there is one a day however often this runs.
     */
    private void scheduleReminder() {
        PendingIntent reminder = PendingIntent.getService(this, 0, new Intent(this, ScheduledService.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Each call moves the first fire to one day after the current time, so an alarm that has
        // not fired yet is pushed back.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, reminder);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAddWord) {
            // Blank or whitespace-only input opens nothing.
            String word = wordView.getText().toString().trim();
            if (word.length() > 0) {
                Intent intent = new Intent(this, AddFavActivity.class);
                // A typed word is sent with id 0 and an empty transcription, and its language is
                // always Notifier.RUSSIAN.
                intent.putExtra("id", 0);
                intent.putExtra("name", word);
                intent.putExtra("langId", Notifier.RUSSIAN);
                intent.putExtra("transcription", "");
                startActivity(intent);
            }
        } else if (id == R.id.btnPlayer) {
            // The player always opens the first set, and each of its fields is passed as its own
            // extra.
            WordCard set = AppDatabase.getInstance(this).getWordCard();
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("id", set.getId());
            intent.putExtra("name", set.getName());
            intent.putExtra("color", set.getColor());
            intent.putExtra("image", set.getImage());
            startActivity(intent);
        } else if (id == R.id.btnMoreDict) {
            startActivity(new Intent(this, MoreDictActivity.class));
        } else if (id == R.id.btnBackupScreen) {
            startActivity(new Intent(this, BackupActivity.class));
        } else if (id == R.id.btnBilling) {
            startActivity(new Intent(this, BillingActivity.class));
        }
    }
}
