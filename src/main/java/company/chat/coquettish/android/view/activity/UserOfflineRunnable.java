/*
 * Logs that the remote user went offline and ends the call through endCall("0"), as a hang-up
 * broadcast does for userType "1".
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

class UserOfflineRunnable implements Runnable {

    final RoomActivity activity;

    UserOfflineRunnable(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("room", "---- run() onUserOffline");
        activity.endCall("0");
    }
}
