/*
 * Exercises the four practice screens and their check screens, with three rows stored in each set.
 * A Set bundles a practice screen, its check screen, a Store that writes one row in that set's
 * column order, and a predicate that tells a favourite. Drafts, position and favourites are
 * checked across new opens of the same screen, so they have to outlive a single activity.
 */
package net.lorraria.tarjem;

import static net.lorraria.tarjem.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drafts, next and back, checking and favourites on the four practice screens and their check
 * screens, with rows stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Writes one row with textId as its id, shown as the text the practice screen displays, and
     * other as the text it is checked against.
     */
    interface Store {
        void row(String textId, String shown, String other);
    }

    /** A set: its practice screen, its check screen, how it stores a row and tells a favourite. */
    static class Set {
        final Class<? extends Activity> screen, check;
        final Store store;
        /**
         * Tells from the set's own check_*_fav count whether the row with the given id is a
         * favourite.
         */
        final Predicate<String> fav;

        Set(Class<? extends Activity> screen, Class<? extends Activity> check, Store store, Predicate<String> fav) {
            this.screen = screen;
            this.check = check;
            this.store = store;
            this.fav = fav;
        }
    }

    Context app = RuntimeEnvironment.getApplication();
    Mydb mydb = new Mydb(app);
    /**
     * insertAR and insertRawArfr take the other language first, so those lambdas swap shown and
     * other.
     */
    Set[] sets = {
            new Set(MainActivity.class, V_trans.class,
                    (id, shown, other) -> mydb.insertRawTexts(id, shown, other, "-", "-", "0"), id -> mydb.check_fav(id) > 0),
            new Set(MainAr.class, V_ar_trans.class,
                    (id, shown, other) -> mydb.insertAR(id, other, shown, "-", "-", "0"), id -> mydb.check_ar_fav(id) > 0),
            new Set(Fr_ar.class, V_frar_trans.class,
                    (id, shown, other) -> mydb.insertRawFRar(id, shown, other, "-", "0"), id -> mydb.check_frar_fav(id) > 0),
            new Set(Ar_fr.class, V_arfr_trans.class,
                    (id, shown, other) -> mydb.insertRawArfr(id, other, shown, "-", "0"), id -> mydb.check_arfr_fav(id) > 0)};

    /** Three rows in every set, with text_ids past the stand-in server's, so no sync adds any. */
    @Before
    public void rows() {
        for (Set set : sets) {
            for (int i = 0; i < 3; i++) {
                // Ids run from "100" to "102", and each text is the screen's name plus 0 to 2 (for
                // example MainAr0), so any text shown can be traced to its set and index.
                set.store.row("10" + i, set.screen.getSimpleName() + i, "other" + i);
            }
        }
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    static Menu menu(Activity screen) {
        // MainActivity's toolbar has its own id. Other screens use toolbar if they have one, and
        // otherwise the support action bar.
        int bar = screen instanceof MainActivity ? R.id.toolbar2
                : screen.findViewById(R.id.toolbar) != null ? R.id.toolbar : android.support.v7.appcompat.R.id.action_bar;
        return ((Toolbar) screen.findViewById(bar)).getMenu();
    }

    static int favIcon(Activity screen) {
        // The icon is compared by the drawable resource it was created from.
        return shadowOf(menu(screen).findItem(R.id.fav).getIcon()).getCreatedFromResId();
    }

    @Test
    public void draftIsKeptPerSetAndClearedByNext() {
        for (Set set : sets) {
            ((EditText) open(set.screen).findViewById(R.id.user_txt)).setText("draft " + set.screen.getSimpleName());
        }
        for (Set set : sets) {
            Activity screen = open(set.screen);
            assertEquals("draft " + set.screen.getSimpleName(), text(screen, R.id.user_txt));
            shadowOf(screen).clickMenuItem(R.id.next);
            // Next empties the field, and a new open also shows it empty, so the kept draft was
            // cleared as well.
            assertEquals("", text(screen, R.id.user_txt));
            assertEquals("", text(open(set.screen), R.id.user_txt));
        }
    }

    @Test
    public void nextAndBackWrapAndThePositionIsKept() {
        for (Set set : sets) {
            String name = set.screen.getSimpleName();
            Activity screen = open(set.screen);
            // With rows 0, 1 and 2 the screen starts on 0. Next steps to 2, and back steps upward
            // from 2 to 0 to 1, so the walk wraps at both ends.
            assertEquals(name + 0, text(screen, R.id.en_view));
            shadowOf(screen).clickMenuItem(R.id.next);
            assertEquals(name + 2, text(screen, R.id.en_view));
            shadowOf(screen).clickMenuItem(R.id.back);
            assertEquals(name + 0, text(screen, R.id.en_view));
            shadowOf(screen).clickMenuItem(R.id.back);
            assertEquals(name + 1, text(screen, R.id.en_view));
            // A new open resumes at row 1, so the position outlives the activity.
            assertEquals(name + 1, text(open(set.screen), R.id.en_view));
        }
    }

    @Test
    public void checkShowsBothTextsAndTheUsersAndCountsTowardsTheAd() {
        for (Set set : sets) {
            Activity screen = open(set.screen);
            ((EditText) screen.findViewById(R.id.user_txt)).setText("mine");
            // Check starts the set's check screen with the current row and the typed text, and the
            // check screen is then built from that intent.
            shadowOf(screen).clickMenuItem(R.id.check_txt);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(set.check.getName(), intent.getComponent().getClassName());
            Activity check = Robolectric.buildActivity(set.check, intent).setup().get();
            assertEquals(set.screen.getSimpleName() + 0, text(check, R.id.p_en_txt));
            assertEquals("other0", text(check, R.id.p_ar_txt));
            assertEquals("mine", text(check, R.id.p_user_txt));
        }
        // After one check in each set, en-ar row 1 reads back with state "1" and ad_show stands at
        // 3.
        assertEquals("1", ((Listtexts) mydb.getSelectedRecord("1").get(0)).state);
        assertEquals(3, app.getSharedPreferences("prefs", 0).getInt("ad_show", 1));
    }

    @Test
    public void favToggleOnPracticeAndCheckScreens() {
        for (Set set : sets) {
            Activity screen = open(set.screen);
            assertEquals(R.drawable.ic_fav_false, favIcon(screen));
            shadowOf(screen).clickMenuItem(R.id.fav);
            // The favourite is looked up by id "1", not by the text id "100".
            assertTrue(set.fav.test("1"));
            assertEquals(R.drawable.ic_fav_true, favIcon(screen));
            assertEquals(app.getString(R.string.add_fav), ShadowToast.getTextOfLatestToast());
            shadowOf(screen).clickMenuItem(R.id.next);
            // Next moves to a row that is not a favourite and the icon follows; back returns to
            // the favourite row.
            assertEquals(R.drawable.ic_fav_false, favIcon(screen));
            shadowOf(screen).clickMenuItem(R.id.back);
            assertEquals(R.drawable.ic_fav_true, favIcon(screen));

            // The check screen is given id "1" directly, so its filled icon must come from the
            // database, and tapping it removes the favourite.
            Activity check = Robolectric.buildActivity(set.check, new Intent().putExtra("id", "1")).setup().get();
            assertEquals(R.drawable.ic_fav_true, favIcon(check));
            shadowOf(check).clickMenuItem(R.id.fav);
            assertFalse(set.fav.test("1"));
            assertEquals(R.drawable.ic_fav_false, favIcon(check));
            assertEquals(app.getString(R.string.remov_fav), ShadowToast.getTextOfLatestToast());
        }
    }
}
