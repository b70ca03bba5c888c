/*
 * Leaves the current RTC channel through the activity's rtcEngine when run.
 */
package company.chat.coquettish.android.view.activity;

class LeaveChannelRunnable implements Runnable {

    final RoomActivity activity;

    LeaveChannelRunnable(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rtcEngine.leaveChannel();
    }
}
