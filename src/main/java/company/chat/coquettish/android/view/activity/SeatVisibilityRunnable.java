package company.chat.coquettish.android.view.activity;

import android.view.View;

import company.chat.coquettish.android.R;

/**
 * Shows a seat's buttons when videoMode is 257, or when it is 256 and keepVisible is set. Otherwise
 * it hides them.
 */
class SeatVisibilityRunnable implements Runnable {

    final RoomActivity activity;
    final int viewId;
    final boolean keepVisible;

    SeatVisibilityRunnable(RoomActivity activity, int viewId, boolean keepVisible) {
        this.activity = activity;
        this.viewId = viewId;
        this.keepVisible = keepVisible;
    }

    @Override
    public void run() {
        // Expects a seat with this absolute id to exist in the container already.
        View seat = activity.remoteViewsContainer.findViewById(Math.abs(viewId));
        View buttons = seat.findViewById(R.id.buttons);
        buttons.setVisibility(257 == activity.videoMode ||
                (256 == activity.videoMode && keepVisible)
                ? View.VISIBLE : View.GONE);
        seat.invalidate();
    }
}
