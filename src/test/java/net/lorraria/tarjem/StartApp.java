package net.lorraria.tarjem;

import static net.lorraria.tarjem.Host.open;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the app's host, so this starts the stand-in server, does the
 * launcher's part, opening One, and prints what the screen shows. Run it alone with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.startServer();
        One one = open(One.class);
        Intent next = shadowOf(one).getNextStartedActivity();
        if (next != null) {
            System.out.println("One opened " + next.getComponent().getShortClassName() + (one.isFinishing() ? " and finished" : ""));
        }
        System.out.println("buttons: " + ((Button) one.findViewById(R.id.enar)).getText()
                + " | " + ((Button) one.findViewById(R.id.aren)).getText());
        Host.finishTasks();
        for (wp post : one.wp_item) {
            System.out.println("post: " + post.title + "  " + post.url);
        }
    }
}
