/*
 * Starts the 60-second resend countdown once a password-reset SMS code request gets a JSON reply.
 * A failure shows a network error toast instead.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONObject;

class PwdSmsCodeCallback extends JsonHttpResponseHandler {

    final RegActivity activity;

    PwdSmsCodeCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {//成功时调用
        Log.e("eeeeeeeeeeee", "getUpdatePwdSmsCode onSuccess--jsonObject:" + jsonObject);
        // The timer is created once and kept on the activity, so repeated requests restart the
        // same SmsCountdownTimer.
        if (activity.smsTimer == null)
            activity.smsTimer = new SmsCountdownTimer(activity, 60000, 1000);
        // No result code is read, so any JSON reply starts the countdown.
        activity.smsTimer.start();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {//错误时调用
        Log.e("eeeeeeeeeeee", "getUpdatePwdSmsCode onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.neterror).show();
    }

    @Override
    public void onFinish() {
    }
}
