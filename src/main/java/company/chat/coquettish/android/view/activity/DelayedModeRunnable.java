package company.chat.coquettish.android.view.activity;

/**
 * Calls refreshRemoteViews with 256, the same videoMode value the seat runnables compare against.
 */
class DelayedModeRunnable implements Runnable {

    final RoomActivity activity;

    DelayedModeRunnable(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshRemoteViews(256);
    }
}
