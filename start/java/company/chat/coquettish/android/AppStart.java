package company.chat.coquettish.android;

import android.app.Activity;
import android.content.Intent;

import company.chat.coquettish.android.view.activity.Harness;
import company.chat.coquettish.android.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/**
 * The start: the backend replacement on this machine, the app's URL settings pointed at it, then
 * MyApplication and the launcher WelcomeActivity. The main looper runs until the first screen
 * settles; the open screen and its texts are printed.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Backend backend = Harness.backend();
        System.out.println("backend: " + backend.appSettings());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long settledSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - settledSince < 3000) {
            Harness.run(100);
            Intent next = Harness.nextStarted();
            if (next != null) {
                screen = Harness.open(next);
                settledSince = System.currentTimeMillis();
            }
        }
        System.out.println("open screen: " + screen.getClass().getSimpleName());
        System.out.println("it shows:\n" + Harness.texts(screen.getWindow().getDecorView()));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
