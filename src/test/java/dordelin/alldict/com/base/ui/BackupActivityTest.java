/*
 * Drives BackupActivity against a StandInServer after saving кот with cat through
 * AddFavActivityTest.save. Opening the screen shows an email dialog. Backup and restore show a
 * progress dialog and then a result dialog, whose message press returns. Sharing first needs the
 * storage permission and then offers a text file of the favourites through a chooser.
 */
package dordelin.alldict.com.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.DictionaryFetcher;

import database.AppDatabase;

import dordelin.alldict.com.base.ui.activity.BackupActivity;
import dordelin.alldict.ruen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import util.AppPreferences;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
    private StandInServer server;
    private BackupActivity activity;

    @Before
    public void open() throws Exception {
        server = new StandInServer(0);
        System.setProperty(DictionaryFetcher.SERVER_SETTING, server.getUrl());
        // Every test starts from one saved word, кот with cat, so backups and shares have content.
        AddFavActivityTest.save("кот", "cat");
        // The email dialog is already open once setup finishes; enterEmail fills that dialog.
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static EditText field(View view) {
        // Depth-first search for the first EditText; null when the view tree holds none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the open email dialog and presses OK. */
    private static void enterEmail(String email) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button, sees the progress, waits for the result and closes it; answers its message. */
    private String press(int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        // The progress dialog must appear at once, before the server answers.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Waits up to 500 times 20 ms, about ten seconds, for the result dialog to replace the
        // progress dialog.
        for (int wait = 0; ShadowDialog.getLatestDialog() instanceof ProgressDialog && wait < 500; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) result.findViewById(android.R.id.message)).getText().toString();
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void favouritesBackedUpUnderAnEmailAreRestoredInPlaceOfWhatIsThere() throws Exception {
        enterEmail("  User@Example.COM ");
        // The email is trimmed and lower-cased before it is shown.
        assertEquals("user@example.com", ((TextView) activity.findViewById(R.id.tvBackupEmail)).getText().toString());
        assertEquals("Completed", press(R.id.btnBackup));

        // Deleting every favorites row and then saving дом gives restore something to replace.
        AppDatabase.getInstance(activity).getWritableDatabase().delete("favorites", null, null);
        AddFavActivityTest.save("дом", "house");
        assertEquals("Completed", press(R.id.btnRestore));
        assertEquals("cat+", AddFavActivityTest.translations(AddFavActivityTest.open("кот")));
        // Restore replaced the table: кот's cat is back, while дом's saved house is gone and дом
        // shows the server's list unmarked.
        assertEquals("house- home- building-", AddFavActivityTest.translations(AddFavActivityTest.open("дом")));
    }

    @Test
    public void anInvalidEmailIsNotStoredAndTheDialogComesBackOnBackup() {
        Dialog first = ShadowDialog.getLatestDialog();
        enterEmail("user@example");
        // This address is refused, so the stored email stays empty.
        assertEquals("", AppPreferences.getInstance(activity).getEmail());
        activity.findViewById(R.id.btnBackup).performClick();
        // With no email stored, backup opens a new email dialog instead of a progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void withTheServerDownOrNoBackupTheResultIsAnError() throws Exception {
        enterEmail("nobody@example.com");
        // Restoring for an email that has no backup gives the same message as an unreachable
        // server.
        assertEquals("Error: the server could not be reached", press(R.id.btnRestore));
        server.stop();
        assertEquals("Error: the server could not be reached", press(R.id.btnBackup));
    }

    @Test
    public void shareAsksForStorageFirstThenOffersTheFavouritesFile() throws Exception {
        activity.findViewById(R.id.btnShareFavorites).performClick();
        // Without the grant the button only requests WRITE_EXTERNAL_STORAGE, and no chooser is
        // started.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnShareFavorites).performClick();
        // After the grant a chooser is started; the ACTION_SEND it wraps is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file lists each saved word with its translation, one pair per line.
        assertEquals("кот - cat\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
