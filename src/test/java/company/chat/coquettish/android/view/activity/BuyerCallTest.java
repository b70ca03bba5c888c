/*
 * Robolectric tests of a buyer calling a seller, run against the stub Backend's HTTP and socket.io
 * servers. Static helpers, also used by other test classes, log users in, run the app's
 * SocketService, open a raw socket.io peer for the other party, post the app's forms and open the
 * room list. The statics service and peer hold live connections until closeSockets clears them
 * after each test. The instance tests build on calling, which fills backend, seller, buyer and
 * order. Handler delays are advanced with idleFor on the main looper, and real-time timers are
 * waited out with Harness.until and run.
 */
package company.chat.coquettish.android.view.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Room;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.SharedPrefs;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Backend.User;

/** Job 7: the buyer taps a room and calls the seller; the call's timeout, the billing and the low-balance end. */
@RunWith(RobolectricTestRunner.class)
public class BuyerCallTest {

    /**
     * Both hold live connections shared with other test classes through closeSockets; each is null
     * when nothing runs.
     */
    static ServiceController<SocketService> service;
    static Socket peer;

    @Before
    public void ringtone() {
        // Every data source is given a 600000 ms duration and no preparation delay, so the
        // ringtone player can start during a test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void close() {
        closeSockets();
    }

    public static void closeSockets() {
        // Each is null-checked because a test may not have started it; nulling them afterwards
        // makes a second call harmless.
        if (service != null) service.destroy();
        if (peer != null) peer.close();
        service = null;
        peer = null;
    }

    /** The app's socket service runs, connected as the user, now logged in. */
    public static void startSocket(Backend backend, User user) {
        // Logging in comes first, so the service connects with this user's session when it is
        // created.
        Harness.logIn(user);
        service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        assertTrue(Harness.until(() -> backend.connectedUsers().contains(user.id), 10000));
    }

    /** The other party's app: a plain socket of the user (no transport upgrade); what it hears goes to heard as "event payload". */
    public static Socket peer(Backend backend, User user, List<String> heard) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew makes a separate connection rather than reusing a cached manager for the same
        // URL; websocket-only skips the polling transport.
        options.forceNew = true;
        options.transports = new String[] {"websocket"};
        // The backend identifies the socket by the userId and session in the query.
        options.query = "userId=" + user.id + "&session=" + user.session;
        peer = IO.socket("http://127.0.0.1:" + backend.socketPort(), options);
        // Each listener stores the event name and the first argument, for example room_call
        // followed by the order JSON, and the tests match these strings exactly.
        for (String event : new String[] {"call", "hang_up", "room_call"}) peer.on(event, args -> heard.add(event + " " + args[0]));
        peer.connect();
        assertTrue(Harness.until(() -> backend.connectedUsers().contains(user.id), 10000));
        return peer;
    }

    /** A form POST to the backend as the user; it must succeed. */
    static void post(Backend backend, User user, String path, String... fields) throws Exception {
        // head carries user id and session as URL-encoded JSON; fields come in name/value pairs,
        // so an odd count throws on fields[i + 1].
        StringBuilder body = new StringBuilder("head=" + URLEncoder.encode("{\"userId\":" + user.id + ",\"session\":\"" + user.session + "\"}", "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter reads the whole body as one token; an empty body makes next throw.
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The reply is the failure message, so a refused form shows what the backend sent.
        assertTrue(reply, reply.contains("\"resultCode\":1"));
    }

    /** The seller goes online at the price; the buyer orders a call (the forms that the app posts). */
    public static void goOnline(Backend backend, User seller, String price) throws Exception {
        // key is the md5 of seller id, price and chat joined: seller 3 at price 1 hashes 31chat.
        post(backend, seller, "match/isLogin/matchSeller.do", "sellerId", "" + seller.id, "unitPrice", price, "key", Backend.md5Sec(seller.id + price + "chat"));
    }

    public static Backend.Order order(Backend backend, User buyer, User seller, String price) throws Exception {
        // key is the md5 of seller id, buyer id, price and order joined: seller 3, buyer 4, price
        // 1 hashes 341order.
        post(backend, buyer, "order/create.do", "sellerId", "" + seller.id, "buyerId", "" + buyer.id, "price", price,
                "key", Backend.md5Sec("" + seller.id + buyer.id + price + "order"));
        return lastOrder(backend, buyer);
    }

    static Backend.Order lastOrder(Backend backend, User buyer) {
        synchronized (backend) {
            // reduce keeps the last match in the map's iteration order; with no order for the
            // buyer the result is null.
            return backend.orders.values().stream().filter(o -> o.buyerId == buyer.id).reduce((a, b) -> b).orElse(null);
        }
    }

    /** The screen that the app opens next. */
    public static Activity nextScreen() {
        Intent[] next = new Intent[1];
        assertTrue(Harness.until(() -> (next[0] = Harness.nextStarted()) != null, 10000));
        return Harness.open(next[0]);
    }

    /** The buyer's main screen, its socket running, the room list holding only the sellers. */
    static MainActivity roomList(Backend backend, User buyer, User... sellers) {
        synchronized (backend) { // others' leftovers off the first page
            // Drops every seller not passed in, so the first page lists only these.
            backend.sellers.keySet().removeIf(id -> Arrays.stream(sellers).noneMatch(s -> s.id == id));
        }
        MainActivity main = MainActivityTest.open(buyer);
        startSocket(backend, buyer);
        MainActivityTest.frame(); // the list's refresh delays: 150 ms, then 1 s
        return main;
    }

    /** Taps the seller's row once the list shows it. */
    static void tapRoom(MainActivity main, User seller) {
        RecyclerView list = main.findViewById(R.id.list_room);
        View[] row = new View[1];
        assertTrue(Harness.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows carry their Room as the view tag; a row with a null tag is skipped, and the
                // last matching row wins.
                Room room = (Room) list.getChildAt(i).getTag();
                if (room != null && room.getSellerId() == seller.id) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 10000));
        row[0].performClick();
    }

    /** The buyer calls the seller, online at 1 yuan a minute, from the room list: the caller's screen. */
    static RoomActivity call(Backend backend, User buyer, User seller) throws Exception {
        goOnline(backend, seller, "1");
        tapRoom(roomList(backend, buyer, seller), seller);
        return (RoomActivity) nextScreen();
    }

    /** What a party's app sends on 挂断 while the call rings: the order ended ("3"), then its cancel to the other. */
    static void hangUpRinging(Socket app, String userType, User other, Backend.Order order) {
        // Status 3 with flag 0 ends the order; the cancel then goes to the other party's id.
        app.emit("order_status", "{\"orderId\":\"" + order.id + "\",\"userType\":\"" + userType + "\",\"status\":\"3\",\"flag\":\"0\"}");
        app.emit("order_cancel", "{\"toUserId\":\"" + other.id + "\",\"orderId\":\"" + order.id + "\",\"flag\":\"0\"}");
    }

    static String message() {
        // Reads the message text of the current dialog found by MainActivityTest.dialog.
        return ((TextView) MainActivityTest.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * CopyOnWriteArrayList because socket callbacks add entries from the client's threads while
     * the test thread reads.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    Backend backend;
    User seller, buyer;
    Backend.Order order;

    /** The buyer, with 10 yuan, calls the seller, whose app is a plain socket (peer) hearing into heard: the caller's screen. */
    RoomActivity calling() throws Exception {
        backend = Harness.backend();
        seller = MainActivityTest.user(backend);
        buyer = MainActivityTest.user(backend);
        backend.giveMoney(buyer.id, "10");
        // The peer connects before the call so that the seller's side hears the call event.
        peer(backend, seller, heard);
        RoomActivity room = call(backend, buyer, seller);
        order = lastOrder(backend, buyer);
        return room;
    }

    @Test
    public void buyerCallsSellerFromRoomListAndHangsUp() throws Exception {
        RoomActivity room = calling();
        assertEquals(seller.id, order.sellerId);
        // The seller's peer must hear a call event whose payload names this order's id.
        assertTrue(Harness.until(() -> heard.stream().anyMatch(h -> h.startsWith("call ") && h.contains("\"orderId\":" + order.id)), 10000));
        assertEquals("calling", order.state);
        assertTrue(room.mediaPlayer.isPlaying());
        // The waiting text is the seller's phone number and the waiting line joined by a newline.
        assertTrue(Harness.texts(room.getWindow().getDecorView()).contains(seller.phone + "\n正在等待对方接受你的邀请..."));

        room.findViewById(R.id.bt_room_hang_up).performClick();
        assertTrue(Harness.until(() -> heard.contains("room_call {\"orderId\":\"" + order.id + "\"}"), 10000));
        assertEquals("ended", order.state);
        assertEquals("0", order.endFlag);
        assertNull(room.mediaPlayer);
        assertTrue(room.isFinishing());
    }

    /** The seller answers and the countdown runs for the seconds; the buyer hangs up and the screen is destroyed. */
    RoomActivity hungUpAfter(int seconds) throws Exception {
        RoomActivity room = calling();
        // onUserJoined is invoked on the RTC handler directly, standing for the seller joining.
        room.rtcEngine.getEventHandler().onUserJoined(7, 0);
        // idleFor runs main-looper delays for that many seconds without real waiting, moving the
        // countdown on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // At 11 seconds or more the countdown has ended and billing has begun, so the first tick
        // must land before the hang-up.
        if (seconds >= 11) assertTrue(Harness.until(() -> order.ticks == 1, 10000));
        room.findViewById(R.id.bt_room_hang_up).performClick();
        assertTrue(Harness.until(room::isFinishing, 10000));
        // Harness.opened drives the opened activity through pause, stop and destroy, running its
        // teardown.
        Harness.opened.pause().stop().destroy();
        Harness.run(300);
        return room;
    }

    @Test
    public void hangingUpDuringTheCountdownStartsNoBilling() throws Exception {
        RoomActivity room = hungUpAfter(5);
        // Passing the 11 s mark after a 5 s hang-up, plus real waiting, must produce no tick and
        // leave callSeconds at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Harness.run(1500);
        assertEquals(0, order.ticks);
        assertEquals(0, room.callSeconds);
    }

    @Test
    public void hangingUpMidCallStopsTheBillingAndTheClock() throws Exception {
        RoomActivity room = hungUpAfter(11);
        // Counters taken after the hang-up must not move during 2.5 s of real time, more than two
        // one-second ticks.
        int billed = room.callSeconds, elapsed = room.elapsedSeconds;
        Harness.run(2500);
        assertEquals(billed, room.callSeconds);
        assertEquals(elapsed, room.elapsedSeconds);
    }

    @Test
    public void sellerDeclinesWhileItRingsAndTheCallerCloses() throws Exception {
        RoomActivity room = calling();

        hangUpRinging(peer, "1", buyer, order); // the seller declines
        assertTrue(Harness.until(room::isFinishing, 10000));
        // The caller sees local_called_other, and both the ringtone player and orderTimer are
        // released.
        assertEquals(room.getString(R.string.local_called_other), ShadowToast.getTextOfLatestToast());
        assertNull(room.mediaPlayer);
        assertNull(room.orderTimer);
    }

    @Test
    public void ownRoomOnlineBuyerAndBusySellerGetADialogInstead() throws Exception {
        Backend backend = Harness.backend();
        User me = MainActivityTest.user(backend), busy = MainActivityTest.user(backend);
        backend.giveMoney(me.id, "10");
        // me is both the buyer and an online seller; busy is online but put in status 3.
        goOnline(backend, me, "1");
        goOnline(backend, busy, "1");
        synchronized (backend) {
            backend.sellers.get(busy.id).status = 3;
        }
        MainActivity main = roomList(backend, me, me, busy);
        SharedPrefs.put(main, "onlinestatus", 1); // as going online stores it

        tapRoom(main, me);
        // Tapping one's own room shows room_own.
        assertEquals(main.getString(R.string.room_own), message());
        MainActivityTest.tap(BUTTON_POSITIVE);
        tapRoom(main, busy);
        // Tapping a busy seller while me is online shows cancel_chat_first.
        assertEquals(main.getString(R.string.cancel_chat_first), message());
        MainActivityTest.tap(BUTTON_POSITIVE); // "got it": stops taking calls
        // Confirming turns me offline: the pref becomes 0, and the backend drops me from its
        // sellers.
        assertTrue(Harness.until(() -> (Integer) SharedPrefs.get(main, "onlinestatus", -1) == 0, 10000));
        assertTrue(Harness.until(() -> !backend.sellers.containsKey(me.id), 10000)); // also told over the socket

        MainActivityTest.frame(); // the list reloads
        tapRoom(main, busy);
        // Tapping busy after the reload now shows seller_offline.
        assertEquals(main.getString(R.string.seller_offline), message());
        Harness.run(300);
        // After the three taps no order exists for me and no screen was started.
        assertNull(lastOrder(backend, me));
        assertNull(Harness.nextStarted());
    }

    @Test
    public void unansweredCallEndsAfter30Seconds() throws Exception {
        RoomActivity room = calling();

        // After 29 seconds the call still rings; one more second reaches 30 and ends it with
        // no_one_chat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Harness.run(300);
        assertEquals("calling", order.state);
        assertFalse(room.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(room.getString(R.string.no_one_chat), ShadowToast.getTextOfLatestToast());
        assertTrue(Harness.until(() -> heard.contains("room_call {\"orderId\":\"" + order.id + "\"}"), 10000));
        assertEquals("ended", order.state);
        assertNull(room.mediaPlayer);
        assertTrue(room.isFinishing());
    }

    @Test
    public void buyerPaysHalfThePriceEvery30SecondsUntilTheBalanceRunsOut() throws Exception {
        Backend backend = Harness.backend();
        User seller = MainActivityTest.user(backend), buyer = MainActivityTest.user(backend);
        // 1 yuan at 1 yuan a minute: each 30 s tick bills 0.5, so the second tick uses it up.
        backend.giveMoney(buyer.id, "1");
        RoomActivity room = call(backend, buyer, seller);
        Backend.Order order = lastOrder(backend, buyer);

        room.rtcEngine.getEventHandler().onUserJoined(7, 0); // the seller answered: the 11 s countdown
        assertNull(room.mediaPlayer);
        // Until the countdown ends, the balance line shows the countdown label and the per-minute
        // price.
        assertEquals("计费倒计时\n1.0元/分钟", room.balanceText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // billing starts; its timer ticks each second (real time), the first tick bills at once
        assertTrue(Harness.until(() -> order.ticks == 1, 10000));
        // The first tick moves 0.5 from the buyer to the seller: buyer 1.00 to 0.50, seller 0 to
        // 0.50.
        assertEquals("0.5元", room.priceText.getText().toString());
        assertEquals(new BigDecimal("0.50"), backend.user(buyer.id).money);
        assertEquals(new BigDecimal("0.50"), backend.user(seller.id).money);
        Harness.run(1500);
        assertEquals(1, order.ticks); // none between
        // Writing the field skips a real 28-second wait; the screen's own ticking then carries it
        // to the billing point.
        room.callSeconds = 28; // 28 s later: the next tick bills, and the balance is used up
        assertTrue(Harness.until(room::isFinishing, 10000));
        assertTrue(ShadowToast.showedToast(room.getString(R.string.low_balance)));
        assertTrue(Harness.until(() -> "ended".equals(order.state), 10000));
        // endFlag 2 marks the low-balance end; the second tick leaves buyer 0.00 and seller 1.00.
        assertEquals("2", order.endFlag);
        assertEquals(2, order.ticks);
        assertEquals(new BigDecimal("0.00"), backend.user(buyer.id).money);
        assertEquals(new BigDecimal("1.00"), backend.user(seller.id).money);
        assertEquals(3, backend.user(buyer.id).bills.size()); // the recharge and two ticks
        // The seller has two bills, one per tick, since it got no recharge.
        assertEquals(2, backend.user(seller.id).bills.size());
    }
}
