/*
 * Covers the screens around practice: the blog list, favourites, the navigation drawer on every
 * drawer screen, About and Support. Before each test the server is stopped, firstRun is set and
 * one row is stored in every set, so the practice screens stay open. Most tests tell where a tap
 * leads by popping the next intent the screen started, and check whether the screen finished.
 */
package net.lorraria.tarjem;

import static net.lorraria.tarjem.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.os.strictmode.SqliteObjectLeakedViolation;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blog list, favourites, the drawer, About and Support. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Each drawer screen, its drawer, and its own item (Support has none). */
    static final Object[][] DRAWER_SCREENS = {
            {One.class, R.id.drawer_layout, R.id.nav_blog}, {MainActivity.class, R.id.drawer_layout2, R.id.nav_enar},
            {MainAr.class, R.id.drawer_layout3, R.id.nav_aren}, {Fr_ar.class, R.id.drawer_layout, R.id.nav_frar},
            {Ar_fr.class, R.id.drawer_layout, R.id.nav_arfr}, {Fav.class, R.id.drawer_layout, R.id.nav_fav},
            {Support.class, R.id.drawer_layout, 0}};

    /** The drawer items that open a screen of the app. */
    static final Object[][] ITEMS = {
            {R.id.nav_blog, One.class}, {R.id.nav_enar, MainActivity.class}, {R.id.nav_aren, MainAr.class},
            {R.id.nav_frar, Fr_ar.class}, {R.id.nav_arfr, Ar_fr.class}, {R.id.nav_fav, Fav.class},
            {R.id.nav_about, About.class}};

    Context app = RuntimeEnvironment.getApplication();
    Mydb mydb = new Mydb(app);

    /** Not a first run; a row in every set (so no practice screen leaves for No_connect); no server. */
    @Before
    public void rows() {
        Host.stopServer();
        Host.notFirstRun();
        // Each insert method orders its columns differently, so each set's shown text sits in a
        // different argument. The favourites test expects these texts back.
        mydb.insertRawTexts("100", "en-ar text", "-", "-", "-", "0");
        mydb.insertAR("100", "-", "ar-en text", "-", "-", "0");
        mydb.insertRawFRar("100", "fr-ar text", "-", "-", "0");
        mydb.insertRawArfr("100", "-", "ar-fr text", "-", "0");
    }

    static Intent next(Activity from) {
        // Pops the next started intent, or returns null when none is queued, so each call reads a
        // different intent.
        return shadowOf(from).getNextStartedActivity();
    }

    /** A DrawerLayout moves only while it is scrolled and time passes. */
    static void settle(DrawerLayout drawer) {
        // Twenty rounds of 50 ms give the slide one simulated second to finish.
        for (int i = 0; i < 20; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void tappingAPostOpensItsLink() {
        mydb.insert_blog_Raw("a post", "https://blog.app.example/?p=5", "/none.jpg");
        One one = open(One.class);
        View window = one.getWindow().getDecorView();
        // Measuring and laying out the window at 480 by 800 makes the RecyclerView create its row
        // views; otherwise it has no child to click.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        RecyclerView list = one.findViewById(R.id.Listwp);
        list.getChildAt(0).performClick();
        Intent view = next(one);
        // Tapping a post starts a view intent for its stored link, not a screen of the app.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://blog.app.example/?p=5", view.getDataString());
    }

    @Test
    public void blogButtonsOpenTheFirstTwoSets() {
        One one = open(One.class);
        // Each click leaves one intent in the queue, and next() pops them in order, so each
        // assertion reads the intent its own click started.
        one.findViewById(R.id.enar).performClick();
        assertEquals(MainActivity.class.getName(), next(one).getComponent().getClassName());
        one.findViewById(R.id.aren).performClick();
        assertEquals(MainAr.class.getName(), next(one).getComponent().getClassName());
    }

    @Test
    public void favouritesOfAllSetsAreListedAndOpenTheirCheckScreens() {
        // Each set marks id "1" as a favourite, and the expected texts show this is the row stored
        // in rows().
        mydb.add_fav("1");
        mydb.add_ar_fav("1");
        mydb.add_frar_fav("1");
        mydb.add_arfr_fav("1");
        // Rows are listed in set order (en-ar, ar-en, fr-ar, ar-fr), each with its set's label and
        // its own check screen.
        Object[][] expected = {{"en-ar text", R.string.enar, V_trans.class}, {"ar-en text", R.string.aren, V_ar_trans.class},
                {"fr-ar text", R.string.frar, V_frar_trans.class}, {"ar-fr text", R.string.arfr, V_arfr_trans.class}};
        AtomicInteger leakedCursors = new AtomicInteger();
        // While Fav opens, StrictMode passes every leaked SQLite object to the listener, which
        // counts only leaked-object violations. gc and runFinalization make unclosed cursors get
        // noticed before the policy goes back to LAX.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(Runnable::run,
                violation -> leakedCursors.addAndGet(violation instanceof SqliteObjectLeakedViolation ? 1 : 0)).build());
        Fav fav = open(Fav.class);
        System.gc();
        System.runFinalization();
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        assertEquals(0, leakedCursors.get());
        ListView list = fav.findViewById(R.id.fav_list);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // getView builds each row without laying out the list, and the click passes that row
            // with its position as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.fav_en_view)).getText().toString());
            assertEquals(app.getString((Integer) expected[i][1]), ((TextView) row.findViewById(R.id.type)).getText().toString());
            list.performItemClick(row, i, i);
            Intent check = next(fav);
            assertEquals(((Class<?>) expected[i][2]).getName(), check.getComponent().getClassName());
            assertEquals("1", check.getStringExtra("id"));
        }
    }

    @Test
    public void homeOpensTheDrawerAndBackClosesItBeforeLeaving() {
        for (Object[] screen : DRAWER_SCREENS) {
            Activity activity = open((Class<? extends Activity>) screen[0]);
            DrawerLayout drawer = activity.findViewById((Integer) screen[1]);
            // Home opens the drawer. The first Back only closes it, and the second finishes the
            // screen.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            activity.onBackPressed();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensShareAndRate() {
        for (Object[] screen : DRAWER_SCREENS) {
            // The screen is opened anew for each item, because most items finish it.
            for (Object[] item : ITEMS) {
                Activity activity = open((Class<? extends Activity>) screen[0]);
                DrawerLayout drawer = activity.findViewById((Integer) screen[1]);
                NavigationView nav = activity.findViewById(R.id.nav_view);
                // Choosing the screen's own item must only close the drawer and start nothing, so
                // the drawer is opened first to make the closing visible.
                if (item[0].equals(screen[2])) {
                    drawer.openDrawer(GravityCompat.START);
                    settle(drawer);
                    nav.getMenu().performIdentifierAction((Integer) item[0], 0);
                    settle(drawer);
                    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
                    assertNull(next(activity));
                    assertFalse(activity.isFinishing());
                } else {
                    nav.getMenu().performIdentifierAction((Integer) item[0], 0);
                    assertEquals(((Class<?>) item[1]).getName(), next(activity).getComponent().getClassName());
                    // Every other item starts its screen and finishes this one, except About,
                    // which leaves it open so Back returns to it.
                    assertEquals(item[1] != About.class, activity.isFinishing());
                }
            }
            Activity activity = open((Class<? extends Activity>) screen[0]);
            NavigationView nav = activity.findViewById(R.id.nav_view);
            // Share goes through a chooser wrapping a plain-text send whose text names the app,
            // and the screen stays open.
            nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
            Intent chooser = next(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Training on translation"));
            assertFalse(activity.isFinishing());
            // Rate opens the app's store listing in a view intent and, unlike share, finishes the
            // screen.
            nav.getMenu().performIdentifierAction(R.id.nav_star, 0);
            Intent rate = next(activity);
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aboutOpensSupportWhoseBuyOpensTheProListing() {
        About about = open(About.class);
        // About's support button starts Support, and Back then finishes About.
        about.findViewById(R.id.support).performClick();
        assertEquals(Support.class.getName(), next(about).getComponent().getClassName());
        about.onBackPressed();
        assertTrue(about.isFinishing());

        Support support = open(Support.class);
        // Buy opens the pro app's listing by its package name and finishes Support.
        support.findViewById(R.id.buy).performClick();
        Intent pro = next(support);
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertTrue(pro.getDataString().startsWith("https://play.google.com/store/apps/details?id=net.targempro.tarjem"));
        assertTrue(support.isFinishing());
    }
}
