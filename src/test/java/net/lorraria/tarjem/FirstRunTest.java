/*
 * Follows a fresh install. With empty prefs, One sets firstRun to true, finishes and starts First.
 * First's tray button starts One and finishes First, and a later One stays open and starts
 * nothing.
 */
package net.lorraria.tarjem;

import static net.lorraria.tarjem.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstLaunchOpensFirstWhoseButtonOpensOne() {
        ActivityController<One> one = Robolectric.buildActivity(One.class).setup();
        // The default here is false, so this passes only if One itself wrote the flag as true.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("firstRun", false));
        assertTrue(one.get().isFinishing());
        Intent started = shadowOf(one.get()).getNextStartedActivity();
        assertEquals(First.class.getName(), started.getComponent().getClassName());

        First first = Robolectric.buildActivity(First.class, started).setup().get();
        first.findViewById(R.id.tray).performClick();
        assertEquals(One.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // This goes through the same setup, now with the flag set, so One must neither finish nor
        // start another screen.
        One again = open(One.class);
        assertFalse(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
