/*
 * Handles the reply to MainActivity's seller-match request. On a non-error reply it stores online
 * status 1, obtains SocketService if needed, starts a chat fragment refresh and sends status
 * ("2","1") over the socket. It then switches the main screen to its priced layout: the title
 * shows unitPrice, the bottom bar appears, the floating button hides and the drawer is locked
 * closed. onFinish dismisses the progress dialog.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import company.chat.coquettish.android.R;

import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.widget.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class MatchSellerResponseHandler extends JsonHttpResponseHandler {
  final MainActivity activity;
  final ProgressDialog dialog;

  MatchSellerResponseHandler(MainActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    Log.e("eeeeeeeeeeee", "matchSeller onFailure--throwable:" + throwable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
    Log.e("eeeeeeeeeeee", "matchSeller onSuccess--jsonObject:" + jsonObject);
    if (!AppUtils.isResponseError(activity, jsonObject, dialog)) {
      // 1 here and 0 in CancelMatchResponseHandler are the two values this code stores under
      // "onlinestatus".
      SharedPrefs.put(activity, "onlinestatus", 1);
      if(activity.socketService==null){
          activity.socketService = SocketService.getInstance();
      }
      activity.chatFragment.startRefresh();
      activity.socketService.sendStatus("2", "1");

      // Html.fromHtml renders the two font colors, and the &nbsp entities add spacing before the
      // price.
      activity.titleText.setText(Html.fromHtml("<font color=#ffffff>你的价格是</font>"
              + "<font color=#ffe200>&nbsp&nbsp￥"
              + activity.unitPrice
              + "/分钟</font>"));
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.fab.setVisibility(View.GONE);
        // The drawer stays shut while matched; CancelMatchResponseHandler and the "0" branch of
        // MainSessionReceiver unlock it.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }

  @Override
  public void onFinish()
  {
    dialog.dismiss();
  }
}
