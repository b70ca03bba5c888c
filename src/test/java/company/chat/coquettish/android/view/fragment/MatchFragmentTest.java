/*
 * Checks the buyer's room list in MatchFragment against the backend's sellers map. seller() puts a
 * user online through the matchSeller HTTP endpoint, and rooms() opens the main screen and waits
 * until the count text shows the expected number. Each test clears backend.sellers under its lock
 * before and after, since the list reflects every seller the backend holds. Pages hold ten rooms
 * and wrap back to the first page; a status change arrives either over the socket or as the
 * action_seller_status broadcast.
 */
package company.chat.coquettish.android.view.fragment;

import static company.chat.coquettish.android.view.activity.MainActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.view.activity.Harness;
import company.chat.coquettish.android.view.activity.MainActivityTest;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.backend.Backend;

/** Job 3: the room list of online sellers, its count, paging, pull to refresh, and the sellers' status. */
@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {

    /** A seller online at 0.5, with the form that MainActivity.matchSeller posts. */
    static Backend.User seller(Backend backend, String nickName) throws Exception {
        Backend.User u = MainActivityTest.user(backend);
        synchronized (backend) {
            u.nickName = nickName;
        }
        // head holds the user's id and session; the form's key is md5Sec of id, price and "chat",
        // e.g. md5Sec("100010.5chat") for id 10001.
        String head = "{\"userId\":" + u.id + ",\"session\":\"" + u.session + "\"}";
        String form = "head=" + URLEncoder.encode(head, "UTF-8") + "&sellerId=" + u.id + "&unitPrice=0.5&key="
                + Backend.md5Sec(u.id + "0.5chat");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "match/isLogin/matchSeller.do").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes the Scanner return the whole body as one token; it must contain
        // resultCode 1.
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.contains("\"resultCode\":1"));
        return u;
    }

    /** The buyer's main screen; its room list after the first refresh (delays of 150 ms, then 1 s). */
    static MatchFragment rooms(Backend backend, int count) {
        // The first fragment of the main screen is taken as the MatchFragment.
        MatchFragment f = (MatchFragment) MainActivityTest.open(MainActivityTest.user(backend))
                .getSupportFragmentManager().getFragments().get(0);
        frame();
        assertTrue(Harness.until(() -> shows(f, count), 10000));
        frame();
        return f;
    }

    static boolean shows(MatchFragment f, int count) {
        // count + "" turns the int into text, so 10 matches a count text of "10".
        return (count + "").equals(f.countText.getText().toString());
    }

    @Test
    public void onlineSellersAreListedPagedAndRefreshed() throws Exception {
        Backend backend = Harness.backend();
        synchronized (backend) {
            backend.sellers.clear();
        }
        List<Backend.User> sellers = new ArrayList<Backend.User>();
        // Twelve sellers give a first page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) {
            sellers.add(seller(backend, "卖家" + i));
        }
        MatchFragment f = rooms(backend, 10);
        String rows = Harness.texts(f.recyclerView);
        // Each row shows the name, then the price per minute, in the order the sellers went
        // online.
        assertTrue(rows, rows.startsWith("卖家0\n0.5元/分钟\n卖家1\n"));

        f.loadRooms(); // the next page
        assertTrue(Harness.until(() -> shows(f, 2), 10000));
        // The second page holds sellers 10 and 11, so row 1 is sellers.get(11).
        assertEquals(sellers.get(11).id, f.rooms.get(1).getSellerId());
        f.loadRooms(); // past the last page: the first again
        assertTrue(Harness.until(() -> shows(f, 10), 10000));
        assertEquals(sellers.get(0).id, f.rooms.get(0).getSellerId());

        synchronized (backend) {
            // Removing seller 0 shifts the first page by one: rows 0 to 9 become sellers 1 to 10.
            backend.sellers.remove(sellers.get(0).id);
        }
        f.refreshLayout.autoRefresh(true); // pulled down: the first page as the backend holds it now
        frame();
        assertTrue(Harness.until(() -> f.rooms.get(0).getSellerId() == sellers.get(1).id, 10000));
        assertEquals(sellers.get(10).id, f.rooms.get(9).getSellerId());

        f.refreshLayout.autoRefresh(true); // pulled down, and the list is closed before its refresh runs
        // The fragment is removed right after the refresh starts; the test only requires that
        // nothing throws.
        f.getFragmentManager().beginTransaction().remove(f).commitNow();
        frame();
        synchronized (backend) {
            backend.sellers.clear();
        }
    }

    @Test
    public void sellerStatusFromTheSocketUpdatesOrRemovesTheRow() throws Exception {
        Backend backend = Harness.backend();
        synchronized (backend) {
            backend.sellers.clear();
        }
        Backend.User busy = seller(backend, "忙碌"), leaving = seller(backend, "离开");
        MatchFragment f = rooms(backend, 2);
        // The buyer's id as the main screen stored it.
        int buyer = (Integer) SharedPrefs.get(f.getActivity(), "userId", -1);
        // SocketService is started so that the buyer's app connects to the socket center.
        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        // The seller's device socket sends userId and session in the query; forceNew gives it its
        // own connection.
        options.query = "userId=" + busy.id + "&session=" + busy.session;
        Socket sellerDevice = IO.socket("http://127.0.0.1:" + backend.socketPort(), options);
        try {
            sellerDevice.connect();
            // Both the buyer and the busy seller must be connected before the status is emitted.
            assertTrue(Harness.until(() -> backend.connectedUsers().containsAll(Arrays.asList(buyer, busy.id)), 10000));
            // the busy seller's device reports a call: the center tells every client
            sellerDevice.emit("status", "{\"userid\":\"" + busy.id + "\",\"status\":\"3\"}", "1");
            // Status 3 for the busy seller should reach the first row, whose icon then uses
            // ic_chat_other_status.
            assertTrue(Harness.until(() -> f.rooms.get(0).getStatus() == 3, 10000));
            frame();
            ImageView icon = (ImageView) f.recyclerView.getChildAt(0).findViewById(R.id.iv_status);
            assertEquals(R.drawable.ic_chat_other_status, shadowOf(icon.getDrawable()).getCreatedFromResId());

            // A broadcast with status 1 for the leaving seller should drop that row, leaving one.
            Intent offline = new Intent("action_seller_status").putExtra("status", "1").putExtra("sellerId", "" + leaving.id);
            RuntimeEnvironment.getApplication().sendBroadcast(offline);
            assertTrue(Harness.until(() -> f.rooms.size() == 1, 10000));
            frame();
            assertFalse(Harness.texts(f.recyclerView).contains("离开"));
        } finally {
            // Runs even when an assertion fails, so the socket, the service and the seller list
            // never outlive the test.
            sellerDevice.close();
            service.destroy();
            synchronized (backend) {
                backend.sellers.clear();
            }
        }
    }
}
