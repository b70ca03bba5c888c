/*
 * Handles the server reply to an add-money request for RechargeActivity. The progress dialog
 * passed in is dismissed in onFinish, whatever the outcome. A reply with no error carries a Base64
 * dataCollection that decodes to JSON holding orderId. That id and this callback's amount go to a
 * single-choice payment dialog, and its PaymentChoiceListener starts the payment. A network
 * failure or malformed JSON ends in a network_error toast.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.Base64Util;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AddMoneyCallback extends JsonHttpResponseHandler {

    final RechargeActivity activity;
    final ProgressDialog dialog;
    /**
     * Order amount as typed. PaymentChoiceListener multiplies it by 100, so it must parse as an
     * int.
     */
    final String amount;

    AddMoneyCallback(RechargeActivity activity, ProgressDialog dialog, String amount) {
        this.activity = activity;
        this.dialog = dialog;
        this.amount = amount;
    }

    @Override
    public void onFinish() {
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "addMoney onSuccess--jsonObject:" + jsonObject);
        if (!AppUtils.isResponseError(this.activity, jsonObject, this.dialog)) {
            try {
                final String dataCollection = jsonObject.getString("dataCollection");
                // getString returns the literal text null for a JSON null, so that text counts as
                // empty too. An empty payload shows no dialog and no message.
                if (dataCollection != null && !dataCollection.equals("null") && dataCollection.length() != 0) {
                    String content = Base64Util.decode(dataCollection);
                    JSONObject object = new JSONObject(content);
                    String orderId = object.getString("orderId");
                    Log.e("ggggggggggggggggg", "---orderId:" + orderId);
                    // The single entry sits at index 0, the only case PaymentChoiceListener acts
                    // on. The -1 below leaves it unchecked.
                    String[] entries = new String[]{"支付宝"};
                    new AlertDialog.Builder(this.activity).setTitle("选择支付方式").setSingleChoiceItems(entries, -1,
                            new PaymentChoiceListener(this, orderId))
                            .create().show();
                }
            } catch (JSONException e) {
                ToastHelper.makeToast(this.activity, R.string.network_error).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "addMoney onFailure--throwable:" + throwable);
        ToastHelper.makeToast(this.activity, R.string.network_error).show();
    }
}
