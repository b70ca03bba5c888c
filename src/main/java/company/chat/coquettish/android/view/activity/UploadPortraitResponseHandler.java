/*
 * Handles the reply to MainActivity's portrait upload. On a non-error reply the dataCollection
 * string is decoded with Base64Util, parsed as a URI and shown in the avatar view. The undecoded
 * string is saved under "portrait", the same encoded form UserInfoResponseHandler stores. Failures
 * show a network toast and onFinish dismisses the progress dialog.
 */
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

class UploadPortraitResponseHandler extends JsonHttpResponseHandler
{
  final MainActivity activity;
  final ProgressDialog dialog;

  UploadPortraitResponseHandler(MainActivity activity, ProgressDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    Log.e("eeeeeeeeeeee", "uploadPortrait onFailure--throwable:" + throwable);
    ToastHelper.makeToast(this.activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject)
  {
    Log.e("eeeeeeeeeeee", "uploadPortrait onSuccess--jsonObject:" + jsonObject);
    if (!AppUtils.isResponseError(this.activity, jsonObject, this.dialog))
    {
      try
      {
        // If the reply has no dataCollection string, getString throws, the catch below ignores it,
        // and the avatar and stored value stay unchanged.
        String portrait = jsonObject.getString("dataCollection");
        // The reply carries the portrait location in encoded form, so it is decoded before
        // Uri.parse.
        Uri uri = Uri.parse(Base64Util.decode(portrait));
        this.activity.avatarView.setImageURI(uri);
        SharedPrefs.put(this.activity, "portrait", portrait);
      }
      catch (JSONException e)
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
