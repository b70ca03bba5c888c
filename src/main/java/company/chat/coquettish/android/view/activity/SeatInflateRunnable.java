/*
 * Finds or creates the seat view for a remote user, clears its video container and switches video
 * on for that id. It then sets the buttons' visibility and shows the loading state.
 */
package company.chat.coquettish.android.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import company.chat.coquettish.android.R;

class SeatInflateRunnable implements Runnable {

    final RoomActivity activity;
    final int viewId;

    SeatInflateRunnable(RoomActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public void run() {
        // Views are looked up and given ids by absolute value, so -5 and 5 share one seat.
        View seat = activity.remoteViewsContainer.findViewById(Math.abs(viewId));
        if (seat == null) {
            seat = activity.getLayoutInflater().inflate(R.layout.seat, null);
            seat.setId(Math.abs(viewId));
            activity.remoteViewsContainer.addView(seat, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        activity.remoteVideoContainer = (FrameLayout) seat.findViewById(R.id.remote_video_container);
        activity.remoteVideoContainer.removeAllViews();
        // The tag keeps the signed viewId, unlike the view id.
        activity.remoteVideoContainer.setTag(viewId);
        // pendingSwitch is cleared before switchVideoView(1, ...) runs.
        activity.pendingSwitch = false;
        activity.switchVideoView(1, viewId, false);
        // Buttons are hidden only when videoMode is 256.
        if (seat != null && 256 == activity.videoMode)
            seat.findViewById(R.id.buttons).setVisibility(View.GONE);
        else
            seat.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
        activity.setLoadingVisible(true);
    }
}
