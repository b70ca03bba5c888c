/*
 * Handles the registration reply for RegActivity. A reply without an error is followed straight
 * away by a call to activity.login, and a network failure shows a network_error toast.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONObject;

class RegisterCallback extends JsonHttpResponseHandler {

    final RegActivity activity;

    RegisterCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    /**
     * If the response carries no error, this calls login. The body is not parsed further, so
     * there is no JSON failure path.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "register onSuccess--jsonObject:" + jsonObject);
        if (!AppUtils.isResponseError(activity, jsonObject, null)) {
            activity.login();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // No state changes on failure, so the registration form stays as it was and can be
        // submitted again.
        Log.e("eeeeeeeeeeee", "register onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.network_error).show();
    }
}
