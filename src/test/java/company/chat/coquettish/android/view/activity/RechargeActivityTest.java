/*
 * Tests the recharge screen against the shared backend. Entering an amount and tapping pay must
 * create one unpaid order before the payment choice appears, and the amount rules must block a
 * zero order. recharges() gives both tests the backend's orders for one user, to count what the
 * screen created.
 */
package company.chat.coquettish.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import company.chat.coquettish.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Copies this user's orders out under the backend lock, filtering other tests' orders by
     * userId. The returned list can then be read without holding the lock.
     */
    private static List<Backend.Recharge> recharges(Backend backend, int userId) {
        List<Backend.Recharge> mine = new ArrayList<Backend.Recharge>();
        synchronized (backend) {
            for (Backend.Recharge r : backend.recharges.values()) {
                if (r.userId == userId) mine.add(r);
            }
        }
        return mine;
    }

    @Test
    public void rechargeMakesAnUnpaidOrderThenPaysByAlipayAndCloses() {
        Backend backend = Harness.backend();
        Backend.User user = MainActivityTest.user(backend);
        Harness.logIn(user);
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();

        screen.amountEdit.setText("50");
        screen.payButton.performClick();
        // The choice dialog appears only after the order exists, so exactly one unpaid 50.00 order
        // must be present when it shows.
        assertTrue(Harness.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertTrue(Harness.texts(choice.getWindow().getDecorView()).contains("选择支付方式"));
        List<Backend.Recharge> orders = recharges(backend, user.id);
        assertEquals(1, orders.size());
        assertEquals(new BigDecimal("50.00"), orders.get(0).money);
        assertEquals("unpaid", orders.get(0).state);

        ListView methods = choice.getListView();
        // Picking the first method must close the dialog and finish the screen. The backend still
        // shows a balance of 0.00 and the order unpaid.
        shadowOf(methods).performItemClick(0);
        assertTrue(Harness.until(screen::isFinishing, 5000));
        assertFalse(choice.isShowing());
        synchronized (backend) {
            assertEquals(new BigDecimal("0.00"), user.money);
            assertEquals("unpaid", orders.get(0).state);
        }
    }

    @Test
    public void payButtonNeedsAnAmountAndZeroIsRefused() {
        Backend backend = Harness.backend();
        Backend.User user = MainActivityTest.user(backend);
        Harness.logIn(user);
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();

        // The pay button is enabled only while the amount field is not empty.
        assertFalse(screen.payButton.isEnabled());
        screen.amountEdit.setText("5");
        assertTrue(screen.payButton.isEnabled());
        screen.amountEdit.setText("");
        assertFalse(screen.payButton.isEnabled());

        // Zero gets past the empty check but must be refused with the amount_should_larger toast.
        // No order is created and the screen stays open.
        screen.amountEdit.setText("0");
        screen.payButton.performClick();
        Harness.run(300);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.amount_should_larger),
                ShadowToast.getTextOfLatestToast());
        assertTrue(recharges(backend, user.id).isEmpty());
        assertFalse(screen.isFinishing());
    }
}
