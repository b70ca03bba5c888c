/*
 * Runs one billing step on the UI thread. On every 30th value of callSeconds, counting from 0, it
 * sends an order status and adds half the unit price to usedMoney.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.widget.ToastHelper;

class BillingTickRunnable implements Runnable {

    final BillingTimerTask task;

    BillingTickRunnable(BillingTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.callSeconds % 30 == 0) {
            task.activity.callStatus = "2";
            task.activity.socketService.sendOrderStatus(task.activity.orderId + "", task.activity.userType, task.activity.callStatus, "2");
        }

        if (task.activity.callSeconds % 30 == 0) {
            // With a unit price of 3.0, ticks 0, 30 and 60 each add 1.5, giving 4.5.
            task.activity.usedMoney += task.activity.order.getUnitPriceDto() / 2.0f;
            if (task.activity.userType.equals("0")) {
                Log.e("room", "---  usedMoney:" + task.activity.usedMoney + "--order.getBuyerOwnMoney():" + task.activity.order.getBuyerOwnMoney());
                // Only userType "0" is checked. Reaching the buyer's own money ends the call with
                // "2" and returns before callSeconds rises.
                if (task.activity.usedMoney >= task.activity.order.getBuyerOwnMoney()) {
                    Log.e("room", "---余额不足");
                    ToastHelper.makeToast(task.activity, R.string.low_balance).show();
                    task.activity.endCall("2");
                    return;
                }
            }
            // Rounds to two places: 4.567 becomes 456.7, then 457, then 4.57. The float cast keeps
            // the division from being whole-number.
            task.activity.priceText.setText((float) Math.round(task.activity.usedMoney * 100) / 100 + "元");
        }
        task.activity.callSeconds++;
    }
}
