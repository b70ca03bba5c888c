/*
 * Drives the logged-in main screen under Robolectric against the shared backend from Harness. Each
 * test registers a fresh user with a random phone, stores its session, opens MainActivity and
 * waits for its user info. Taps go through the real views and dialogs. Any step that needs the
 * backend's answer is followed by Harness.until polling, because those answers only reach the
 * screen while the main looper is run. Backend fields are read and written inside synchronized
 * (backend) blocks. Tests that change backend-wide settings put them back in finally blocks, so
 * later tests in the same JVM see the defaults.
 */
package company.chat.coquettish.android.view.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.message.UmengRegistrar;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.SharedPrefs;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Jobs 5 and 6: the main screen's drawer (user, nickname, avatar, log-out, version) and the seller going online. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every test, and by other test classes through user(). It is unseeded, so phone
     * numbers differ from run to run.
     */
    private static final Random RANDOM = new Random();

    public static Backend.User user(Backend backend) {
        // Builds an 11-digit phone from "139" plus nextInt(100000000) zero-padded to eight digits,
        // e.g. 4711 gives 13900004711. This keeps users in the one JVM-wide backend apart; every
        // user gets the same password.
        return backend.registerUser("139" + String.format("%08d", RANDOM.nextInt(100000000)), "123456");
    }

    /** The main screen of the logged-in user, as the start opens it, once its user info is in (also for MatchFragmentTest). */
    public static MainActivity open(Backend.User u) {
        // The session goes into the prefs before setup() runs create, start and resume, so the
        // user is already stored when the screen starts.
        Harness.logIn(u);
        // The sessionSucc extra matches what the start passes along; settled() then blocks until
        // the user info is in.
        return settled(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sessionSucc", true)).setup().get());
    }

    /** The screen made anew from its saved state, as after its process died while another app was open. */
    static MainActivity recreated(MainActivity main) {
        // Saves the state through Instrumentation, as the framework does before the process is
        // killed. It then builds a new MainActivity from the same intent with that bundle. The old
        // instance is left untouched.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(main, state);
        return settled(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get());
    }

    /**
     * Shared tail of open() and recreated(). It zeroes the pull-to-refresh close durations, then
     * polls up to 10 s for userInfo and fails the test if it never arrives.
     */
    private static MainActivity settled(MainActivity main) {
        // The list header's scroll re-posts itself until the clock moves, and the paused clock stands still
        // while the looper idles: it ends at once instead.
        PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.ptflayout_refresh_rooms);
        ptr.setDurationToCloseHeader(0);
        ptr.setDurationToClose(0);
        assertTrue(Harness.until(() -> main.userInfo != null, 10000));
        return main;
    }

    /** Lets time pass on the fake clock: the views lay out. */
    public static void frame() {
        // idleFor moves the paused clock on by 1.2 s and runs everything due in that span.
        // Harness.until's idle() only runs what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    /** The drawer's texts, opened as the user swipes it in. */
    static String drawer(MainActivity main) {
        // Passing false skips the slide animation. frame() then lays the drawer out before its
        // texts are read, since Harness.texts skips any view that is not VISIBLE.
        main.drawerLayout.openDrawer(Gravity.START, false);
        frame();
        return Harness.texts(main.findViewById(R.id.drawer));
    }

    /** Taps the button of the latest dialog; the dialog hands the tap on through the looper. */
    static void tap(int button) {
        // Runs only one idle() pass. Work that needs the backend must still be awaited with
        // Harness.until.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        // ShadowDialog tracks the last dialog shown; the cast fails if that was not a support
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Clicks the drawer row at position, with a null view and the position as id. The tests below
     * use row 7 for log-out and row 6 for the version check.
     */
    static void menu(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.drawer)).performItemClick(null, position, position);
    }

    @Test
    public void drawerShowsTheUserAndEditsTheNickname() {
        Backend backend = Harness.backend();
        Backend.User u = user(backend);
        // Money is given before the screen opens, so the drawer's first load must show the balance
        // ￥12.5.
        backend.giveMoney(u.id, "12.5");
        MainActivity main = open(u);
        assertEquals(u.phone, text(main.loginText)); // no nickname yet: the phone
        String menu = drawer(main);
        assertTrue(menu, menu.contains("￥12.5") && menu.contains("退出登录"));
        // The push registration id must reach the backend for this user. It is polled under the
        // backend lock because the upload finishes after the screen has settled.
        String token = UmengRegistrar.getRegistrationId(main);
        assertTrue(Harness.until(() -> {
            synchronized (backend) {
                return token.equals(backend.deviceTokens.get(u.id));
            }
        }, 10000));

        main.nicknameEdit.performClick();
        EditText input = (EditText) dialog().findViewById(R.id.new_nick);
        assertEquals(u.phone, input.getText().toString());
        // Confirming an empty name must be refused with a toast. The dialog is then opened again
        // for a valid name.
        input.setText("");
        tap(BUTTON_POSITIVE);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        main.nicknameEdit.performClick();
        ((EditText) dialog().findViewById(R.id.new_nick)).setText("小明");
        tap(BUTTON_POSITIVE);
        assertTrue(Harness.until(() -> "小明".equals(text(main.loginText)), 10000));
        synchronized (backend) {
            assertEquals("小明", u.nickName);
            u.nickName = "小红"; // changed elsewhere: the session broadcast reloads the user
        }
        // The session broadcast makes the screen fetch the user again, so the label follows the
        // name changed on the backend.
        main.sendBroadcast(new Intent("action_main_seesion").putExtra("sessionSucc", true));
        assertTrue(Harness.until(() -> "小红".equals(text(main.loginText)), 10000));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        Backend backend = Harness.backend();
        Backend.User u = user(backend);
        MainActivity main = open(u);
        main.avatarView.performClick();
        dialog().getListView().performItemClick(null, 0, 0); // 相册
        // The gallery pick goes out for a result; the test pins request code 64410 and
        // ACTION_PICK.
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(64410, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered to a recreated screen, as after a process death while the
        // gallery was open. Handling it must therefore rely only on the saved state.
        MainActivity picked = recreated(main);
        shadowOf(picked).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop request carries the picked URI as its data and its own request code, 64412.
        IntentForResult crop = shadowOf(picked).getNextStartedActivityForResult();
        assertEquals(64412, crop.requestCode);
        assertEquals("content://media/external/images/media/7", crop.intent.getData().toString());
        // the crop app writes the square image where it was asked to
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 64×64 JPEG at the EXTRA_OUTPUT path. The crop result comes back with null data
        // to yet another recreation, so the output path must survive the saved state and the image
        // is read from that file.
        assertTrue(ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath())));
        shadowOf(recreated(picked)).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // Waits for a non-empty portrait pref, which must equal the backend's stored portrait.
        // Unbase64'd, that portrait is a URL whose part after the last '/' keys the upload record.
        assertTrue(Harness.until(() -> !"".equals(SharedPrefs.get(main, "portrait", "")), 10000));
        synchronized (backend) {
            assertEquals(u.portrait, SharedPrefs.get(main, "portrait", ""));
            String url = Backend.unbase64(u.portrait);
            Backend.Upload upload = backend.uploads.get(url.substring(url.lastIndexOf('/') + 1));
            assertEquals(u.id, upload.userId);
            assertEquals("image/jpeg", upload.contentType);
            assertTrue(upload.bytes.length > 0);
        }
    }

    @Test
    public void logOutClearsTheSession() {
        Backend backend = Harness.backend();
        MainActivity main = open(user(backend));
        // Confirming the log-out must leave the defaults read back here: an empty session and
        // userId -1.
        menu(main, 7);
        tap(BUTTON_POSITIVE);
        assertEquals("", SharedPrefs.get(main, "session", ""));
        assertEquals(-1, SharedPrefs.get(main, "userId", -1));
        assertEquals("请登录", text(main.loginText));
        assertEquals(View.GONE, main.nicknameEdit.getVisibility());
        assertFalse(drawer(main).contains("退出登录"));
        menu(main, 2); // logged out: any item asks to log in
        // The log-in request is read from the application's queue of started intents.
        assertEquals(RegActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void versionCheckOffersForcesOrSaysUpToDate() {
        Backend backend = Harness.backend();
        // newestVersion and minVersion are shared by every test in the JVM, so finally resets both
        // to 1.0 even when an assertion fails.
        try {
            backend.newestVersion = "1.1"; // installed: 1.0
            MainActivity main = open(user(backend));
            assertTrue(Harness.until(() -> ShadowDialog.getLatestDialog() != null, 10000)); // the start's check
            AlertDialog offer = dialog();
            // An optional update: the message names 1.1, the later button is visible and the
            // dialog can be cancelled.
            assertTrue(text(offer.findViewById(android.R.id.message)).contains("1.1"));
            assertEquals(View.VISIBLE, offer.getButton(BUTTON_NEGATIVE).getVisibility());
            assertTrue(shadowOf(offer).isCancelable());
            tap(BUTTON_NEGATIVE); // later

            // A minVersion above the installed 1.0 makes the next check forced. Row 6 runs the
            // check by hand, and the poll waits for a dialog other than the earlier offer.
            backend.minVersion = "1.1";
            menu(main, 6);
            assertTrue(Harness.until(() -> ShadowDialog.getLatestDialog() != offer, 10000));
            AlertDialog force = dialog();
            // A forced update has no later button and cannot be cancelled. Confirming opens the
            // APK URL with ACTION_VIEW.
            assertEquals(View.GONE, force.getButton(BUTTON_NEGATIVE).getVisibility());
            assertFalse(shadowOf(force).isCancelable());
            tap(BUTTON_POSITIVE);
            Intent download = Harness.nextStarted();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().endsWith("/files/app-1.1.apk"));

            // With both versions at the installed 1.0, the check ends in a toast rather than a
            // dialog.
            backend.newestVersion = "1.0";
            backend.minVersion = "1.0";
            menu(main, 6);
            assertTrue(Harness.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            backend.newestVersion = "1.0";
            backend.minVersion = "1.0";
        }
    }

    @Test
    public void sellerGoesOnlineAtTheSliderPriceAndCancels() {
        Backend backend = Harness.backend();
        Backend.User u = user(backend);
        MainActivity main = open(u);
        main.fab.performClick(); // no avatar yet
        assertEquals("请先上传头像，再开始接单", text(dialog().findViewById(android.R.id.message)));
        dialog().dismiss();
        // Writes the portrait pref directly, in the base64 form an upload leaves, so the fab
        // passes its avatar check without an upload.
        SharedPrefs.put(main, "portrait", Backend.base64("http://127.0.0.1/files/p.jpg")); // as an upload leaves it

        // The socket service is created and started by hand. The fab is only tapped after the
        // service's first action_seller_isonline broadcast.
        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        try {
            assertTrue(Harness.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "action_seller_isonline".equals(i.getAction())), 10000)); // connected: not online yet
            main.fab.performClick();
            AlertDialog tip = dialog();
            SeekBar slider = (SeekBar) tip.findViewById(R.id.slider);
            View price = tip.findViewById(R.id.edit_price);
            // The price follows the slider at 0.1 a step from 0.1: progress 9 gives (9+1)×0.1 =
            // 1.0, 0 gives 0.1, and 4 gives 0.5.
            assertEquals("0.1元/分钟", text(price));
            slider.setProgress(9);
            assertEquals("1.0元/分钟", text(price));
            slider.setProgress(0);
            assertEquals("0.1元/分钟", text(price));
            slider.setProgress(4);
            assertEquals("0.5元/分钟", text(price));
            tap(BUTTON_POSITIVE);

            // Going online must show the bottom bar with the price in the title and hide the fab.
            // The backend's seller entry for the user must then carry price 0.5.
            assertTrue(Harness.until(() -> main.bottomBar.getVisibility() == View.VISIBLE, 10000));
            assertTrue(text(main.titleText).endsWith("￥0.5/分钟"));
            assertEquals(View.GONE, main.fab.getVisibility());
            assertTrue(Harness.until(() -> {
                synchronized (backend) {
                    Backend.Seller s = backend.sellers.get(u.id);
                    return s != null && "0.5".equals(s.price);
                }
            }, 10000));

            // The action button and its confirm take the seller offline: the fab returns, the bar
            // goes and the backend entry is removed.
            main.findViewById(R.id.action_btn).performClick();
            tap(BUTTON_POSITIVE);
            assertTrue(Harness.until(() -> main.fab.getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.GONE, main.bottomBar.getVisibility());
            synchronized (backend) {
                assertFalse(backend.sellers.containsKey(u.id));
            }

            // the socket's word on the seller restores either state
            main.sendBroadcast(new Intent("action_seller_isonline").putExtra("ismatch", "1").putExtra("price", "0.8"));
            assertTrue(Harness.until(() -> main.bottomBar.getVisibility() == View.VISIBLE, 10000));
            assertTrue(text(main.titleText).endsWith("￥0.8/分钟"));
            assertEquals(View.GONE, main.fab.getVisibility());
            // ismatch 0, with no price, returns the screen to its offline state.
            main.sendBroadcast(new Intent("action_seller_isonline").putExtra("ismatch", "0"));
            assertTrue(Harness.until(() -> main.fab.getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.GONE, main.bottomBar.getVisibility());
        } finally {
            // Stops the service and drops any seller entry left for this user, so later tests
            // start without it.
            service.destroy();
            synchronized (backend) {
                backend.sellers.remove(u.id);
            }
        }
    }
}
