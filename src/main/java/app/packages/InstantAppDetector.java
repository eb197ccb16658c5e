/*
 * Answers whether the running app is an instant app and caches the answer for each application
 * context.
 */
package app.packages;

import android.content.Context;

import platform.VersionCheck;

public class InstantAppDetector {
    /**
     * The cached context and answer are read and written only inside the synchronized method.
     */
    private static Context cachedContext;
    private static Boolean cachedResult;

    /**
     * Recomputes only when there is no cached answer or the application context has changed. On
     * Android O and later it asks PackageManager.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context currentApplicationContext = context.getApplicationContext();
        if (cachedContext == null || cachedResult == null || cachedContext != currentApplicationContext) {
            // If the lookup throws, the result stays null and the context is not recorded, so the
            // next call tries again.
            cachedResult = null;
            if (VersionCheck.isAtLeastO()) {
                cachedResult = currentApplicationContext.getPackageManager().isInstantApp();
            } else {
                // Older platforms: the instant apps runtime class is only present inside an instant app
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedResult = true;
                } catch (ClassNotFoundException e) {
                    cachedResult = false;
                }
            }
            // The context is recorded only after a result exists, which keeps the two cache fields
            // paired.
            cachedContext = currentApplicationContext;
        }
        // Unboxing cannot hit null here, because both branches above assign a result.
        return cachedResult;
    }
}
