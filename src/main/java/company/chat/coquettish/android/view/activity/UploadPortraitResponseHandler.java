package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.Base64Util;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.widget.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the portrait upload; the progress dialog is dismissed in onFinish on every outcome.
 */
class UploadPortraitResponseHandler extends JsonHttpResponseHandler
{
  final MainActivity activity;
  final ProgressDialog dialog;

  UploadPortraitResponseHandler(MainActivity paramMainActivity, ProgressDialog paramProgressDialog)
  {
    this.activity = paramMainActivity;
    this.dialog = paramProgressDialog;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    Log.e("eeeeeeeeeeee", "uploadPortrait onFailure--throwable:" + paramThrowable);
    ToastHelper.makeToast(this.activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    Log.e("eeeeeeeeeeee", "uploadPortrait onSuccess--jsonObject:" + paramJSONObject);
    if (!AppUtils.isResponseError(this.activity, paramJSONObject, this.dialog))
    {
      try
      {
        // dataCollection holds the new portrait value. It is shown first, then saved under the
        // same portrait key that UserInfoResponseHandler writes. A missing field is swallowed and
        // nothing changes.
        String portrait = paramJSONObject.getString("dataCollection");
        Uri uri = Uri.parse(Base64Util.decode(portrait));
        this.activity.avatarView.setImageURI(uri);
        SharedPrefs.put(this.activity, "portrait", portrait);
      }
      catch (JSONException localJSONException)
      {
      }
    }
  }

  @Override
  public void onFinish()
  {
    this.dialog.dismiss();
  }
}
