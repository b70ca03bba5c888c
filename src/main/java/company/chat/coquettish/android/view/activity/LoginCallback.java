/*
 * Handles the login reply for RegActivity. On a reply with no error it stores the user's id,
 * session, portrait and nickname in SharedPrefs, dismisses the registration dialog and starts
 * SocketService. It then either checks for a red envelope or closes the screen and broadcasts the
 * session state, depending on codeRequested. A malformed body clears loggedIn, and a network
 * failure only toasts.
 */
package company.chat.coquettish.android.view.activity;

import android.content.Intent;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends JsonHttpResponseHandler {

    private final RegActivity activity;

    LoginCallback(RegActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing runs on finish, so the dialog stays open after a failure and is dismissed only on a
     * parsed success.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "login onSuccess");
        if (!AppUtils.isResponseError(activity, jsonObject, null)) {
            // loggedIn is set before parsing; the catch clears it again when a field is missing.
            activity.loggedIn = true;
            try {
                // All four fields are read before any is stored. A missing field therefore throws
                // before SharedPrefs changes and leaves earlier login data as it was.
                JSONObject object = jsonObject.getJSONObject("dataCollection");
                int userId = object.getInt("userId");
                String session = object.getString("session");
                String portrait = object.getString("portrait");
                String nickName = object.getString("nickName");
                SharedPrefs.put(activity, "userId", userId);
                SharedPrefs.put(activity, "session", session);
                SharedPrefs.put(activity, "portrait", portrait);
                SharedPrefs.put(activity, "nickName", nickName);
                activity.dialog.dismiss();

                // The service starts only after the new session values are stored.
                Intent intent = new Intent(activity, SocketService.class);
                activity.startService(intent);
                // codeRequested picks the path. When false, it toasts and checks for a red
                // envelope. When true, it closes the screen without animation and broadcasts the
                // session result.
                if (!activity.codeRequested) {
                    ToastHelper.makeToast(activity, R.string.log_success).show();
                    activity.checkRedEnvelope();
                } else {
                    activity.finish();
                    activity.overridePendingTransition(-1, -1);
                    Intent sessIntent = new Intent("action_main_seesion");
                    // loggedIn is true on this path, so this broadcast reports success.
                    sessIntent.putExtra("sessionSucc", activity.loggedIn);
                    activity.sendBroadcast(sessIntent);
                }
            } catch (JSONException e) {
                // The dialog is not dismissed here, which leaves the form open for another try.
                activity.loggedIn = false;
                ToastHelper.makeToast(activity, R.string.network_error).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "login onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.network_error).show();
    }
}
