/*
 * Robolectric tests of three AppUtils helpers. isResponseError is checked on success, error and
 * null replies, for its return value, the toast shown and the dialog it closes. md5Sec is checked
 * against known digests. isMobile is checked against valid and malformed numbers and null.
 */
package company.chat.coquettish.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import company.chat.coquettish.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reply check, the MD5 of the key/cipher fields and the phone check. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void isResponseErrorToastsAndDismissesUnlessResultCodeIsOne() throws Exception {
        // setup drives the activity through create, start and resume, so the dialog can be shown
        // on a live window.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(screen);
        dialog.show();
        // resultCode 1 is the success case: false comes back, the dialog stays up and no toast
        // appears.
        assertFalse(AppUtils.isResponseError(screen, new JSONObject("{\"resultCode\":1}"), dialog));
        assertTrue(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        // resultCode 0 is an error: true comes back, resultMessage is toasted word for word, and
        // the passed dialog is dismissed.
        assertTrue(AppUtils.isResponseError(screen, new JSONObject("{\"resultCode\":0,\"resultMessage\":\"余额不足\"}"), dialog));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // A null reply with a null dialog still counts as an error and toasts network_error; the
        // null dialog must not throw.
        assertTrue(AppUtils.isResponseError(screen, null, null));
        assertEquals(screen.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5SecIsLowerCaseHexOfUtf8() {
        // Standard MD5 digests of abc and 123456, written as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.md5Sec("abc"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", AppUtils.md5Sec("123456"));
    }

    @Test
    public void isMobileTakesElevenDigitMainlandNumbers() {
        // Accepted: 11 digits starting 13 or 18. Rejected: second digit 2, 10 or 12 digits, a
        // letter, null.
        assertTrue(AppUtils.isMobile("13912345678"));
        assertTrue(AppUtils.isMobile("18800000000"));
        assertFalse(AppUtils.isMobile("12912345678"));
        assertFalse(AppUtils.isMobile("1391234567"));
        assertFalse(AppUtils.isMobile("139123456789"));
        assertFalse(AppUtils.isMobile("1391234567a"));
        assertFalse(AppUtils.isMobile(null));
    }
}
