/*
 * Plays the seller's side of a video call. The seller goes online with a socket, a buyer peer
 * socket emits an order, and the RoomActivity that opens is driven through accept, the billing
 * countdown, the mute buttons, a report and the end of the call. BuyerCallTest and
 * MainActivityTest provide the users, sockets, orders and dialog taps; close() closes the sockets
 * after each test. ringing() fills the fields and must come first in every test, and accept()
 * follows it. Backend state is polled with Harness.until, since the app's network work does not
 * finish within the click.
 */
package company.chat.coquettish.android.view.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static company.chat.coquettish.android.view.activity.BuyerCallTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.config.AppConfig;

import io.socket.client.Socket;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Backend.User;

/** Job 8: the seller's app opens the call from the socket, answers, counts down, bills, and the call ends. */
@RunWith(RobolectricTestRunner.class)
public class SellerAnswerTest {

    /**
     * Events the buyer peer receives; a CopyOnWriteArrayList, as socket callbacks can add to it
     * from other threads while the test runs.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    Backend backend;
    User seller, buyer;
    Backend.Order order;
    Socket buyerApp;

    @Before
    public void ringtone() {
        // Every data source reports a 600000 ms duration with no preparation delay, so the
        // ringtone can prepare and play in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void close() {
        BuyerCallTest.closeSockets();
    }

    /** The online seller's app, its socket running; the buyer orders a call over its own socket: the ringing screen. */
    RoomActivity ringing() throws Exception {
        backend = Harness.backend();
        seller = MainActivityTest.user(backend);
        buyer = MainActivityTest.user(backend);
        // 10 covers twenty ticks at price 1, because billTick charges half the unit price, 0.50,
        // per tick.
        backend.giveMoney(buyer.id, "10");
        BuyerCallTest.goOnline(backend, seller, "1");
        BuyerCallTest.startSocket(backend, seller);
        buyerApp = BuyerCallTest.peer(backend, buyer, heard);
        order = order(backend, buyer, seller, "1");
        // The order event carries sellerId, orderId and type as JSON strings; the seller's socket
        // receiving it should open the ringing RoomActivity.
        buyerApp.emit("order", "{\"sellerId\":\"" + seller.id + "\",\"orderId\":\"" + order.id + "\",\"type\":\"1\"}");
        return (RoomActivity) BuyerCallTest.nextScreen();
    }

    /** Accepts; the order comes from the backend. */
    void accept(RoomActivity room) {
        room.findViewById(R.id.bt_room_accept).performClick();
        // On accept, the room fetches the order from the backend, and room.order turns non-null
        // only after that.
        assertTrue(Harness.until(() -> room.order != null, 10000));
    }

    @Test
    public void sellerAnswersIsCountedDownBilledReportsAndThePeerHangsUp() throws Exception {
        RoomActivity room = ringing();
        assertEquals("1", room.userType);
        assertTrue(room.mediaPlayer.isPlaying());
        assertTrue(Harness.texts(room.getWindow().getDecorView()).contains(buyer.phone + "\n向你发送视频请求..."));

        accept(room);
        // The ringtone player is released and set to null on accept.
        assertNull(room.mediaPlayer);
        assertEquals(AppConfig.channelPrefix + seller.id, room.rtcEngine.getChannel());
        assertTrue(Harness.until(() -> backend.sellers.get(seller.id).status == 3, 10000)); // in a call
        // Before billing, the balance text shows the countdown label and the price of 1.0 per
        // minute.
        assertEquals("计费倒计时\n1.0元/分钟", room.balanceText.getText().toString());
        // After 10 s of looper time and 300 ms of running, the order is still calling; one more
        // second turns it to billing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Harness.run(300);
        assertEquals("calling", order.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Harness.until(() -> "billing".equals(order.state), 10000));
        // 0.5 is one tick, half the unit price of 1, shown as earned in the seller's room even
        // though the backend counted no tick for it.
        assertTrue(Harness.until(() -> "0.5元".equals(room.priceText.getText().toString()), 10000)); // earned
        assertEquals(0, order.ticks); // the center bills on the buyer's ticks only

        // Each button toggles: the first click shows the unmute label, the second goes back to
        // mute.
        Button video = room.findViewById(R.id.btn_c_video_mute), audio = room.findViewById(R.id.btn_c_audio_mute);
        video.performClick();
        audio.performClick();
        assertEquals(room.getString(R.string.unmute_video) + room.getString(R.string.unmute_audio), "" + video.getText() + audio.getText());
        video.performClick();
        audio.performClick();
        assertEquals(room.getString(R.string.mute_video) + room.getString(R.string.mute_audio), "" + video.getText() + audio.getText());
        room.findViewById(R.id.btn_c_switch_camera).performClick();

        room.findViewById(R.id.btn_report).performClick();
        assertEquals("确定举报该用户？", BuyerCallTest.message());
        MainActivityTest.tap(BUTTON_POSITIVE);
        assertTrue(Harness.until(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()), 10000));
        synchronized (backend) {
            // The newest report names the seller as informer and the buyer as the reported user.
            Backend.Report report = backend.reports.get(backend.reports.size() - 1);
            assertEquals(seller.id, report.informerId);
            assertEquals(buyer.id, report.beInformersId);
        }

        // The buyer's order_cancel with flag 0 should finish the room with a toast, end the order
        // and set the seller back to status 2.
        buyerApp.emit("order_cancel", "{\"toUserId\":\"" + seller.id + "\",\"orderId\":\"" + order.id + "\",\"flag\":\"0\"}");
        assertTrue(Harness.until(room::isFinishing, 10000));
        assertEquals("对方已退出聊天！", ShadowToast.getTextOfLatestToast());
        assertEquals("ended", order.state);
        assertTrue(Harness.until(() -> backend.sellers.get(seller.id).status == 2, 10000)); // free again
    }

    @Test
    public void buyerCancelsWhileItRingsAndTheSellerStaysFree() throws Exception {
        RoomActivity room = ringing();

        BuyerCallTest.hangUpRinging(buyerApp, "0", seller, order); // 挂断 (or its 30 s timeout) before the seller answers
        assertTrue(Harness.until(room::isFinishing, 10000));
        assertNull(room.mediaPlayer);
        // Status 2 means free: cancelling before the answer never set the seller to 3.
        assertEquals(2, backend.sellers.get(seller.id).status);

        // A second order to the same seller rings again, showing she can still be called.
        Backend.Order next = order(backend, buyer, seller, "1");
        buyerApp.emit("order", "{\"sellerId\":\"" + seller.id + "\",\"orderId\":\"" + next.id + "\",\"type\":\"1\"}");
        assertTrue(((RoomActivity) BuyerCallTest.nextScreen()).mediaPlayer.isPlaying());
    }

    @Test
    public void acceptingWithoutANetworkClosesTheRoom() throws Exception {
        RoomActivity room = ringing();
        // With no active network, the accept click itself finishes the room and shows
        // network_error, so nothing is polled.
        shadowOf((ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        room.findViewById(R.id.bt_room_accept).performClick();
        assertTrue(room.isFinishing());
        assertEquals(room.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callEndsWhenThePeerLeavesTheChannel() throws Exception {
        RoomActivity room = ringing();
        accept(room);

        // Calls the RTC event handler's onUserOffline directly; the room should finish at once,
        // and the backend then ends the order with endFlag 0 and frees the seller.
        room.rtcEngine.getEventHandler().onUserOffline(7, 0);
        assertTrue(room.isFinishing());
        assertEquals("对方已退出聊天！", ShadowToast.getTextOfLatestToast());
        assertTrue(Harness.until(() -> "ended".equals(order.state), 10000));
        assertEquals("0", order.endFlag);
        assertTrue(Harness.until(() -> backend.sellers.get(seller.id).status == 2, 10000));
    }
}
