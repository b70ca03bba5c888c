/*
 * Handles the reply to MainActivity's version check. The status field of the dataCollection object
 * decides the outcome. Status "3" shows the version_newest toast unless the check is silent. Any
 * other status opens an update dialog with the server's content text and an update button that
 * launches updateUrl through VersionUpdateClickListener.
 */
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

class UpdateVersionResponseHandler extends JsonHttpResponseHandler {
  final MainActivity activity;
  /**
   * When true, only the up-to-date toast is suppressed; failure toasts and the update dialog still
   * appear.
   */
  final boolean silent;

  UpdateVersionResponseHandler(MainActivity activity, boolean silent) {
    this.activity = activity;
    this.silent = silent;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    Log.e("eeeeeeeeeeee", "updateVersion onFailure--throwable:" + throwable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
    Log.e("eeeeeeeeeeee", "updateVersion onSuccess--jsonObject:" + jsonObject);
    if (!AppUtils.isResponseError(activity, jsonObject, null)) {
      try {
        JSONObject data = jsonObject.getJSONObject("dataCollection");
        // getJSONObject throws, and does not return null, when the key is missing or is not an
        // object; that exception is swallowed below. This check therefore mainly skips an empty
        // object.
        if ((data != null) && (data.length() != 0)) {
          String status = data.getString("status");
          if (status.equals("3")) {
              if (!silent) {
                  ToastHelper.makeToast(activity, R.string.version_newest).show();
              }
          } else {
            String content = data.getString("content");
            String updateUrl = data.getString("updateUrl");

            AlertDialog updateDialog = new AlertDialog.Builder(activity).setTitle(R.string.update_title).setMessage(content).setNegativeButton(R.string.update_later, null).setPositiveButton(R.string.update_now, new VersionUpdateClickListener(this, updateUrl)).create();
            // Touching outside never closes the dialog, whatever the status.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            updateDialog.show();
            // AlertDialog creates its buttons only during show(), so the visibility changes must
            // come after that call.
            Button negativeButton = updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // Status "1" lets Back close the dialog and shows the later button. Status "2" blocks
            // Back and hides that button, leaving only the update action. Any other status keeps a
            // non-cancelable dialog with both buttons.
            if(status.equals("1")) {
                updateDialog.setCancelable(true);
                negativeButton.setVisibility(View.VISIBLE);
            }else if(status.equals("2")) {
                updateDialog.setCancelable(false);
                negativeButton.setVisibility(View.GONE);
            }
          }
        }
      } catch (JSONException e){
      }
    }
  }

  @Override
  public void onFinish()
  {
  }
}
