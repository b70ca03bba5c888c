package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.JsonHttpResponseHandler;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.widget.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When silent is true, the up-to-date toast is suppressed; a request failure still shows a toast.
 */
class UpdateVersionResponseHandler extends JsonHttpResponseHandler {
  final MainActivity activity;
  final boolean silent;

  UpdateVersionResponseHandler(MainActivity paramMainActivity, boolean paramBoolean) {
    activity = paramMainActivity;
    silent = paramBoolean;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable) {
    Log.e("eeeeeeeeeeee", "updateVersion onFailure--throwable:" + paramThrowable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject) {
    Log.e("eeeeeeeeeeee", "updateVersion onSuccess--jsonObject:" + paramJSONObject);
    if (!AppUtils.isResponseError(activity, paramJSONObject, null)) {
      try {
        // An empty or missing dataCollection shows nothing, and JSON errors are swallowed.
        JSONObject data = paramJSONObject.getJSONObject("dataCollection");
        if ((data != null) && (data.length() != 0)) {
          String str3 = data.getString("status");
          // Status "3" shows no dialog. "1" shows a dismissible dialog with a negative button, and
          // "2" hides that button and blocks cancelling. Other values keep the dialog
          // non-cancelable with the button visible.
          if (str3.equals("3")) {
              if (!silent) {
                  ToastHelper.makeToast(activity, R.string.version_newest).show();
              }
          } else {
            String str1 = data.getString("content");
            String str2 = data.getString("updateUrl");

            AlertDialog updateDialog = new AlertDialog.Builder(activity).setTitle(R.string.update_title).setMessage(str1).setNegativeButton(R.string.update_later, null).setPositiveButton(R.string.update_now, new VersionUpdateClickListener(this, str2)).create();
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            // getButton returns the negative button only after show, so cancelability and button
            // visibility are adjusted afterwards.
            updateDialog.show();
            Button negativeButton = updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if(str3.equals("1")) {
                updateDialog.setCancelable(true);
                negativeButton.setVisibility(View.VISIBLE);
            }else if(str3.equals("2")) {
                updateDialog.setCancelable(false);
                negativeButton.setVisibility(View.GONE);
            }
          }
        }
      } catch (JSONException localJSONException){
      }
    }
  }

  @Override
  public void onFinish()
  {
  }
}
