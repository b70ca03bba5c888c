/*
 * Handles the reply to a red-envelope claim during registration. A reply without an error shows
 * the server's resultMessage, then closes RegActivity and broadcasts the session state. An error
 * reply is left to AppUtils, and a network failure toasts and keeps the screen open.
 */
package company.chat.coquettish.android.view.activity;

import android.content.Intent;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RedEnvelopeCallback extends JsonHttpResponseHandler {

    final RegActivity activity;

    RedEnvelopeCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "getRedEnvelope onSuccess--jsonObject:" + jsonObject);
        if (!AppUtils.isResponseError(activity, jsonObject, null)) {
            try {
                // A missing message is ignored so that the close and broadcast below still run.
                String resultMessage = jsonObject.getString("resultMessage");
                ToastHelper.makeToast(activity, resultMessage).show();
            } catch (JSONException e) {
            }
            activity.finish();
            activity.overridePendingTransition(-1, -1);
            Intent sessIntent = new Intent("action_main_seesion");
            // The receiver gets loggedIn as RegActivity holds it at this point.
            sessIntent.putExtra("sessionSucc", activity.loggedIn);
            activity.sendBroadcast(sessIntent);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "getRedEnvelope onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.network_error).show();
    }
}
