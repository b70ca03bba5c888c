/*
 * Receives the JSON reply to a withdrawal request made from AdvanceActivity. An error reply, as
 * judged by AppUtils.isResponseError, ends handling. Otherwise a session broadcast goes out and an
 * alert is shown whose OK button finishes the activity. A network failure shows a toast.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.util.AppUtils;

import org.json.JSONObject;

/**
 * Handles the withdrawal request from AdvanceActivity. The progress dialog is dismissed only in
 * onFinish(), not on the success or failure paths.
 */
class ApplyWithdrawalCallback extends JsonHttpResponseHandler {

    final AdvanceActivity activity;
    final ProgressDialog dialog;

    ApplyWithdrawalCallback(AdvanceActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {//成功时调用
        Log.e("eeeeeeeeeeee", "applyWithdrawal onSuccess--jsonObject:" + jsonObject);
        // The progress dialog is passed to isResponseError as well, and nothing further runs here
        // when it reports an error.
        if (AppUtils.isResponseError(activity, jsonObject, dialog)) {
            return;
        } else {
            // Sends action_main_seesion with sessionSucc set to true, so receivers of that action
            // hear of the result before the alert appears.
            Intent sessIntent = new Intent("action_main_seesion");
            sessIntent.putExtra("sessionSucc", true);
            activity.sendBroadcast(sessIntent);
            // AdvanceDismissListener reads this callback's activity field to finish the screen
            // once OK is pressed.
            new AlertDialog.Builder(activity).setMessage(R.string.advance_tip).setPositiveButton(R.string.ok, new AdvanceDismissListener(this)).create().show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {//错误时调用
        Log.e("eeeeeeeeeeee", "applyWithdrawal onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.neterror).show();
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
