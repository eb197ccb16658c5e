/*
 * Backs up, restores and shares favorites through BackupManager, and requires a saved email before
 * backup or restore. When no email is stored, the email dialog opens instead. BackupManager's
 * progress and outcome are shown through showProgress, hideProgress and showResult. Tapping OK on
 * the result dialog shows an interstitial ad if one was loaded, and ads load only for users who
 * have not bought the app. The email dialog saves input only when it passes a regex check.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.ruen.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import backup.BackupManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import util.AppPreferences;
import util.ColorUtils;

import permissions.PermissionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class BackupActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView emailView;
    private ProgressDialog progressDialog;
    /**
     * Stays null until an ad loads, and is reset to null after dismissal or a failure.
     */
    private InterstitialAd interstitialAd;

    /**
     * Any exception thrown while showing is caught and printed, so the result dialog's OK never
     * crashes the screen.
     */
    private void showInterstitialAd () {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("AdmobTag", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the email dialog as a side effect when no email is stored, so callers only need to
     * check the result.
     */
    private boolean hasEmail() {
        if (AppPreferences.getInstance(this).getEmail().length() > 0) {
            return true;
        } else {
            showEmailDialog();
            return false;
        }
    }

    private boolean isValidEmail(String emailStr) {
        Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr);
        return matcher.matches();
    }


    private void onResultDialogOk(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    showInterstitialAd();
    }

    /**
     * Runs from the show listener because the dialog's buttons exist only once it is shown.
     */
    private void tintResultButton(final AlertDialog dialog, DialogInterface dialog2) {
        int color = ColorUtils.getColor(this, R.color.theme_blue);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    private void saveEmail(EditText input, DialogInterface dialog, int which) {
        String emailStr = input.getText().toString().trim().toLowerCase();
        // Invalid input still closes the dialog and leaves the stored email unchanged.
        if (isValidEmail(emailStr)) {
            AppPreferences.getInstance(this).setEmail(emailStr);
            refreshEmailView();
        }
    }

    /**
     * Cancel only closes the dialog.
     */
    private static void doNothing(DialogInterface dialog, int which) {
    }

    private void tintEmailButtons(final AlertDialog dialog, DialogInterface dialog2) {
        int color = ColorUtils.getColor(this, R.color.theme_blue);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    /**
     * Called from onCreate, so opening the screen with no stored email prompts for one right away.
     */
    private void refreshEmailView() {
        String email = AppPreferences.getInstance(this).getEmail();
        if (email.length() > 0) {
            emailView.setText(email);
        } else {
            showEmailDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int actionId = v.getId();
        if (actionId == R.id.btnBackup) {
            if (hasEmail()) {
                BackupManager.getInstance(this).backup();
            }
        } else if (actionId == R.id.btnRestore) {
            if (hasEmail()) {
                BackupManager.getInstance(this).restore();
            }
        } else if (actionId == R.id.tvBackupEmail) {
            showEmailDialog();
        } else if (actionId == R.id.btnShareFavorites) {
            // Shares only when the storage permission is already granted; otherwise the tap does
            // nothing.
            if (PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                BackupManager.getInstance(this).shareFavorites();
            }
        }
    }

    /**
     * Every callback except load success and onAdShowedFullScreenContent() sets interstitialAd to null, so later calls to
     * showInterstitialAd only log and never reuse an ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        Toolbar toolbar = findViewById(R.id.toolbarBackup);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        emailView = findViewById(R.id.tvBackupEmail);
        emailView.setOnClickListener(this);
        findViewById(R.id.btnBackup).setOnClickListener(this);
        findViewById(R.id.btnRestore).setOnClickListener(this);
        findViewById(R.id.btnShareFavorites).setOnClickListener(this);
        refreshEmailView();
        // Only users who have not bought the app load an ad.
        if (!AppPreferences.getInstance(this).isPurchased()) {
            loadInterstitialAd();
        }
        BackupManager backupManager = BackupManager.getInstance(this);
        // Reopens the progress dialog when an operation is still running, for example after the
        // activity was recreated.
        if (backupManager.isRunning()) {
            showProgress();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        BackupManager backupManager = BackupManager.getInstance(this);
        String operation = backupManager.getCurrentOperation();
        // BackupManager's current operation name is used as a string resource name. The dialog has
        // an empty title, runs indeterminate and cannot be cancelled.
        progressDialog = ProgressDialog.show(this, "", getString(getResources().getIdentifier(operation, "string", getPackageName())), true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes any progress dialog, then shows an error or a completion message depending on failed.
     */
    public void showResult(boolean failed) {
	    if (progressDialog != null) {
	        progressDialog.dismiss();
	    }
        final String message = failed ? getString(R.string.backup_error) : getString(R.string.completed);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, this::onResultDialogOk);
        final AlertDialog alert = builder.create();
        alert.setOnShowListener((DialogInterface dialog) -> tintResultButton(alert, dialog));
        alert.show();
    }
 
    private void showEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText emailInput = new EditText(this);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setText(AppPreferences.getInstance(this).getEmail());
        builder.setMessage(getString(R.string.your_email));
        builder.setView(emailInput);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> saveEmail(emailInput, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, BackupActivity::doNothing);
        final AlertDialog alert = builder.create();
        alert.setOnShowListener((DialogInterface dialog) -> tintEmailButtons(alert, dialog));
        alert.show();
    }
}
