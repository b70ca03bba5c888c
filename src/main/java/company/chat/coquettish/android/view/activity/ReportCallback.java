/*
 * Shows the outcome of a report as a toast. When the reply parses, the toast holds the server's
 * resultMessage. When the reply is null or the request fails, a network error toast is shown.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server's result for a report from RoomActivity. The progress dialog is dismissed only
 * in onFinish().
 */
class ReportCallback extends JsonHttpResponseHandler {

    final RoomActivity activity;
    final ProgressDialog dialog;

    ReportCallback(RoomActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {//成功时调用
        Log.e("room", "report onSuccess--jsonObject:" + jsonObject);
        // A null body gets the same network error toast as onFailure.
        if (jsonObject == null) {
            ToastHelper.makeToast(activity, R.string.neterror).show();
        } else {
            try {
                // A reply without resultMessage shows no toast at all, because the exception is
                // swallowed.
                String message = jsonObject.getString("resultMessage");
                ToastHelper.makeToast(activity, message).show();
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {//错误时调用
        Log.e("room", "report onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.neterror).show();
    }

    @Override
    public void onFinish() {
        // Runs after onSuccess or onFailure, so the dialog closes on every outcome.
        dialog.dismiss();
    }
}
