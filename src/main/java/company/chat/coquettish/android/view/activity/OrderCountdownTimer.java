/*
 * Shows the pre-billing countdown on screen in whole seconds. When it ends, it sends status "3"
 * and order status "1", hides the side bar, and then starts the elapsed and billing timers.
 */
package company.chat.coquettish.android.view.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

class OrderCountdownTimer extends CountDownTimer {

    final RoomActivity activity;

    public OrderCountdownTimer(RoomActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division, so 10400 ms left shows 10.
        activity.durationText.setText((millisUntilFinished / 1000) + "");
    }

    @Override
    public void onFinish() {
        activity.sendType = "3";
        activity.socketService.sendStatus(activity.sendType, activity.userType);
        activity.callStatus = "1";
        Log.e("room", "------order2:" + String.valueOf(activity.order));
        // activity.order must be set by now, since its Redis order id is read here.
        activity.socketService.sendOrderStatus(activity.order.getRedisOrderId() + "", activity.userType, activity.callStatus, "2");
        activity.sideBar.setVisibility(View.GONE);
        activity.startElapsedTimer();
        activity.startBillingTimer();
    }
}
