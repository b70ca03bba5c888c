/*
 * Handles the reply to MainActivity's cancel-match request. On a non-error reply it stores online
 * status 0 and makes sure a SocketService instance exists. It then starts a chat fragment refresh,
 * sends a status over the socket and returns the main screen to its idle layout with the bottom
 * bar hidden, the floating button shown and the drawer unlocked. A failure shows a network toast,
 * and the progress dialog is dismissed in onFinish.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.support.v4.widget.DrawerLayout;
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

class CancelMatchResponseHandler extends JsonHttpResponseHandler {
  final MainActivity activity;
  final ProgressDialog dialog;

  CancelMatchResponseHandler(MainActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    Log.e("eeeeeeeeeeee", "cancleMatch onFailure--throwable:" + throwable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
    Log.e("room", "cancleMatch onSuccess--jsonObject:" + jsonObject);
    // null is passed instead of the dialog here, so dismissing it is left entirely to onFinish.
    if (!AppUtils.isResponseError(activity, jsonObject, null)) {
        SharedPrefs.put(activity, "onlinestatus", 0);
        // The socket service is fetched lazily because sendStatus below needs a non-null instance.
        if(activity.socketService==null){
            activity.socketService = SocketService.getInstance();
        }
        activity.chatFragment.startRefresh();
        // Sends ("1","1"); MatchSellerResponseHandler sends ("2","1") for the opposite change.
        activity.socketService.sendStatus("1","1");

        activity.bottomBar.setVisibility(View.GONE);
        activity.fab.setVisibility(View.VISIBLE);
        // Unlocking lets the menu drawer open again after MatchSellerResponseHandler or
        // MainSessionReceiver locked it closed.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
  }

  @Override
  public void onFinish()
  {
    dialog.dismiss();
  }
}
