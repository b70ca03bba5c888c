/*
 * Decides what follows the red-envelope check. When AppUtils reports an error in the reply,
 * RegActivity closes and broadcasts the session state at once. Otherwise a custom dialog offers
 * two actions, wired by tag to SessionDismissClickListener and RedEnvelopeRetryClickListener,
 * which share this callback's activity and the dialog. A network failure only toasts and leaves
 * the screen open.
 */
package company.chat.coquettish.android.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.DialogUtils;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONObject;

class RedEnvelopeCheckCallback extends JsonHttpResponseHandler {

    final RegActivity activity;

    RedEnvelopeCheckCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "isHaveRedEnvelope onSuccess--jsonObject:" + jsonObject);
        // An error reply ends the flow the same way SessionDismissClickListener does.
        if (AppUtils.isResponseError(activity, jsonObject, null)) {
            activity.finish();
            activity.overridePendingTransition(-1, -1);
            Intent sessIntent = new Intent("action_main_seesion");
            sessIntent.putExtra("sessionSucc", activity.loggedIn);
            activity.sendBroadcast(sessIntent);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_red_envelope_check,
                    null);
            AlertDialog dialog = DialogUtils.showCustomDialog(activity, view);
            // The tags are autoboxed Integers, so the layout's views must carry Integer tags 0 and
            // 1. Otherwise findViewWithTag returns null and this call throws.
            view.findViewWithTag(0).setOnClickListener(new SessionDismissClickListener(this, dialog));
            view.findViewWithTag(1).setOnClickListener(new RedEnvelopeRetryClickListener(this, dialog));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "isHaveRedEnvelope onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.network_error).show();
    }


}
