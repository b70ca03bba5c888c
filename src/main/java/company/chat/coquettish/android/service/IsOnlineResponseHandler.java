/*
 * Handles the reply to the online-state request that SocketService sends after each socket
 * connect. A good reply becomes a broadcast sent through the same service, and a bad one is left
 * to AppUtils.isResponseError to report.
 */
package company.chat.coquettish.android.service;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Passes the seller's own matching state (dataCollection {"ismatch","price"}) on as
 * action_seller_isonline, so MainActivity restores the online or the offline layout.
 */
class IsOnlineResponseHandler extends JsonHttpResponseHandler {

    final SocketService service;

    IsOnlineResponseHandler(SocketService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "isOnline onSuccess--jsonObject:" + jsonObject);
        // With no dialog passed, an error reply only toasts the server's message or the network
        // error.
        if (!AppUtils.isResponseError(service, jsonObject, null)) {
            JSONObject object = jsonObject.optJSONObject("dataCollection");
            // A good reply without a dataCollection object sends no broadcast at all.
            if (object != null) {
                Intent intent = new Intent("action_seller_isonline");
                // optString yields "" for a missing key, so receivers get empty strings rather
                // than null.
                intent.putExtra("ismatch", object.optString("ismatch"));
                intent.putExtra("price", object.optString("price"));
                service.sendBroadcast(intent);
            }
        }
    }

    /**
     * A failed request is only logged: no toast and no broadcast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "isOnline onFailure--throwable:" + throwable);
    }
}
