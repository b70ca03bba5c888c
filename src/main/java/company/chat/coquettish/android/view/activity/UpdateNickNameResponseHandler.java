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

/**
 * Applies a nickname change only after the server accepts it; the new name comes from the caller,
 * not from the response.
 */
class UpdateNickNameResponseHandler extends JsonHttpResponseHandler
{
  final MainActivity activity;
  final ProgressDialog dialog;
  final String newNickName;

  UpdateNickNameResponseHandler(MainActivity paramMainActivity, ProgressDialog paramProgressDialog, String paramString)
  {
    this.activity = paramMainActivity;
    this.dialog = paramProgressDialog;
    this.newNickName = paramString;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    Log.e("eeeeeeeeeeee", "updateNickName onFailure--throwable:" + paramThrowable);
    ToastHelper.makeToast(this.activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    Log.e("eeeeeeeeeeee", "updateNickName onSuccess--jsonObject:" + paramJSONObject);
    if (!AppUtils.isResponseError(this.activity, paramJSONObject, this.dialog))
    {
      // Updates the field, the visible label and the nickName preference together so all three
      // agree.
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
