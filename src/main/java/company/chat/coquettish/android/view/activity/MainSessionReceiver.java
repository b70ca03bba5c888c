/*
 * Receives three broadcast actions for MainActivity. The session action sets loggedIn and reloads
 * user info. A seller status update is passed to the chat fragment. The online/match notice
 * switches the main screen between its idle layout and its priced layout.
 */
package company.chat.coquettish.android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;

class MainSessionReceiver extends BroadcastReceiver {
  final MainActivity activity;

  MainSessionReceiver(MainActivity activity) {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("action_main_seesion")) {
      // BindBankResponseHandler sends this action with sessionSucc true; if the extra is missing,
      // it reads as false.
      activity.loggedIn = intent.getBooleanExtra("sessionSucc", false);
      activity.loadUserInfo();
    }else if(action.equals("action_seller_status")){
      String status= intent.getStringExtra("status");
      String sellerId= intent.getStringExtra("sellerId");
      Log.e("room", "-----status:"+status+"---sellerId:"+sellerId);
      // Both extras are passed through as received, with no check for null.
      activity.chatFragment.updateRoomStatus(status, sellerId);
    }else if(action.equals("action_seller_isonline")){
      String ismatch= intent.getStringExtra("ismatch");
      String price= intent.getStringExtra("price");
      Log.e("room", "----ACTION_SELLER_ISONLINE:"+ismatch);
      // ismatch "0" restores the idle layout; any other value shows the price bar, hides the
      // floating button and locks the drawer closed.
      if(ismatch.equals("0")){
        activity.bottomBar.setVisibility(View.GONE);
        activity.fab.setVisibility(View.VISIBLE);
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }else{
        // Same title markup as MatchSellerResponseHandler, but the price comes from the broadcast
        // rather than from unitPrice.
        activity.titleText.setText(Html.fromHtml("<font color=#ffffff>你的价格是</font>"
                + "<font color=#ffe200>&nbsp&nbsp￥"
                + price + "/分钟</font>"));
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.fab.setVisibility(View.GONE);
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }
    }
  }
}
