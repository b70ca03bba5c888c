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

/**
 * Reverses MatchSellerResponseHandler: stores onlinestatus 0, sends status "1" instead of "2" and
 * restores the fab and drawer.
 */
class CancelMatchResponseHandler extends JsonHttpResponseHandler {
  final MainActivity activity;
  final ProgressDialog dialog;

  CancelMatchResponseHandler(MainActivity paramMainActivity, ProgressDialog paramProgressDialog) {
    activity = paramMainActivity;
    dialog = paramProgressDialog;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable) {
    Log.e("eeeeeeeeeeee", "cancleMatch onFailure--throwable:" + paramThrowable);
    ToastHelper.makeToast(activity, R.string.network_error).show();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject) {
    Log.e("room", "cancleMatch onSuccess--jsonObject:" + paramJSONObject);
    // Passes null instead of the dialog to isResponseError; the dialog is still dismissed in
    // onFinish.
    if (!AppUtils.isResponseError(activity, paramJSONObject, null)) {
        SharedPrefs.put(activity, "onlinestatus", 0);
        if(activity.socketService==null){
            activity.socketService = SocketService.getInstance();
        }
        activity.chatFragment.startRefresh();
        activity.socketService.sendStatus("1","1");

        activity.bottomBar.setVisibility(View.GONE);
        activity.fab.setVisibility(View.VISIBLE);
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
  }

  @Override
  public void onFinish()
  {
    dialog.dismiss();
  }
}
