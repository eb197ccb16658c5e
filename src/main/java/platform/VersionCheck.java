/*
 * Answers whether the device runs Android 8.0 (API level 26) or newer.
 */
package platform;

import android.os.Build;

public class VersionCheck {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
