/*
 * A countdown that does its work only when it ends. At that point it sets callStatus to "3", sends
 * that status and an order cancel through the socket service, stops the media player, shows a
 * toast and leaves the room.
 */
package company.chat.coquettish.android.view.activity;

import android.os.CountDownTimer;
import android.util.Log;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;

class CallTimeoutTimer extends CountDownTimer {

    final RoomActivity activity;

    public CallTimeoutTimer(RoomActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.callStatus = "3";
        Log.e("room", "30s无人接听:");
        activity.socketService.sendOrderStatus(activity.orderId, activity.userType, activity.callStatus, "0");
        activity.socketService.sendOrderCancel(activity.toUserId, activity.orderId, "0");
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        ToastHelper.makeToast(activity, R.string.no_one_chat).show();
        activity.onBackPressed();
    }

    /**
     * Ticks are ignored. The total time comes from the constructor's millisInFuture.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
