/*
 * Checks one runtime permission and, when it is missing, starts the system request for it. The
 * user's answer arrives later in the activity's permission callback, not in this call's return
 * value.
 */
package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * True when the permission is held. Otherwise the user is asked for it and false is returned,
     * so the caller acts on a later tap.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request code is always 0.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        return false;
    }
}
