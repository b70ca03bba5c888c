/*
 * Runs on the Timer's thread and hands each tick to the UI thread, where BillingTickRunnable
 * changes the views.
 */
package company.chat.coquettish.android.view.activity;

import java.util.TimerTask;

class BillingTimerTask extends TimerTask {

    final RoomActivity activity;

    BillingTimerTask(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new BillingTickRunnable(this));
    }
}
