/*
 * Wraps a Context to answer package questions: permission checks, application info, package info,
 * labels and icons, and whether the current binder caller is an instant app. Most methods pass
 * straight through to the context's PackageManager, and the name lookups throw
 * NameNotFoundException for a package that is not installed. isCallerInstantApp compares the
 * calling uid with this process's own uid and uses InstantAppDetector's cached check for this
 * process. For other callers it resolves the uid to a package name and asks PackageManager.
 */
package app.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.core.util.Pair;

import platform.VersionCheck;

public class PackageHelper {

    protected final Context context;

    /**
     * Outside an incoming binder call this checks this process's own permission; it returns
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public int checkCallingPermission(String perm) {
        return context.checkCallingOrSelfPermission(perm);
    }
    public int checkPackagePermission(String permName, String pkgName) {
        return context.getPackageManager().checkPermission(permName, pkgName);
    }

    public ApplicationInfo getApplicationInfo (String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Uses flags 0, so only the basic application info is loaded before reading the label.
     */
    public CharSequence getAppLabel (String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return context.getPackageManager().getApplicationLabel(appInfo);
    }

    /**
     * One application-info lookup supplies both the label and the icon.
     */
    public Pair<CharSequence, Drawable> getAppLabelAndIcon (String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(
                context.getPackageManager().getApplicationLabel(appInfo),
                context.getPackageManager().getApplicationIcon(appInfo));
    }

    /**
     * Outside a binder call Binder.getCallingUid returns this process's uid, so that case also
     * takes the self-check branch.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(context);
        }

        if (VersionCheck.isAtLeastO()) {
            // If the caller is an external app, then we can check the PackageManager
            // to see if they are instant.
            String nameForUid = context.getPackageManager().getNameForUid(
                    Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        // Otherwise the caller cannot be an instant app
        return false;
    }

    /**
     * Stores the context as given; every method that calls into PackageManager goes through it.
     */
    public PackageHelper(Context context) {
        this.context = context;
    }
}
