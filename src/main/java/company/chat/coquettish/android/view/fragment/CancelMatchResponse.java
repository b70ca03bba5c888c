/*
 * Handles the server's reply to MatchFragment.cancelMatch. On success it stores onlinestatus 0,
 * reloads the room list and reports status over the socket. On failure it shows a toast. Either
 * way, the progress dialog opened by cancelMatch is closed in onFinish.
 */
package company.chat.coquettish.android.view.fragment;

import android.app.ProgressDialog;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONObject;

class CancelMatchResponse extends JsonHttpResponseHandler {
    final ProgressDialog dialog;
    final MatchFragment fragment;

    CancelMatchResponse(MatchFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "cancleMatch onFailure--throwable:" + throwable);
        // A transport failure only shows a toast, and the stored online status is left unchanged.
        ToastHelper.makeToast(fragment.getActivity(), R.string.server_not_responding).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("room", "cancleMatch onSuccess--jsonObject:" + jsonObject);
        // An error reply stops here, so onlinestatus stays as it was and no refresh runs.
        if (AppUtils.isResponseError(fragment.getActivity(), jsonObject, null)) {
            return;
        }

        // RoomClickCallback blocks new orders while this value is 1, so writing 0 lets the next
        // room click place an order.
        SharedPrefs.put(fragment.getActivity(), "onlinestatus", 0);
        // The socket service is fetched on first use and kept on the fragment for later replies.
        if (fragment.socketService == null) {
            fragment.socketService = SocketService.getInstance();
        }

        fragment.startRefresh();
        fragment.socketService.sendStatus("1", "1");
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
