/*
 * Logs the user out when the confirm button is pressed. It clears the login flag, removes the
 * stored userId and session, and stops SocketService. It then resets the activity's header and
 * menu through the outer menu listener's activity.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.SharedPrefs;

class LogoutListener implements DialogInterface.OnClickListener {
    final MainMenuItemClickListener outer;

    LogoutListener(MainMenuItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared first, because the menu adapter below reads it to decide whether to
        // show the logout entry.
        outer.activity.loggedIn = false;
        SharedPrefs.remove(outer.activity, "userId");
        SharedPrefs.remove(outer.activity, "session");
        Intent socketIntent = new Intent(outer.activity, SocketService.class);
        outer.activity.stopService(socketIntent);
        outer.activity.loginText.setText("请登录");
        outer.activity.nicknameEdit.setVisibility(View.GONE);
        outer.activity.menuAdapter.setShowLogout(outer.activity.loggedIn);
        // Without this call the list keeps showing the logout entry until it next redraws.
        outer.activity.menuAdapter.notifyDataSetChanged();
    }
}
