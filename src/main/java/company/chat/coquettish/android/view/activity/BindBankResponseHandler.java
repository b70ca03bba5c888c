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

/**
 * Handles the bind-bank request; the progress dialog is dismissed in onFinish after success or
 * failure.
 */
class BindBankResponseHandler extends JsonHttpResponseHandler {
  final BankActivity activity;
  final ProgressDialog dialog;

  BindBankResponseHandler(BankActivity paramBankActivity, ProgressDialog paramProgressDialog) {
    activity = paramBankActivity;
    dialog = paramProgressDialog;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable) {
    Log.e("eeeeeeeeeeee", "bindBank onFailure--throwable:" + paramThrowable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject) {
    Log.e("eeeeeeeeeeee", "bindBank onSuccess--jsonObject:" + paramJSONObject);
    // When isResponseError accepts the response, this opens AdvanceActivity with the balance and
    // closes this screen. It then broadcasts sessionSucc=true so MainSessionReceiver reloads user
    // info.
    if (!AppUtils.isResponseError(activity, paramJSONObject, dialog)) {
      Intent localIntent = new Intent(activity, AdvanceActivity.class);
      localIntent.putExtra("balance", activity.balance);
      activity.startActivity(localIntent);
      activity.finish();
      localIntent = new Intent("action_main_seesion");
      localIntent.putExtra("sessionSucc", true);
      activity.sendBroadcast(localIntent);
    }
  }

  @Override
  public void onFinish() {
    dialog.dismiss();
  }
}
