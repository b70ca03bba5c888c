/*
 * Adds one to elapsedSeconds and shows the total in tipText. From 3600 upward the format is
 * h:mm:ss, and below that it is mm:ss.
 */
package company.chat.coquettish.android.view.activity;

class ElapsedTimeUpdater implements Runnable {

    final ElapsedTimerTask task;

    ElapsedTimeUpdater(ElapsedTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.elapsedSeconds += 1;
        // For example, 3725 shows 1:02:05, while 125 shows 02:05.
        if (task.activity.elapsedSeconds >= 3600)
            task.activity.tipText.setText(String.format("%d:%02d:%02d", task.activity.elapsedSeconds / 3600, task.activity.elapsedSeconds % 3600 / 60, task.activity.elapsedSeconds % 60));
        else
            task.activity.tipText.setText(String.format("%02d:%02d", task.activity.elapsedSeconds % 3600 / 60, task.activity.elapsedSeconds % 60));
    }
}
