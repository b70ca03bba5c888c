/*
 * Loads the user's profile into MainActivity. A resultCode of 2 puts the screen into the
 * logged-out state. Any other code with a non-empty dataCollection is parsed by JsonParser into
 * userInfo. That object then sets the cached portrait and nickname, the login text, the avatar,
 * and the menu's balance and logout row. A blank dataCollection or malformed JSON leaves
 * everything unchanged.
 */
package company.chat.coquettish.android.view.activity;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.Base64Util;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.widget.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler
{
  final MainActivity activity;

  UserInfoResponseHandler(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    Log.e("eeeeeeeeeeee", "getUserInfo onFailure--throwable:" + throwable);
    ToastHelper.makeToast(this.activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject)
  {
    Log.e("eeeeeeeeeeee", "getUserInfo onSuccess--jsonObject:" + jsonObject);
    // A null body gets the same toast as a network failure.
    if (jsonObject == null) {
      ToastHelper.makeToast(this.activity, R.string.network_error).show();
    }
    else
    {
      try
      {
        // If resultCode is missing, getInt throws, and the empty catch below swallows it without
        // changing anything.
        if (jsonObject.getInt("resultCode") == 2)
        {
          // Only the flag, the login text and the nickname edit change here; userInfo and the menu
          // adapter keep their previous values.
          this.activity.loggedIn = false;
          this.activity.loginText.setText("请登录");
          this.activity.nicknameEdit.setVisibility(View.GONE);
        }
        else
        {
          String dataCollection = jsonObject.getString("dataCollection");
          // The literal text "null" is treated like a missing value, as is an empty string; either
          // leaves the screen as it was.
          if ((dataCollection != null) && (!dataCollection.equals("null")) && (dataCollection.length() != 0))
          {
            this.activity.loggedIn = true;
            this.activity.nicknameEdit.setVisibility(View.VISIBLE);
            this.activity.userInfo = new JsonParser(this.activity).parseUserInfo(dataCollection);
            // The raw values are stored before the fallback below, so an empty nickname is saved
            // as empty even though the phone number is shown.
            SharedPrefs.put(this.activity, "portrait", this.activity.userInfo.getPortrait());
            SharedPrefs.put(this.activity, "nickName", this.activity.userInfo.getNickName());
            this.activity.portraitUrl = this.activity.userInfo.getPortrait();
            this.activity.nickname = this.activity.userInfo.getNickName();
            // If there is no nickname, the mobile number is shown instead: with an empty nickname,
            // loginText displays getMobilePhone().
            if (AppUtils.isEmpty(this.activity.nickname))
              this.activity.nickname = this.activity.userInfo.getMobilePhone();
            this.activity.loginText.setText(this.activity.nickname);
            if (!AppUtils.isEmpty(this.activity.portraitUrl))
            {
              // Portrait values go through Base64Util.decode before URI parsing; an empty
              // portrait uses the bundled default image.
              Uri uri = Uri.parse(Base64Util.decode(this.activity.portraitUrl));
              this.activity.avatarView.setImageURI(uri);
            }
            else
            {
              this.activity.avatarView.setImageResource(R.mipmap.ic_default_avatar);
            }
            // Menu changes come last; notifyDataSetChanged redraws the rows with the new balance
            // and shows the logout row.
            this.activity.menuAdapter.setBalance(this.activity.userInfo.getMoney());
            this.activity.menuAdapter.setShowLogout(this.activity.loggedIn);
            this.activity.menuAdapter.notifyDataSetChanged();
          }
        }
      }
      catch (JSONException e)
      {
      }
    }
  }

  @Override
  public void onFinish()
  {
  }
}
