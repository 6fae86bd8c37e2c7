/*
 * Runs the app from its launcher intent, prints each screen it reaches and any new toast, and then
 * follows the activities each screen starts, one at a time. When the login screen appears, it
 * fills the user id and password from the user and password system properties, clicks login and
 * drives the resulting work before looking for the next screen. The walk ends when no activity was
 * started or when ten screens past the launcher have been opened.
 */
package jalbetia.cartalk;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

/**
 * The start command (not part of the test suite): runs the app in Robolectric from its launcher,
 * with the workshop server's stand-in on a loopback port, logs in as the given user and prints
 * what each screen it reaches shows.
 * mvn -q test -Dtest=StartApp -Duser=sa1 -Dpassword=sa1pass
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(screen);
        // nextActivity() is called before the counter is tested, so an intent is taken even on the
        // pass that ends the loop. screens runs from 0 to 9 here, which allows ten opens.
        for (Intent next; (next = nextActivity()) != null && screens++ < 10; ) {
            screen = open(next);
            show(screen);
            if (screen instanceof jalbetia.cartalk.ui.common.LoginActivity) {
                ((EditText) screen.findViewById(R.id.userid_edittext)).setText(System.getProperty("user", ""));
                ((EditText) screen.findViewById(R.id.password_edittext)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.login_button).performClick();
                drive();
                show(null);
            }
        }
    }

    private int screens;
    private String lastToast;

    private void show(Activity screen) {
        // lastToast stops a toast from being printed again on every later screen. show(null)
        // prints only a new toast.
        if (toast() != null && !toast().equals(lastToast)) System.out.println("(toast) " + toast());
        lastToast = toast();
        if (screen != null) System.out.println("\n" + screen(screen));
    }
}
