/*
 * Starts a StandInServer and points DictionaryFetcher's server setting at its URL through a system
 * property. It then builds MainActivity through its whole start-up and prints the server URL. Last
 * it prints an outline of every visible TextView in the window and stops the server.
 */
package dordelin.alldict.com.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.DictionaryFetcher;

import dordelin.alldict.com.base.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The app's start on its host: brings MainActivity up on Robolectric, with the stand-in server
 * running and the server setting pointed at it, and prints what the main screen shows.
 * Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0);
        // The property is set before the activity is built, so the first fetches already go to
        // this server.
        System.setProperty(DictionaryFetcher.SERVER_SETTING, server.getUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Server: " + server.getUrl());
        print(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here also skips every child of a hidden view.
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
