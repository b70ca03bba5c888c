/*
 * Reacts to two room broadcasts, action_room_call and action_room_hang_up. Both stop and release
 * the media player, and any other action is ignored.
 */
package company.chat.coquettish.android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;

class CallBroadcastReceiver extends BroadcastReceiver {

    final RoomActivity activity;

    CallBroadcastReceiver(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_room_call")) {
            // The player is set to null after release, so later null checks elsewhere skip it.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            // For userType "0", a toast is shown and the order timer is cancelled and cleared
            // before the screen is left.
            if (activity.userType.equals("0")) {
                ToastHelper.makeToast(activity, R.string.local_called_other).show();
                if (activity.orderTimer != null) {
                    activity.orderTimer.cancel();
                    activity.orderTimer = null;
                }
            }
            activity.onBackPressed();
        } else if (action.equals("action_room_hang_up")) {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            // Only userType "1" ends the call here, through endCall("0"). Other user types only
            // have the player stopped.
            if (activity.userType.equals("1")) {
                activity.endCall("0");
            }
        }
    }
}
