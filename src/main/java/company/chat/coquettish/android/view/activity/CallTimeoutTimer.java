package company.chat.coquettish.android.view.activity;

import android.os.CountDownTimer;
import android.util.Log;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.ui.ToastHelper;

/**
 * Acts once, when the countdown ends with no answer. Ticks are ignored.
 */
class CallTimeoutTimer extends CountDownTimer {

    final RoomActivity activity;

    public CallTimeoutTimer(RoomActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.statusCode = "3";
        Log.e("room", "30s无人接听:");
        // Status "3" is sent before the "0" result. After that the ringtone is released and the
        // activity backs out.
        activity.socketService.sendCallStatus(activity.orderId, activity.userType, activity.statusCode, "0");
        activity.socketService.sendCallResult(activity.toUserId, activity.orderId, "0");
        if (activity.ringtonePlayer != null) {
            activity.ringtonePlayer.stop();
            activity.ringtonePlayer.release();
            activity.ringtonePlayer = null;
        }
        ToastHelper.makeToast(activity, R.string.no_one_chat).show();
        activity.onBackPressed();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
