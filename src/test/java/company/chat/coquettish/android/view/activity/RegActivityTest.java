/*
 * Drives RegActivity's registration dialog under Robolectric against the backend from
 * Harness.backend(). Each test opens the screen, types into the dialog's fields and presses its
 * buttons, then polls with Harness.until until the dialog or the backend changes. The helpers
 * share the fields screen and dialog, so open() must run before type, button, shown or submit. A
 * finished login is checked by assertLoggedIn, which reads the stored userId and session and the
 * last broadcast. Phones are random so that each test is unlikely to meet a number the backend
 * already holds.
 */
package company.chat.coquettish.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.SharedPrefs;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Job 4: register, log in and reset the password in RegActivity's dialog; its input checks. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

    /**
     * The Robolectric application: the SharedPrefs reads and the broadcast checks all go through
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private RegActivity screen;
    private AlertDialog dialog;

    private void open() {
        // setup() takes the activity through create, start and resume; the latest dialog at that
        // point is kept, and later dialogs do not replace this reference.
        screen = Robolectric.buildActivity(RegActivity.class, new Intent(app, RegActivity.class)).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String newPhone() {
        // Builds an eleven-digit mobile from 139 and eight zero-padded random digits; for example,
        // nextInt giving 4217 yields 13900004217.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /**
     * The cast fails when the id is not a TextView in the dialog.
     */
    private void type(int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private Button button(int which) {
        return dialog.getButton(which);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; an id missing from the
     * dialog gives null and a NullPointerException.
     */
    private boolean shown(int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void submit() {
        // The enabled check makes each submission also assert that the text typed so far enabled
        // the button.
        assertTrue(button(DialogInterface.BUTTON_POSITIVE).isEnabled());
        button(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void assertLoggedIn(Backend.User user) {
        // The -1 and "" defaults make these checks fail when login stored nothing.
        assertEquals(user.id, SharedPrefs.get(app, "userId", -1));
        assertEquals(user.session, SharedPrefs.get(app, "session", ""));
        // Takes the last broadcast the application sent; an empty list makes get(-1) throw.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("action_main_seesion", sent.getAction());
        assertTrue(sent.getBooleanExtra("sessionSucc", false));
    }

    @Test
    public void newUserRegistersLogsInAndClaimsTheRedEnvelope() {
        Backend backend = Harness.backend();
        String phone = newPhone();
        open();
        type(R.id.reg_mobile, phone);
        // The first submit sends only the mobile; a new phone should lead to the password step
        // with the phone as title, login on the positive button and the SMS code frame shown.
        submit();
        assertTrue(Harness.until(() -> shown(R.id.reg_passwordLayout), 10000));
        assertEquals(phone, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.login), button(DialogInterface.BUTTON_POSITIVE).getText());
        assertTrue(shown(R.id.reg_frame));
        // The code comes from the backend's record of codes sent: the newest unused one for this
        // phone.
        type(R.id.reg_sms_code, backend.lastSmsCode(phone));
        type(R.id.reg_password, "abc123");
        submit();
        // A framework android.app.AlertDialog, not the support one, appearing after login is taken
        // as the red envelope dialog.
        assertTrue(Harness.until(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog, 10000));
        assertEquals(app.getString(R.string.log_success), ShadowToast.getTextOfLatestToast());
        Backend.User user = backend.userByPhone(phone);
        assertEquals(user.id, SharedPrefs.get(app, "userId", -1));

        View envelope = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.commDialog_btn_OK);
        // Clicks the view tagged with Integer 1 in that dialog's view tree; the screen is then
        // expected to finish.
        envelope.getRootView().findViewWithTag(1).performClick();
        assertTrue(Harness.until(screen::isFinishing, 10000));
        // The user's fields are read under the backend's lock, as Backend requires while the app
        // can still change them.
        synchronized (backend) {
            // 5.00 equals the backend's redEnvelopeAmount as initialised, credited with a type 5
            // (system gift) bill.
            assertEquals("5.00", user.money.toPlainString());
            assertEquals(5, user.bills.get(user.bills.size() - 1).type);
            assertTrue(user.redEnvelopeClaimed);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5.00"));
        assertLoggedIn(user);
    }

    @Test
    public void knownUserLogsInWithThePassword() {
        Backend backend = Harness.backend();
        String phone = newPhone();
        // registerUser stores the user with a session; its phone should then lead to the password
        // step without the SMS frame.
        Backend.User user = backend.registerUser(phone, "123456");
        open();
        type(R.id.reg_mobile, phone);
        submit();
        assertTrue(Harness.until(() -> shown(R.id.reg_passwordLayout), 10000));
        assertFalse(shown(R.id.reg_frame));
        assertTrue(shown(R.id.reg_passwordLogin_text));
        assertEquals(app.getString(R.string.register), button(DialogInterface.BUTTON_POSITIVE).getText());
        // Nothing may be sent to a known phone; lastSmsCode gives null when no code is stored.
        assertEquals(null, backend.lastSmsCode(phone));

        type(R.id.reg_password, "654321");
        submit();
        // A wrong password must leave the screen open and show the backend's phone-or-password
        // error as a toast.
        assertTrue(Harness.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());
        type(R.id.reg_password, "123456");
        submit();
        assertTrue(Harness.until(screen::isFinishing, 10000));
        assertFalse(dialog.isShowing());
        assertLoggedIn(user);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Backend backend = Harness.backend();
        String phone = newPhone();
        // The old hash is kept so the reset can be shown to replace it.
        Backend.User user = backend.registerUser(phone, "123456");
        String oldHash = user.passwordHash;
        open();
        type(R.id.reg_mobile, phone);
        submit();
        assertTrue(Harness.until(() -> shown(R.id.reg_passwordLogin_text), 10000));
        // The password-login text switches to the reset path: a code is sent, the SMS frame shows
        // and the text hides.
        dialog.findViewById(R.id.reg_passwordLogin_text).performClick();
        assertTrue(Harness.until(() -> backend.lastSmsCode(phone) != null, 10000));
        assertTrue(shown(R.id.reg_frame));
        assertFalse(shown(R.id.reg_passwordLogin_text));
        type(R.id.reg_sms_code, backend.lastSmsCode(phone));
        type(R.id.reg_password, "newpass1");
        submit();
        assertTrue(Harness.until(screen::isFinishing, 10000));
        synchronized (backend) {
            // The backend stores md5Sec of "phone:password", so the expected hash is rebuilt the
            // same way, e.g. md5Sec("13900004217:newpass1").
            assertEquals(Backend.md5Sec(phone + ":newpass1"), user.passwordHash);
            assertFalse(oldHash.equals(user.passwordHash));
        }
        assertLoggedIn(user);
    }

    @Test
    public void inputChecksButtonStateCountdownAndBack() {
        Backend backend = Harness.backend();
        String phone = newPhone();
        open();
        Button positive = button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(positive.isEnabled());
        // Seven digits enable the button, since any text does, yet the submit is rejected with
        // illegal_mobile and the dialog stays on the first step.
        type(R.id.reg_mobile, "1234567");
        assertTrue(positive.isEnabled());
        positive.performClick();
        assertEquals(app.getString(R.string.illegal_mobile), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.reg_passwordLayout));
        type(R.id.reg_mobile, "");
        assertFalse(positive.isEnabled());

        type(R.id.reg_mobile, phone);
        submit();
        assertTrue(Harness.until(() -> shown(R.id.reg_passwordLayout), 10000));
        assertTrue(button(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        String code = backend.lastSmsCode(phone);
        TextView getCode = (TextView) dialog.findViewById(R.id.reg_get_code_text);
        // Advances the main looper clock by one second; the code text should then read 59s or 58s
        // and not be clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.getText().toString().matches("5[89]s"));
        assertFalse(getCode.isClickable());

        // A five-digit code is rejected with smsCode_wrong even though the password is valid.
        type(R.id.reg_sms_code, "12345");
        type(R.id.reg_password, "123456");
        submit();
        assertEquals(app.getString(R.string.smsCode_wrong), ShadowToast.getTextOfLatestToast());
        type(R.id.reg_sms_code, code);
        // Passwords of 5 and 13 characters are both rejected; ShadowToast.reset clears the
        // previous toast so each pass checks its own.
        for (String bad : new String[] {"12345", "1234567890123"}) {
            ShadowToast.reset();
            type(R.id.reg_password, bad);
            submit();
            assertEquals(app.getString(R.string.illegal_password), ShadowToast.getTextOfLatestToast());
        }
        type(R.id.reg_password, "");
        assertFalse(positive.isEnabled());
        // After 300 ms of running, no user exists for the phone: none of the rejected submits
        // reached registration.
        Harness.run(300);
        assertEquals(null, backend.userByPhone(phone));

        // Another 60 s ends the countdown: the text returns to get_code and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(app.getString(R.string.get_code), getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The negative button goes back to the mobile step: code layout shown, password step and
        // negative button hidden, positive enabled and labelled get_code.
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shown(R.id.reg_code_linearLayout));
        assertFalse(shown(R.id.reg_passwordLayout));
        assertTrue(button(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        assertTrue(positive.isEnabled());
        assertEquals(app.getString(R.string.get_code), positive.getText());
    }
}
