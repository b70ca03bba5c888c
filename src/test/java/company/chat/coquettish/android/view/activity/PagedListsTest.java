/*
 * Checks the bills and notifications lists against the shared backend. Each test fills the backend
 * for a fresh user, opens the screen logged in, waits for its adapter and hands the list and its
 * scroll listener to pages(). Loading is driven only by calling the listener's
 * onScrollStateChanged with SCROLL_STATE_IDLE. The network is taken away and put back through the
 * ConnectivityManager shadow. The last test checks both screens' empty state for a user with no
 * rows.
 */
package company.chat.coquettish.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import company.chat.coquettish.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The bills (RoyaltyActivity) and the notifications (NotifActivity): 20 rows a page, the next one at the end. */
@RunWith(RobolectricTestRunner.class)
public class PagedListsTest {

    /** Scrolls the list to its last row and stops there, as a user's fling ends. */
    private static void scrollToEnd(RecyclerView list, RecyclerView.OnScrollListener listener) {
        // Waits until the layout really shows the last row, then reports the idle state by calling
        // the listener directly instead of through a fling.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        assertTrue(Harness.until(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == last, 5000));
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * The first page shows firstRow; a stop before the end loads nothing, nor one at the end while offline;
     * a stop at the end, online again, appends page 2 ending in lastRow; after addMore() makes a page 3, a stop at the end still loads nothing (2 pages known).
     */
    private static void pages(RecyclerView list, RecyclerView.OnScrollListener listener, String firstRow, String lastRow,
            Runnable addMore) {
        assertEquals(View.VISIBLE, list.getVisibility());
        // Of the user's 25 rows, the first page holds exactly 20.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(Harness.until(() -> Harness.texts(list).contains(firstRow), 5000));
        // The last visible row is before 19, so this stop is away from the end. run(500) gives any
        // request it starts time to land.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < 19);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        Harness.run(500);
        assertEquals(20, list.getAdapter().getItemCount());

        ConnectivityManager connectivity = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the screen see no connection. The saved NetworkInfo is
        // put back before the next stop.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(list, listener);
        Harness.run(500);
        assertEquals(20, list.getAdapter().getItemCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        scrollToEnd(list, listener);
        // Online again, the stop at row 19 appends page 2, the remaining 5 rows, for 25 in all.
        assertTrue(Harness.until(() -> list.getAdapter().getItemCount() == 25, 10000));
        // addMore gives the backend 20 newer rows, a third page's worth. The list must still end
        // with lastRow and stay at 25 rows.
        addMore.run();
        scrollToEnd(list, listener);
        assertTrue(Harness.texts(list).endsWith(lastRow));
        Harness.run(500);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** A withdrawal asked of the backend directly: each leaves the user a message. */
    private static void withdraw(Backend backend, Backend.User user, int amount) {
        try {
            // The head JSON carries the user's id and session and is sent form-encoded with the
            // amount. The reply must report resultCode 1.
            String head = "{\"userId\":" + user.id + ",\"session\":\"" + user.session + "\"}";
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "match/user/isLogin/userInfo/applyWithdrawal.do").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("head=" + URLEncoder.encode(head, "UTF-8") + "&money=" + amount).getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                // The \A delimiter makes next() return the whole body.
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"resultCode\":1"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void billsLoadPageByPage() {
        Backend backend = Harness.backend();
        Backend.User user = MainActivityTest.user(backend);
        // Amounts 1 to 25 give 25 bills, so the first row expected is ￥25.00 and the last ￥1.00.
        for (int i = 1; i <= 25; i++) {
            backend.giveMoney(user.id, String.valueOf(i));
        }
        Harness.logIn(user);
        RoyaltyActivity screen = Robolectric.buildActivity(RoyaltyActivity.class).setup().get();

        assertTrue(Harness.until(() -> screen.adapter != null, 10000));
        pages(screen.recyclerView, screen.scrollListener, "+ ￥25.00\n", "+ ￥1.00\n", () -> {
            for (int i = 0; i < 20; i++) {
                backend.giveMoney(user.id, "100");
            }
        });
    }

    @Test
    public void messagesLoadPageByPage() {
        Backend backend = Harness.backend();
        Backend.User user = MainActivityTest.user(backend);
        // 10000 covers the 25 withdrawals (1+…+25 = 325) plus the 20 later ones of 100 (2000).
        backend.giveMoney(user.id, "10000");
        synchronized (backend) {
            // The withdrawal messages name this bank and the card's last four digits, 3445.
            user.bank = new Backend.Bank("张三", "6222020200112233445", "工商银行");
        }
        for (int i = 1; i <= 25; i++) {
            withdraw(backend, user, i);
        }
        Harness.logIn(user);
        NotifActivity screen = Robolectric.buildActivity(NotifActivity.class).setup().get();

        assertTrue(Harness.until(() -> screen.notifAdapter != null, 10000));
        pages(screen.notifList, screen.scrollListener, "您已申请提现25.00元到工商银行（尾号3445）",
                "您已申请提现1.00元到工商银行（尾号3445），我们会尽快处理\n", () -> {
                    for (int i = 0; i < 20; i++) {
                        withdraw(backend, user, 100);
                    }
                });
    }

    @Test
    public void emptyListsShowTheirEmptyText() {
        Backend backend = Harness.backend();
        Harness.logIn(MainActivityTest.user(backend));
        RoyaltyActivity bills = Robolectric.buildActivity(RoyaltyActivity.class).setup().get();
        NotifActivity notifs = Robolectric.buildActivity(NotifActivity.class).setup().get();

        // Both screens load together, and the poll waits for both empty texts. The bills screen
        // uses totalText for its no-bills text.
        assertTrue(Harness.until(() -> bills.totalText.getVisibility() == View.VISIBLE
                && notifs.emptyText.getVisibility() == View.VISIBLE, 10000));
        assertEquals(bills.getString(R.string.no_bills), bills.totalText.getText().toString());
        assertEquals(notifs.getString(R.string.no_notifs), notifs.emptyText.getText().toString());
        assertEquals(View.GONE, bills.recyclerView.getVisibility());
        assertEquals(View.GONE, notifs.notifList.getVisibility());
    }
}
