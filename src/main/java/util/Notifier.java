/*
 * Shows short toasts on the application context and maps the two language ids, 1 and 2, to server
 * codes, speech tags and each other. Every mapping sends any other id, 0 included, to an empty
 * string or to 0. Callers can therefore call isValid first or check for that empty result.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages to the user, and holds the table of this dictionary's two languages. A language
 * id of 0 is no language.
 */
public class Notifier {
    public static final int RUSSIAN = 1;
    public static final int ENGLISH = 2;

    private final Context context;

    private Notifier(Context context) {
        // Keeping the application context lets a notifier outlive the screen that made it.
        this.context = context.getApplicationContext();
    }

    public static Notifier getInstance(Context context) {
        return new Notifier(context);
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isValid(int languageId) {
        return languageId == RUSSIAN || languageId == ENGLISH;
    }

    /**
     * The code the dictionary server knows the language by.
     */
    public static String getLanguageCode(int languageId) {
        return languageId == RUSSIAN ? "ru" : languageId == ENGLISH ? "en" : "";
    }

    public static int getPairedLanguage(int languageId) {
        return languageId == RUSSIAN ? ENGLISH : languageId == ENGLISH ? RUSSIAN : 0;
    }

    /**
     * The language tag that text in this language is spoken in.
     */
    public static String getText(int languageId) {
        return languageId == RUSSIAN ? "ru-RU" : languageId == ENGLISH ? "en-US" : "";
    }
}
