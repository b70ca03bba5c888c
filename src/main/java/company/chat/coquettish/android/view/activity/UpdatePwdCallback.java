/*
 * Completes a password update. A valid reply carries userId and session, which are saved; then the
 * dialog closes, the screen finishes, SocketService starts and a session broadcast goes out. Error
 * replies stop at AppUtils.isResponseError, and a network failure shows a toast.
 */
package company.chat.coquettish.android.view.activity;

import android.content.Intent;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePwdCallback extends JsonHttpResponseHandler {

    final RegActivity activity;

    UpdatePwdCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {//成功时调用
        // the response carries the session token, so it is not logged
        Log.e("eeeeeeeeeeee", "updatePwd onSuccess");
        if (AppUtils.isResponseError(activity, jsonObject, null)) {
            return;
        } else {
            // Set before parsing; the catch below clears it again when dataCollection, userId or
            // session is missing.
            activity.loggedIn = true;
            try {
                // All three reads come before any write, so a missing field stores nothing in
                // SharedPrefs.
                JSONObject object = jsonObject.getJSONObject("dataCollection");
                int userId = object.getInt("userId");
                String session = object.getString("session");
                SharedPrefs.put(activity, "userId", userId);
                SharedPrefs.put(activity, "session", session);
                // The credentials are saved before the service is started and the broadcast is
                // sent.
                activity.dialog.dismiss();
                // finish() runs before startService, and the activity object is still used for the
                // calls that follow within this method.
                activity.finish();
                Intent serviceIntent = new Intent(activity, SocketService.class);
                activity.startService(serviceIntent);
                activity.overridePendingTransition(-1, -1);
                // sessionSucc carries loggedIn, which is true on this path.
                Intent sessIntent = new Intent("action_main_seesion");
                sessIntent.putExtra("sessionSucc", activity.loggedIn);
                activity.sendBroadcast(sessIntent);
            } catch (JSONException e) {
                activity.loggedIn = false;
                // When a field is missing, the dialog stays open and the screen remains.
                ToastHelper.makeToast(activity, R.string.neterror).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {//错误时调用
        Log.e("eeeeeeeeeeee", "updatePwd onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.neterror).show();
    }

    @Override
    public void onFinish() {
    }
}
