/*
 * Applies a nickname change once the server accepts it. The name captured when the request was
 * made becomes MainActivity's nickname, is shown in the login text and is saved under "nickName"
 * in shared preferences. Failures show a network toast, and the progress dialog is dismissed in
 * onFinish.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.widget.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class UpdateNickNameResponseHandler extends JsonHttpResponseHandler
{
  final MainActivity activity;
  final ProgressDialog dialog;
  /**
   * The name the user submitted; the reply body is never read for it.
   */
  final String newNickName;

  UpdateNickNameResponseHandler(MainActivity activity, ProgressDialog dialog, String newNickName)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.newNickName = newNickName;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    Log.e("eeeeeeeeeeee", "updateNickName onFailure--throwable:" + throwable);
    ToastHelper.makeToast(this.activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject)
  {
    Log.e("eeeeeeeeeeee", "updateNickName onSuccess--jsonObject:" + jsonObject);
    if (!AppUtils.isResponseError(this.activity, jsonObject, this.dialog))
    {
      // The UI and the stored value change only after a non-error reply, so a rejected change
      // leaves the old name showing.
      this.activity.nickname = this.newNickName;
      this.activity.loginText.setText(this.activity.nickname);
      SharedPrefs.put(this.activity, "nickName", this.activity.nickname);
    }
  }

  @Override
  public void onFinish()
  {
    this.dialog.dismiss();
  }
}
