/*
 * Backs up and restores the sets and favorites tables through the dictionary server, and writes
 * the favourites to a shared text file. Both backup and restore go through run. run marks the work
 * as running, shows progress on the attached BackupActivity, does the job on a new thread and
 * posts the outcome to the main thread. Rows travel as one JSON object holding an array per table,
 * each row mapping column names to string values. getInstance must have been called with a
 * BackupActivity before backup, restore or shareFavorites, since all three use that activity.
 */
package backup;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import api.DictionaryFetcher;

import database.AppDatabase;

import dordelin.alldict.com.base.ui.activity.BackupActivity;

import util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Sends the sets and favourites to the backup server under the stored email and takes them back.
 * The work runs off the main thread; the latest BackupActivity hears of its progress and result.
 */
public class BackupManager {
    /**
     * Export and import both follow this order. Import empties and refills each table in turn
     * inside one transaction.
     */
    private static final String[] TABLES = {"sets", "favorites"};
    /**
     * Kept while the application context stays the same, so the running state outlives a recreated
     * BackupActivity.
     */
    private static BackupManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The latest BackupActivity given to getInstance. The result goes to whichever activity is
     * attached when the job ends, so a recreated screen still hears of it.
     */
    private BackupActivity activity;
    /**
     * True from run until the result is posted back. It is cleared on the main thread.
     */
    private boolean running;
    /**
     * Starts as the backup name, so getCurrentOperation has a value before any job has run.
     */
    private String currentOperation = "backup_running";

    private BackupManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BackupManager getInstance(Context context) {
        // Compares application contexts by identity. A new instance starts with no attached
        // activity and running set to false.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BackupManager(context);
        }
        if (context instanceof BackupActivity) {
            instance.activity = (BackupActivity) context;
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The name of the string resource that tells what is running.
     */
    public String getCurrentOperation() {
        return currentOperation;
    }

    public void backup() {
        // The whole export is built into one JSON string and sent as the POST body. Only the
        // reply's status matters.
        run("backup_running", () -> DictionaryFetcher.request(path("/backup"), exportTables().toString()));
    }

    /**
     * The backup replaces every set and favourite in the database.
     */
    public void restore() {
        // With no body, request makes a GET. The whole reply is parsed as JSON before any row is
        // touched, so an unreadable reply leaves the database as it was.
        run("restore_running", () -> importTables(new JSONObject(DictionaryFetcher.request(path("/restore"), null))));
    }

    private interface Job {
        void run() throws Exception;
    }

    private void run(String operation, Job job) {
        running = true;
        currentOperation = operation;
        activity.showProgress();
        new Thread(() -> {
            boolean failed = false;
            try {
                job.run();
            } catch (Exception e) {
                Log.e("BackupManager", operation, e);
                failed = true;
            }
            // Copied into an effectively final local so the lambda can use it; true means the job
            // threw.
            boolean result = failed;
            // Posted to the main looper because the activity's views may only be touched from
            // there.
            mainHandler.post(() -> {
                running = false;
                activity.showResult(result);
            });
        }).start();
    }

    private String path(String endpoint) throws IOException {
        // Every request is keyed by the stored email, URL-encoded as a query value.
        return endpoint + "?email=" + URLEncoder.encode(AppPreferences.getInstance(context).getEmail(), "UTF-8");
    }

    private JSONObject exportTables() throws Exception {
        JSONObject backup = new JSONObject();
        SQLiteDatabase db = AppDatabase.getInstance(context).getReadableDatabase();
        for (String table : TABLES) {
            JSONArray rows = new JSONArray();
            // Rows are ordered by id so the export is stable. Every column is read as a string, so
            // numbers travel as text. A NULL column gives a null value, and JSONObject.put with
            // null leaves that key out of the row.
            try (Cursor cursor = db.query(table, null, null, null, null, null, "id")) {
                while (cursor.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                    rows.put(row);
                }
            }
            backup.put(table, rows);
        }
        return backup;
    }

    private void importTables(JSONObject backup) throws Exception {
        SQLiteDatabase db = AppDatabase.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            for (String table : TABLES) {
                // Each table is emptied before its rows go back. This runs inside the transaction,
                // so a bad row or a missing table array rolls back every delete.
                db.delete(table, null, null);
                JSONArray rows = backup.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Keys that were left out on export are absent here too, so those columns
                        // take their defaults. Ids are inserted as given, which keeps
                        // favorites.set_id pointing at the same sets.id.
                        values.put(key, row.isNull(key) ? null : row.getString(key));
                    }
                    db.insert(table, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the favourites, a word and its translations a line, to a text file on external
     * storage and offers it to other apps.
     */
    public void shareFavorites() {
        // A fixed file name, so each call overwrites the previous file.
        File file = new File(Environment.getExternalStorageDirectory(), "favorites.txt");
        SQLiteDatabase db = AppDatabase.getInstance(context).getReadableDatabase();
        // GROUP BY set_id, word gives one line per word in each set, with that word's translations
        // joined by commas.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
             Cursor cursor = db.rawQuery("SELECT word, GROUP_CONCAT(translation, ', ') FROM favorites GROUP BY set_id, word ORDER BY word", null)) {
            while (cursor.moveToNext()) {
                out.write(cursor.getString(0) + " - " + cursor.getString(1) + "\n");
            }
        } catch (IOException e) {
            // On a write failure the error is logged and nothing is shared.
            Log.e("BackupManager", "share", e);
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(share, null));
    }
}
