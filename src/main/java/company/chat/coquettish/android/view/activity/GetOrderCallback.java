/*
 * Parses the order sent back for RoomActivity and stores it on the activity. It then shows the
 * side bar with the per-minute price and starts an 11-second OrderCountdownTimer that ticks each
 * second. Error replies end at AppUtils.isResponseError, and a network failure shows a toast.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GetOrderCallback extends JsonHttpResponseHandler {

    final RoomActivity activity;

    GetOrderCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {//成功时调用
        Log.e("room", "getorder onSuccess--jsonObject:" + jsonObject);
        if (AppUtils.isResponseError(activity, jsonObject, null)) {
            return;
        } else {
            try {
                String data = jsonObject.getString("dataCollection");
                // An empty dataCollection leaves the order untouched and starts no countdown.
                if (data != null && data.length() != 0) {
                    // The order must be set before the timer starts, because
                    // OrderCountdownTimer.onFinish reads it.
                    activity.order = new JsonParser(activity).parseOrder(data);
                    activity.sideBar.setVisibility(View.VISIBLE);
                    activity.balanceText.setText("计费倒计时\n" + activity.order.getUnitPriceDto() + "元/分钟");
                    // The timer runs 11000 ms with 1000 ms ticks. OrderCountdownTimer shows the
                    // whole seconds left and starts billing when it ends.
                    activity.matchTimer = new OrderCountdownTimer(activity, 11000L, 1000L);
                    activity.matchTimer.start();
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {//错误时调用
        Log.e("eeeeeeeeeeee", "getorder onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.neterror).show();
    }

    @Override
    public void onFinish() {
    }
}
