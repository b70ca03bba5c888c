/*
 * Handles the SMS code reply for RegActivity in one of two modes chosen at construction. With
 * startTimer set, it only starts the 60-second countdown. Otherwise it reads resultCode, switches
 * the dialog from the code step to the password step titled with the mobile number, and sets up
 * that step for the returned case. The reply is not passed through AppUtils.isResponseError here.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeCallback extends JsonHttpResponseHandler {

    final RegActivity activity;
    /**
     * True to only run the countdown; false to read resultCode and switch to the password step.
     */
    final boolean startTimer;

    SmsCodeCallback(RegActivity activity, boolean startTimer) {
        this.activity = activity;
        this.startTimer = startTimer;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "getSmsCode onSuccess--jsonObject:" + jsonObject);
        if (this.startTimer) {
            // The timer is created once and then reused. 60000 ms at 1000 ms ticks gives 60 ticks.
            if (this.activity.smsTimer == null) {
                this.activity.smsTimer = new SmsCountdownTimer(this.activity, 60000L, 1000L);
            }
            this.activity.smsTimer.start();
        } else {
            try {
                // This is read before any view changes, so a reply without resultCode leaves the
                // code step as it was.
                int resultCode = jsonObject.getInt("resultCode");
                this.activity.codeLayout.setVisibility(View.GONE);
                this.activity.passwordLayout.setVisibility(View.VISIBLE);
                this.activity.negativeButton.setVisibility(View.VISIBLE);
                // The step switch happens for any resultCode. Codes other than -1 and 1 leave the
                // frame, hint, button text and codeRequested as they were.
                this.activity.dialog.setTitle(this.activity.mobile);
                // -1 means a known phone: the code frame is hidden and codeRequested becomes true,
                // so the next submit logs in (in password mode it updates the password).
                if (resultCode == -1) {
                    this.activity.passwordFrame.setVisibility(View.GONE);
                    this.activity.passwordHintLayout.setHint(this.activity.getResources().getString(R.string.re_password));
                    this.activity.positiveButton.setText(R.string.register);
                    this.activity.codeRequested = true;
                    this.activity.passwordLoginText.setVisibility(View.VISIBLE);
                } else if (resultCode == 1) {
                    this.activity.codeRequested = false;
                    if (this.activity.smsTimer == null) {
                        this.activity.smsTimer = new SmsCountdownTimer(this.activity, 60000L, 1000L);
                    }
                    this.activity.smsTimer.start();
                    this.activity.passwordFrame.setVisibility(View.VISIBLE);
                    this.activity.passwordHintLayout.setHint(this.activity.getResources().getString(R.string.password_hint));
                    this.activity.positiveButton.setText(R.string.login);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "getSmsCode onFailure--throwable:" + throwable);
        ToastHelper.makeToast(this.activity, R.string.network_error).show();
    }
}
