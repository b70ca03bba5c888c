/*
 * Checks where WelcomeActivity sends the user. start() launches it and takes the next started
 * intent, and assertOpens compares the intent's target class and its sessionSucc extra. The stored
 * state each test arranges (a logged-in user, the guide flag, a dead session, no network) picks
 * between GuideActivity and MainActivity or keeps the launcher open. The guide's start button is
 * then followed through to MainActivity.
 */
package company.chat.coquettish.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.SharedPrefs;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Jobs 1 and 2: the start routes by the stored session; the guide's start button opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher and returns the screen it opens (null when none within 10 s). */
    private static Intent start() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent[] next = new Intent[1];
        // The lambda stores each polled intent in a one-element array, since it cannot assign a
        // local; when nothing starts within 10 s, next[0] stays null.
        Harness.until(() -> (next[0] = Harness.nextStarted()) != null, 10000);
        return next[0];
    }

    private static void assertOpens(Intent intent, Class<?> screen, boolean sessionSucc) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(sessionSucc, intent.getBooleanExtra("sessionSucc", !sessionSucc));
    }

    @Test
    public void liveSessionIsCheckedThenMainOpensLoggedIn() {
        Backend backend = Harness.backend();
        Harness.logIn(MainActivityTest.user(backend));
        // guide false skips the guide; the live session is checked and MainActivity opens logged
        // in.
        SharedPrefs.put(app, "guide", false);
        assertOpens(start(), MainActivity.class, true);
    }

    @Test
    public void routesWithoutOrWithDeadSessionAndWithoutNetwork() {
        Backend backend = Harness.backend();
        // With nothing stored, the guide opens first, not logged in.
        assertOpens(start(), GuideActivity.class, false);
        SharedPrefs.put(app, "guide", false);
        assertOpens(start(), MainActivity.class, false);

        Harness.logIn(MainActivityTest.user(backend));
        // A session the backend does not hold leads to MainActivity without login.
        SharedPrefs.put(app, "session", "dead");
        assertOpens(start(), MainActivity.class, false);

        // Without a network, the launcher shows network_error, starts no screen and does not
        // finish.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Harness.run(300);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(Harness.nextStarted());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void guidePagesThenStartOpensMainWithLoginState() {
        Backend backend = Harness.backend();
        Harness.logIn(MainActivityTest.user(backend));
        Intent toGuide = start();
        assertOpens(toGuide, GuideActivity.class, true);
        GuideActivity guide = (GuideActivity) Harness.open(toGuide);
        // Three guide pages; performClick returns true because the start button has a click
        // listener.
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        assertTrue(guide.startButton.performClick());
        assertOpens(Harness.nextStarted(), MainActivity.class, true);
        assertTrue(guide.isFinishing());
    }
}
