/*
 * Moves each Timer tick onto the UI thread, where ElapsedTimeUpdater updates the on-screen time.
 */
package company.chat.coquettish.android.view.activity;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {

    final RoomActivity activity;

    ElapsedTimerTask(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ElapsedTimeUpdater(this));
    }
}
