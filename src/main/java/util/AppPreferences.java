/*
 * Reads and writes the app's settings through one private SharedPreferences file reached via the
 * application context: word pause, account email, purchase flag and two list choices. Each getter
 * returns a fixed default when the key was never written. Each setter saves with apply(), which
 * updates memory at once and writes the file in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // Going through the application context keeps this object from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper; the platform keeps one SharedPreferences per file.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Milliseconds the player waits between two words.
     */
    public int getWordPause() {
        // Defaults to 2000, two seconds, until a value is stored; this class has no setter for it.
        return preferences.getInt("word_pause", 2000);
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setEmail(String email) {
        preferences.edit().putString("email", email).apply();
    }

    public boolean isPurchased() {
        return preferences.getBoolean("purchased", false);
    }

    public void setPurchased(boolean purchased) {
        preferences.edit().putBoolean("purchased", purchased).apply();
    }

    public int getSortIndex() {
        return preferences.getInt("sort_index", 0);
    }

    public void setSortIndex(int index) {
        preferences.edit().putInt("sort_index", index).apply();
    }

    public int getScopeIndex() {
        return preferences.getInt("scope_index", 0);
    }

    public void setScopeIndex(int index) {
        preferences.edit().putInt("scope_index", index).apply();
    }
}
