/*
 * Checks PackageHelper against the running app under Robolectric. It covers the label, the label
 * and icon pair, package and application info, the error for a missing package, and permission
 * answers. It also covers how InstantAppDetector caches its answer.
 */
package app.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageHelper helper = new PackageHelper(app);

    @Test
    public void answersThisAppAndThrowsForAMissingPackage() throws Exception {
        assertEquals("Russian - English", helper.getAppLabel("dordelin.alldict.ruen").toString());
        assertEquals("Russian - English", helper.getAppLabelAndIcon("dordelin.alldict.ruen").first.toString());
        assertEquals("dordelin.alldict.ruen", helper.getPackageInfo("dordelin.alldict.ruen", 0).packageName);
        assertEquals("dordelin.alldict.ruen", helper.getApplicationInfo("dordelin.alldict.ruen", 0).packageName);
        assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getAppLabel("no.such.app"));
        assertFalse(helper.isCallerInstantApp());
    }

    @Test
    public void permissionChecksAnswerGrantedOrDenied() {
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkCallingPermission(Manifest.permission.CAMERA));
        // A runtime permission reads as denied until the shadow application grants it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkCallingPermission(Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkPackagePermission(Manifest.permission.INTERNET, "dordelin.alldict.ruen"));
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkPackagePermission(Manifest.permission.READ_CONTACTS, "dordelin.alldict.ruen"));
    }

    @Test
    public void theInstantAppAnswerIsCachedPerApplicationContext() {
        int[] lookups = {0};
        Context counting = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning itself makes this wrapper its own application context, so it gets a
                // cache entry apart from app.
                return this;
            }

            @Override
            public PackageManager getPackageManager() {
                // Counts each time the detector asks this context for a package manager.
                lookups[0]++;
                return super.getPackageManager();
            }
        };
        assertFalse(InstantAppDetector.isInstantApp(counting));
        assertFalse(InstantAppDetector.isInstantApp(counting));
        // The second call reuses the first answer, so only one lookup is made.
        assertEquals(1, lookups[0]);
        assertFalse(InstantAppDetector.isInstantApp(app));
        assertFalse(InstantAppDetector.isInstantApp(counting));
        // The call for app in between replaces the cached entry, so asking for counting again
        // looks up anew. Only the last context's answer is kept.
        assertEquals(2, lookups[0]);
    }
}
