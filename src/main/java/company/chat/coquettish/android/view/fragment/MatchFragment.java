/*
 * Shows a paged list of rooms from the match-buyer endpoint and lets the user order one or cancel
 * the current match. onCreateView binds the views. onActivityCreated runs after BaseFragment has
 * built networkMonitor and jsonParser, then wires the scroll and pull listeners and starts a
 * refresh. A refresh passes through StartRefreshRunnable, the layout's auto refresh,
 * PullRefreshHandler, RefreshDelayRunnable and RefreshHandler, which resets pageNo and calls
 * loadRooms. Each request method reads the stored userId and adds a JSON head and an MD5 key. It
 * then passes the reply to a response class in this package that writes into the package-private
 * fields here.
 */
package company.chat.coquettish.android.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Room;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.DialogUtils;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.view.activity.MainActivity;
import company.chat.coquettish.android.view.adapter.RoomListAdapter;
import company.chat.coquettish.android.widget.ToastHelper;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

public class MatchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in bindViews by casting the host, so the host must be a MainActivity.
     * ScrollToggleListener uses its fab.
     */
    MainActivity mainActivity;
    /**
     * Filled lazily from SocketService.getInstance by the response handlers.
     */
    SocketService socketService;
    /**
     * Page to request next. It starts at 1, RefreshHandler resets it to 1, and MatchBuyerResponse
     * raises it after a shown page.
     */
    int pageNo = 1;
    /**
     * Starts at 0, so the first loadRooms sees pageNo 1 > 0 and keeps requesting page 1.
     */
    int totalPages;
    /**
     * The rooms of the latest page. It is replaced by MatchBuyerResponse and edited in place by
     * updateRoomStatus.
     */
    List<Room> rooms;
    Handler refreshHandler;
    Animation showAnimation;
    Animation hideAnimation;
    RoomListAdapter roomAdapter;
    PtrClassicFrameLayout refreshLayout;
    private int position;
    private InitDataMineListener dataListener;
    private View rootView;
    private TextView titleText;
    TextView countText;
    private ProgressBar loadingBar;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    {
        // Handler() with no arguments binds to the looper of the thread that constructs the
        // fragment.
        this.refreshHandler = new RefreshHandler(this);
    }

    /**
     * Built during construction with this fragment. It is only registered on the RecyclerView in
     * setupListeners.
     */
    RecyclerView.OnScrollListener scrollListener = new ScrollToggleListener(this);

    PtrDefaultHandler ptrHandler = new PullRefreshHandler(this);

    /**
     * The position travels in the arguments Bundle so onCreate can read it back.
     */
    public static MatchFragment newInstance(int position) {
        Log.e("cccccccccccc", "newInstance");
        MatchFragment f = new MatchFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Asks the server to create an order for the clicked room, and CreateOrderResponse handles the
     * reply. Without a network it only shows a toast and sends nothing.
     */
    void createOrder(Room room) {
        if (!networkMonitor.isConnected()) {
            ToastHelper.makeToast(getActivity(), R.string.network_unavailable).show();
            return;
        }

        ProgressDialog loadingDialog = DialogUtils.showProgressDialogWithMessage(getActivity(), "请求中...");
        RequestParams params = new RequestParams();
        String jsonHead = new JsonParser(getActivity()).buildHttpHeadJson(getActivity());
        // -1 is used when no userId is stored.
        int buyerId = (Integer) SharedPrefs.get(getActivity(), "userId", -1);
        params.put("head", jsonHead);
        params.put("sellerId", room.getSellerId());
        params.put("buyerId", buyerId);
        params.put("price", room.getPrice());
        // Seller 5 and buyer 7 give "57", then the price, then "order". The leading "" keeps the
        // ids from being added as numbers.
        params.put("key", AppUtils.md5Sec("" + room.getSellerId() + buyerId + room.getPrice() + "order"));
        HttpUtils.sendRequest(new AppConfig().createOrderUrl,
                params, new CreateOrderResponse(this, loadingDialog, room));
    }

    /**
     * Must run after rootView is inflated. Every view field used by the response classes is set
     * here.
     */
    private void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.text_title_bar);
        countText = (TextView) rootView.findViewById(R.id.text_room_count);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptflayout_refresh_rooms);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_room);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_to_bottom);
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * Called from onActivityCreated, after onCreateView has bound recyclerView and refreshLayout.
     */
    private void setupListeners() {
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setPtrHandler(ptrHandler);
    }

    /**
     * Requests page pageNo of the buyer's room list, 10 rooms per page, and MatchBuyerResponse
     * handles the reply.
     */
    final void loadRooms() {
        if (!networkMonitor.isConnected()) {
            ToastHelper.makeToast(getActivity(), R.string.network_unavailable).show();
            return;
        }

        // Wraps past the last page. With totalPages 3, a pageNo of 4 becomes 1.
        if (pageNo > totalPages) {
            pageNo = 1;
        }

        RequestParams params = new RequestParams();
        String jsonHead = new JsonParser(getActivity()).buildHttpHeadJson(getActivity());
        int buyerId = (Integer) SharedPrefs.get(getActivity(), "userId", -1);
        params.put("head", jsonHead);
        params.put("buyerId", buyerId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        // With buyerId 7 and pageNo 2 the hashed string is "7210chat". The 10 in it is the same
        // number sent as pageSize, and the leading "" stops 7 + 2 from becoming 9.
        params.put("key", AppUtils.md5Sec("" + buyerId + pageNo + "10chat"));
        HttpUtils.sendRequest(new AppConfig().matchBuyerUrl, params, new MatchBuyerResponse(this, buyerId));
    }

    /**
     * Sends a cancel-match request with the stored userId under sellerId, while a progress dialog
     * shows. CancelMatchResponse handles the reply and closes the dialog.
     */
    final void cancelMatch() {
        if (!networkMonitor.isConnected()) {
            ToastHelper.makeToast(getActivity(), R.string.network_unavailable).show();
            return;
        }

        ProgressDialog loadingDialog = DialogUtils.showProgressDialogById(getActivity(), R.string.canceling_chat);
        RequestParams params = new RequestParams();
        String jsonHead = new JsonParser(getActivity()).buildHttpHeadJson(getActivity());
        int buyerId = (Integer) SharedPrefs.get(getActivity(), "userId", -1);
        params.put("head", jsonHead);
        params.put("sellerId", buyerId);
        // buyerId 7 hashes "7chat".
        params.put("key", AppUtils.md5Sec(buyerId + "chat"));

        HttpUtils.sendRequest(new AppConfig().cancelMatchUrl, params, new CancelMatchResponse(this, loadingDialog));
    }

    /**
     * Waits 150 ms on the refresh layout's queue before StartRefreshRunnable triggers its auto
     * refresh. A refresh also runs again after each successful cancel.
     */
    public void startRefresh() {
        refreshLayout.postDelayed(new StartRefreshRunnable(this), 150);
    }

    /**
     * super runs first so networkMonitor exists before the first refresh can reach loadRooms.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupListeners();
        startRefresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement InitDataMineListener fails attachment with a
            // ClassCastException naming it.
            dataListener = (InitDataMineListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement InitDataMineListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pull's delayed refresh must not run once the fragment is gone.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the position falls back to 0.
        position = (getArguments() != null) ? getArguments().getInt("position") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews needs rootView, so the inflate must come first.
        rootView = inflater.inflate(R.layout.fragment_room, null);
        bindViews();

        return rootView;
    }

    /**
     * Applies a seller status pushed from elsewhere to the matching room. Status 1 removes the
     * room, and any other status is stored on it. Non-numeric strings throw NumberFormatException.
     */
    public void updateRoomStatus(String status, String sellerId) {
        int statusCode = Integer.parseInt(status);
        int sellerIdValue = Integer.parseInt(sellerId);

        // A null or empty list leaves nothing to update.
        if (rooms != null && rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                Log.e("room", "-----updateList:");
                if (sellerIdValue == rooms.get(i).getSellerId()) {
                    if (statusCode == 1) {
                        // After this removal the indices shift, so the break below also keeps the
                        // loop from reading past the change.
                        rooms.remove(i);
                    } else {
                        // For example, status "3" for seller "42" marks that room 3, which
                        // RoomClickCallback shows as the seller-offline dialog.
                        rooms.get(i).setStatus(statusCode);
                    }
                    roomAdapter.updateData(rooms);
                    // Only the first room with this seller id is changed.
                    break;
                }
            }
        }
    }
}
