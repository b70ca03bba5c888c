/*
 * Robolectric tests of BankActivity, which binds a card, and AdvanceActivity, which withdraws,
 * against the stub Backend through Harness. The tests type into the screens' input fields and
 * click their buttons directly. They poll with Harness.until, because backend replies arrive
 * asynchronously. Backend state is read under its lock. The long test chains binding, changing the
 * card and withdrawing. The others check that the button stays disabled until all inputs are
 * filled, and that an amount of zero or nothing is refused.
 */
package company.chat.coquettish.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import company.chat.coquettish.android.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BankAdvanceActivityTest {

    /**
     * setup runs the activity up to resumed, so watchers and listeners set during its lifecycle
     * are active before the test types.
     */
    private static BankActivity openBank(Intent intent) {
        return Robolectric.buildActivity(BankActivity.class, intent).setup().get();
    }

    private static void fill(BankActivity bank, String holder, String card, String name) {
        bank.firstInput.setText(holder);
        bank.secondInput.setText(card);
        bank.thirdInput.setText(name);
    }

    @Test
    public void bindCardThenChangeItThenWithdraw() {
        Backend backend = Harness.backend();
        Backend.User user = MainActivityTest.user(backend);
        // The 100 yuan matches the balance extra passed below; the withdrawal later takes 30 of
        // it.
        backend.giveMoney(user.id, "100");
        Harness.logIn(user);
        BankActivity bind = openBank(new Intent(RuntimeEnvironment.getApplication(), BankActivity.class).putExtra("balance", 100f));

        fill(bind, "张三", "6222020200112233445", "工商银行");
        bind.submitButton.performClick();
        // The next started intent is polled into a one-slot array because the bind reply comes
        // back asynchronously.
        Intent[] next = new Intent[1];
        assertTrue(Harness.until(() -> (next[0] = Harness.nextStarted()) != null, 10000));
        // After a first bind, BankActivity finishes itself and starts the next screen, which the
        // test opens and expects to be AdvanceActivity.
        assertTrue(bind.isFinishing());
        synchronized (backend) {
            assertEquals("6222020200112233445", user.bank.bankCode);
        }
        AdvanceActivity advance = (AdvanceActivity) Harness.open(next[0]);
        // The float extra 100f is shown with two decimals, as 100.00.
        assertEquals("可提现余额：￥100.00", advance.balanceText.getText().toString());
        // The bank line fills in later from the backend as the bank name plus the last four
        // digits, 3445 of 6222020200112233445.
        assertTrue(Harness.until(() -> "工商银行（尾号3445）".equals(advance.bankNameText.getText().toString()), 10000));

        advance.changeBankText.performClick();
        // Changing the card goes through startActivityForResult, and the test opens the recorded
        // intent itself because Robolectric does not launch it.
        ShadowActivity.IntentForResult change = shadowOf(advance).getNextStartedActivityForResult();
        assertNotNull(change);
        BankActivity update = openBank(change.intent);
        fill(update, "张三", "6217000010002226789", "建设银行");
        update.submitButton.performClick();
        assertTrue(Harness.until(update::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // The OK result is delivered to advance by hand, which makes it reload the bank line, now
        // ending 6789.
        shadowOf(advance).receiveResult(change.intent, Activity.RESULT_OK, null);
        assertTrue(Harness.until(() -> "建设银行（尾号6789）".equals(advance.bankNameText.getText().toString()), 10000));

        advance.amountEdit.setText("30");
        advance.submitButton.performClick();
        // Withdrawing 30 opens an AlertDialog showing advance_tip.
        assertTrue(Harness.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Harness.texts(tip.getWindow().getDecorView()).contains(advance.getString(R.string.advance_tip)));
        synchronized (backend) {
            // 100 minus 30 leaves 70.00, and the newest bill is type 4 for 30.00.
            assertEquals(new BigDecimal("70.00"), user.money);
            Backend.Bill last = user.bills.get(user.bills.size() - 1);
            assertEquals(4, last.type);
            assertEquals(new BigDecimal("30.00"), last.money);
        }
        // The screen stays open until the tip's positive button is pressed; run(100) then gives
        // the finish time to happen.
        assertFalse(advance.isFinishing());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.run(100);
        assertTrue(advance.isFinishing());
    }

    @Test
    public void submitNeedsAllThreeInputs() {
        Harness.backend();
        BankActivity bank = openBank(new Intent(RuntimeEnvironment.getApplication(), BankActivity.class));
        EditText[] inputs = {bank.firstInput, bank.secondInput, bank.thirdInput};
        String[] texts = {"张三", "6222020200112233445", "工商银行"};
        // The button starts disabled and is enabled once all three inputs hold text.
        assertFalse(bank.submitButton.isEnabled());
        inputs[0].setText(texts[0]);
        inputs[1].setText(texts[1]);
        assertFalse(bank.submitButton.isEnabled());
        inputs[2].setText(texts[2]);
        assertTrue(bank.submitButton.isEnabled());
        // Typing into any input while another is empty keeps it disabled.
        for (int typed = 0; typed < 3; typed++) {
            for (int empty = 0; empty < 3; empty++) {
                if (empty == typed) continue;
                // Each pass refills every input, so the next pair starts from an enabled button.
                inputs[empty].setText("");
                assertFalse(bank.submitButton.isEnabled());
                inputs[typed].setText(texts[typed]);
                assertFalse(bank.submitButton.isEnabled());
                inputs[empty].setText(texts[empty]);
                assertTrue(bank.submitButton.isEnabled());
            }
        }
    }

    @Test
    public void withdrawalOfNothingIsRefused() {
        Backend backend = Harness.backend();
        Backend.User user = MainActivityTest.user(backend);
        backend.giveMoney(user.id, "100");
        Harness.logIn(user);
        AdvanceActivity advance = Robolectric.buildActivity(AdvanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvanceActivity.class).putExtra("balance", 100f)).setup().get();
        for (String amount : new String[]{"0", ""}) {
            // Resetting the toast record each pass makes the check read the toast from this click.
            ShadowToast.reset();
            advance.amountEdit.setText(amount);
            advance.submitButton.performClick();
            // The 300 ms wait gives any request time to reach the backend before the balance is
            // checked.
            Harness.run(300);
            assertEquals(advance.getString(R.string.amount_should_larger), ShadowToast.getTextOfLatestToast());
        }
        synchronized (backend) {
            // 100.00 and a single bill, the giveMoney recharge, show that neither click recorded a
            // withdrawal.
            assertEquals(new BigDecimal("100.00"), user.money);
            assertEquals(1, user.bills.size());
        }
    }
}
