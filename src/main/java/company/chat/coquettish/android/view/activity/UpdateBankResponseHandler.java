/*
 * Handles the reply to BankActivity's bank-details update. A network failure shows a toast, and a
 * non-error reply closes the screen with a result code. The progress dialog is dismissed in
 * onFinish either way.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.widget.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class UpdateBankResponseHandler extends JsonHttpResponseHandler {
  final BankActivity activity;
  final ProgressDialog dialog;

  UpdateBankResponseHandler(BankActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    Log.e("eeeeeeeeeeee", "updateBank onFailure--throwable:" + throwable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
    Log.e("eeeeeeeeeeee", "updateBank onSuccess--jsonObject:" + jsonObject);
    if (!AppUtils.isResponseError(activity, jsonObject, dialog)) {
      // -1 equals Activity.RESULT_OK, which tells an activity that started BankActivity for a
      // result that the update succeeded.
      activity.setResult(-1);
      activity.finish();
    }
  }

  @Override
  public void onFinish() {
    dialog.dismiss();
  }
}
