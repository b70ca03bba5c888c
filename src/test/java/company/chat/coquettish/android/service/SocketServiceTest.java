/*
 * Robolectric tests that socket events from the stub backend reach the app as broadcasts. The
 * BuyerCallTest helpers log a user in, run the app's SocketService and post the backend forms;
 * their statics hold the live connections, which close tears down after each test. The broadcast
 * helper polls Robolectric's record of sent broadcasts and returns the newest intent with the
 * wanted action.
 */
package company.chat.coquettish.android.service;

import static company.chat.coquettish.android.view.activity.BuyerCallTest.goOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import company.chat.coquettish.android.view.activity.BuyerCallTest;
import company.chat.coquettish.android.view.activity.Harness;
import company.chat.coquettish.android.view.activity.MainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

/** The center's events as the app's broadcasts (hang_up: SellerAnswerTest; seller_status: MatchFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    /**
     * The service and peer socket live in BuyerCallTest statics, so destroying them after each
     * test keeps a connection from leaking into the next one.
     */
    @After
    public void close() {
        BuyerCallTest.closeSockets();
    }

    /** The newest broadcast of the action, once the app sent one. */
    static Intent broadcast(String action) {
        // A one-slot array lets the lambda store its find, since a lambda may capture only
        // effectively final locals.
        Intent[] found = new Intent[1];
        // The action name is the assertion message, so a timeout after 10000 ms names the
        // broadcast that never came.
        assertTrue(action, Harness.until(() -> {
            // forEach overwrites found[0] on each match, so the last recorded intent of the action
            // wins.
            shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(i -> action.equals(i.getAction())).forEach(i -> found[0] = i);
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    @Test
    public void connectTellsTheOwnMatchingAndACallToABusySellerComesBack() throws Exception {
        Backend backend = Harness.backend();
        Backend.User me = MainActivityTest.user(backend), busy = MainActivityTest.user(backend);
        // me gets 5 yuan and goes online at 0.8; busy goes online at 1.
        backend.giveMoney(me.id, "5");
        goOnline(backend, me, "0.8");
        goOnline(backend, busy, "1");

        BuyerCallTest.startSocket(backend, me); // connected: my matching state, for the main screen
        Intent online = broadcast("action_seller_isonline");
        // ismatch 1 and price 0.8 match the goOnline call for me, so the connect broadcast reports
        // the user's own seller state.
        assertEquals("1", online.getStringExtra("ismatch"));
        assertEquals("0.8", online.getStringExtra("price"));

        Backend.Order order = BuyerCallTest.order(backend, me, busy, "1");
        // Backend fields are changed while holding the backend's lock, as the other tests do when
        // they read them.
        synchronized (backend) {
            backend.sellers.get(busy.id).status = 3; // in a call meanwhile
        }
        SocketService.getInstance().sendOrder("" + busy.id, "" + order.id, "1");
        broadcast("action_room_call");
        // endFlag is checked only after the room_call broadcast has arrived; busy is set because
        // the seller's status was 3.
        assertEquals("busy", order.endFlag);
    }
}
