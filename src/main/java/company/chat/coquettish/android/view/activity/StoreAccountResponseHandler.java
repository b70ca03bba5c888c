/*
 * Handles the reply to MainActivity's store-account request by logging it only. Success and
 * failure both go to the error log, nothing in the activity changes and onFinish does nothing.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class StoreAccountResponseHandler extends JsonHttpResponseHandler
{
  final MainActivity activity;

  StoreAccountResponseHandler(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    // Unlike the other handlers, a failure shows no toast, so the user is not told.
    Log.e("eeeeeeeeeeee", "storeAccount onFailure--throwable:" + throwable);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject)
  {
    Log.e("eeeeeeeeeeee", "storeAccount onSuccess--jsonObject:" + jsonObject);
  }

  @Override
  public void onFinish()
  {
  }
}
