/*
 * Handles one page of the match-buyer room list. It stores totalPages, replaces the fragment's
 * rooms and adapter with the parsed page, and hooks room clicks to a RoomClickCallback. pageNo
 * moves forward only after a page is shown. onFinish always ends the pull-to-refresh animation.
 */
package company.chat.coquettish.android.view.fragment;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.view.adapter.RoomListAdapter;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class MatchBuyerResponse extends JsonHttpResponseHandler {
    final MatchFragment fragment;
    /**
     * The current user's id, which RoomClickCallback compares with each room's seller id.
     */
    final int buyerId;

    MatchBuyerResponse(MatchFragment fragment, int buyerId) {
        this.fragment = fragment;
        this.buyerId = buyerId;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "matchBuyer onFailure--throwable:" + throwable);
        ToastHelper.makeToast(fragment.getActivity(), R.string.server_not_responding).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "matchBuyer onSuccess--jsonObject:" + jsonObject);
        if (AppUtils.isResponseError(fragment.getActivity(), jsonObject, null)) {
            return;
        }

        try {
            // totalPages is stored before the collection checks, so loadRooms can wrap pageNo even
            // when this page is empty.
            fragment.totalPages = jsonObject.getInt("totalPage");
            String collection = jsonObject.getString("dataCollection");
            // An empty collection returns before pageNo++, so the same page is asked for next
            // time.
            if (collection == null || collection.length() == 0) {
                return;
            }
            // The list is replaced, not appended to, so only the latest page is ever shown.
            fragment.rooms = new JsonParser(fragment.getActivity()).parseRooms(collection);
            if (fragment.rooms == null) {
                return;
            }

            // The count shows rooms on this page: at most 10, since loadRooms asks for pageSize
            // 10.
            fragment.countText.setText(fragment.rooms.size() + "");
            fragment.roomAdapter = new RoomListAdapter(fragment.getActivity(), fragment.rooms);
            fragment.recyclerView.setAdapter(fragment.roomAdapter);
            // The callback gets this response so it can reach both buyerId and the fragment.
            fragment.roomAdapter.setOnRoomClickListener(new RoomClickCallback(this));
        } catch (JSONException e) {
            ToastHelper.makeToast(fragment.getActivity(), R.string.network_error).show();
            return;
        }
        // Reached only after a page was parsed and shown. A JSONException returns above without
        // advancing.
        fragment.pageNo++;
    }

    @Override
    public void onFinish() {
        // Runs on success, failure and early return alike, so the pull indicator never stays
        // spinning.
        fragment.refreshLayout.refreshComplete();
    }
}
