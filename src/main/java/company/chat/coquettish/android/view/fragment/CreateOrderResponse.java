/*
 * Handles the server's reply to MatchFragment.createOrder for one room. A good reply carries an
 * order in dataCollection. That order is parsed, the seller is told about it over the socket, and
 * RoomActivity opens for the room's channel. Failures and bad JSON show a toast, and onFinish
 * closes the loading dialog in every case.
 */
package company.chat.coquettish.android.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Order;
import company.chat.coquettish.android.bean.Room;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.view.activity.RoomActivity;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderResponse extends JsonHttpResponseHandler {
    final ProgressDialog dialog;
    final MatchFragment fragment;
    final Room room;

    CreateOrderResponse(MatchFragment fragment, ProgressDialog loadingDialog, Room room) {
        this.fragment = fragment;
        this.dialog = loadingDialog;
        this.room = room;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "create onFailure--throwable:" + throwable);
        ToastHelper.makeToast(fragment.getActivity(), R.string.server_not_responding).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "create onSuccess--jsonObject:" + jsonObject);
        // The loading dialog is given to the error check too, and an error reply leaves before any
        // order is parsed.
        if (AppUtils.isResponseError(fragment.getActivity(), jsonObject, dialog)) {
            return;
        }

        try {
            // getString throws JSONException if the key is missing, which lands in the catch below
            // as a network-error toast.
            String collection = jsonObject.getString("dataCollection");
            // An empty or null collection ends the handler silently: no socket message and no room
            // screen.
            if (collection != null && collection.length() != 0) {
                Order order = new JsonParser(fragment.getActivity()).parseOrder(collection);
                if (fragment.socketService == null) {
                    fragment.socketService = SocketService.getInstance();
                }
                // Ids are sent as strings. A seller id of 42 becomes "42" through the + ""
                // concatenation.
                fragment.socketService.sendOrder(order.getSellerId() + "",
                        order.getRedisOrderId() + "", "1");

                Intent intent = new Intent(fragment.getActivity(), RoomActivity.class);
                // The leading "" forces string concatenation. A channelPrefix of "room_" and
                // seller id 42 give "room_42".
                intent.putExtra("EXTRA_CHANNEL_ID", "" + AppConfig.channelPrefix + room.getSellerId());
                intent.putExtra("usertype", "0");
                // Putting the Order object as an extra only compiles if Order is Serializable or
                // Parcelable.
                intent.putExtra("order", order);
                intent.putExtra("tonickname", room.getNickName());
                intent.putExtra("tousericon", room.getHeadm());
                fragment.startActivity(intent);
            }
        } catch (JSONException e) {
            ToastHelper.makeToast(fragment.getActivity(), R.string.network_error).show();
        }
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
