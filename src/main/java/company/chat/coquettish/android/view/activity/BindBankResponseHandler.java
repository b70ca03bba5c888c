/*
 * Handles the reply to BankActivity's card-binding request. On a non-error reply it opens
 * AdvanceActivity with the activity's balance, closes the bank screen and broadcasts a session
 * notice. A failure shows a network toast, and onFinish dismisses the progress dialog whatever the
 * outcome.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.widget.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class BindBankResponseHandler extends JsonHttpResponseHandler {
  final BankActivity activity;
  final ProgressDialog dialog;

  BindBankResponseHandler(BankActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    Log.e("eeeeeeeeeeee", "bindBank onFailure--throwable:" + throwable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
    Log.e("eeeeeeeeeeee", "bindBank onSuccess--jsonObject:" + jsonObject);
    // The dialog is passed to isResponseError together with the reply; the screen change happens
    // only when that call reports no error.
    if (!AppUtils.isResponseError(activity, jsonObject, dialog)) {
      Intent intent = new Intent(activity, AdvanceActivity.class);
      intent.putExtra("balance", activity.balance);
      activity.startActivity(intent);
      // The bank screen is finished so that going back from AdvanceActivity skips the binding
      // form.
      activity.finish();
      // MainSessionReceiver handles this action: it sets MainActivity.loggedIn from sessionSucc
      // and reloads the user info, refreshing the balance shown in the menu.
      Intent sessIntent = new Intent("action_main_seesion");
      sessIntent.putExtra("sessionSucc", true);
      activity.sendBroadcast(sessIntent);
    }
  }

  @Override
  public void onFinish() {
    dialog.dismiss();
  }
}
