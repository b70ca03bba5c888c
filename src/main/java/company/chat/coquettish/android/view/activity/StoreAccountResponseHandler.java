package company.chat.coquettish.android.view.activity;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Only logs the outcome. Unlike the other handlers, neither success nor failure changes the UI or
 * shows a toast.
 */
class StoreAccountResponseHandler extends JsonHttpResponseHandler
{
  final MainActivity activity;

  StoreAccountResponseHandler(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    Log.e("eeeeeeeeeeee", "storeAccount onFailure--throwable:" + paramThrowable);
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    Log.e("eeeeeeeeeeee", "storeAccount onSuccess--jsonObject:" + paramJSONObject);
  }

  @Override
  public void onFinish()
  {
  }
}
