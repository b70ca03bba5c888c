/*
 * Decides where the app goes after the welcome screen checks the session. resultCode 1 marks the
 * user logged in, and any other value marks them logged out. In both cases it opens GuideActivity
 * or MainActivity, chosen by showGuide, passes loggedIn as sessionSucc and finishes. A null reply
 * or a network failure shows a toast and stays on this screen.
 */
package company.chat.coquettish.android.view.activity;

import android.content.Intent;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SessionCheckCallback extends JsonHttpResponseHandler {

    final WelcomeActivity activity;
    final boolean showGuide;

    SessionCheckCallback(WelcomeActivity activity, boolean showGuide) {
        this.activity = activity;
        this.showGuide = showGuide;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {//成功时调用
        Log.e("eeeeeeeeeeee", "sessionIsInvalid onSuccess--jsonObject:" + jsonObject);
        if (jsonObject == null) {
            ToastHelper.makeToast(activity, R.string.neterror).show();
            return;
        }
        // A missing resultCode shows the same toast and leaves the user on this screen.
        try {
            int resultCode = jsonObject.getInt("resultCode");
            // For example, resultCode 0 or 2 both set loggedIn to false but still move on to the
            // next screen.
            if (resultCode == 1) {
                activity.loggedIn = true;
            } else {
                activity.loggedIn = false;
            }
            Intent intent;
            if (showGuide)
                intent = new Intent(activity, GuideActivity.class);
            else
                intent = new Intent(activity, MainActivity.class);
            intent.putExtra("sessionSucc", activity.loggedIn);
            activity.startActivity(intent);
            // finish() follows startActivity, so the welcome screen is removed from the back
            // stack.
            activity.finish();
        } catch (JSONException e) {
            ToastHelper.makeToast(activity, R.string.neterror).show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {//错误时调用
        Log.e("eeeeeeeeeeee", "sessionIsInvalid onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.neterror).show();
    }

    @Override
    public void onFinish() {
    }
}
