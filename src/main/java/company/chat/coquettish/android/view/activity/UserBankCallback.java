/*
 * Loads the user's bank account for AdvanceActivity and shows it in bankNameText as the bank name
 * followed by the last four characters of bankCode. The Base64 dataCollection decodes to JSON with
 * bankName and bankCode, and bankCode is also stored on the activity. Parse errors are silently
 * dropped, and network failures toast.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.Base64Util;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UserBankCallback extends JsonHttpResponseHandler {

    final AdvanceActivity activity;

    UserBankCallback(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "getUserBank onSuccess--jsonObject:" + jsonObject);
        if (!AppUtils.isResponseError(activity, jsonObject, null)) {
            try {
                String dataCollection = jsonObject.getString("dataCollection");
                // The literal text null and an empty string both mean no data, which leaves the
                // label unchanged.
                if (dataCollection != null && !dataCollection.equals("null") && dataCollection.length() != 0) {
                    JSONObject object = new JSONObject(Base64Util.decode(dataCollection));
                    String bankName = object.getString("bankName");
                    activity.bankCode = object.getString("bankCode");
                    // This takes the characters from length-4 to length, so 12345678 gives 5678.
                    // bankCode needs at least four characters or substring throws
                    // StringIndexOutOfBoundsException, which the JSONException catch does not
                    // cover.
                    activity.bankNameText.setText(bankName + "（尾号" + activity.bankCode.substring(activity
                            .bankCode.length() - 4, activity.bankCode.length()) + "）");
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "getUserBank onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.network_error).show();
    }
}
