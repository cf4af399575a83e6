/*
 * Runs the practice screens and the blog with the server stopped before each test and firstRun
 * already set. Each practice screen must reach No_connect in two cases: with no active network,
 * and with a network whose sync fails. The blog is checked both with nothing stored and with a
 * stored post.
 */
package net.lorraria.tarjem;

import static net.lorraria.tarjem.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The blog and the practice screens when the app's servers can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest {

    Context app = RuntimeEnvironment.getApplication();
    /**
     * Each practice screen is paired with the id extra it must pass to No_connect, whose tray
     * button must then start that same screen.
     */
    static final Object[][] SETS = {{MainActivity.class, "enar"}, {MainAr.class, "aren"}, {Fr_ar.class, "frar"}, {Ar_fr.class, "arfr"}};

    @Before
    public void noServer() {
        Host.stopServer();
        Host.notFirstRun();
    }

    /**
     * Idles the main looper until the screen finishes, failing after 10 s, then pops the next
     * intent it started and checks where it leads.
     */
    static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Host.waitFor(from::isFinishing);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void practiceWithoutNetworkOpensNoConnectWhichReopensIt() throws Exception {
        // A null active network leaves the device offline for the whole loop.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Object[] set : SETS) {
            Class<? extends Activity> screen = (Class<? extends Activity>) set[0];
            Intent intent = started(open(screen), No_connect.class);
            assertEquals(set[1], intent.getStringExtra("id"));
            No_connect noConnect = Robolectric.buildActivity(No_connect.class, intent).setup().get();
            noConnect.findViewById(R.id.tray).performClick();
            started(noConnect, screen);
        }
    }

    @Test
    public void failedFirstSyncOpensNoConnectAndTheLoadingDialogCloses() throws Exception {
        for (Object[] set : SETS) {
            // Here the network is left as it is, so the screen tries to sync, reaches no server,
            // and must still go to No_connect.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>) set[0]).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertEquals(set[1], started(screen.get(), No_connect.class).getStringExtra("id"));
            // Tearing the screen down must not leave its loading dialog showing.
            screen.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void blogWithNothingStoredShowsTheNoConnectionImageAndReloads() throws Exception {
        One one = open(One.class);
        View image = one.findViewById(R.id.no_connect);
        View spinner = one.findViewById(R.id.progressbar);
        RecyclerView list = one.findViewById(R.id.Listwp);
        // With nothing stored and no server, the image takes the place of both the spinner and the
        // list.
        Host.waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());

        // The server starts again before the tap, so the reload that the tap triggers can store
        // the three posts the server offers.
        Host.startServer();
        image.performClick();
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, new Mydb(app).blogcount());
    }

    @Test
    public void blogWithStoredPostsKeepsThemWhenTheSyncFails() throws Exception {
        // One post is stored and no server runs, so the failed sync must keep that post listed and
        // the image hidden.
        new Mydb(app).insert_blog_Raw("stored", "https://blog.app.example/?p=1", "/none.jpg");
        ActivityController<One> controller = Robolectric.buildActivity(One.class).setup();
        Host.finishTasks();
        One one = controller.get();
        assertEquals(View.INVISIBLE, one.findViewById(R.id.no_connect).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.Listwp).getVisibility());
        assertEquals(1, ((RecyclerView) one.findViewById(R.id.Listwp)).getAdapter().getItemCount());
    }
}
