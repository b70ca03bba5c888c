/*
 * Does nothing when run, and the stored activity is never read.
 */
package company.chat.coquettish.android.view.activity;

class NoOpRunnable implements Runnable {

    final RoomActivity activity;

    NoOpRunnable(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
