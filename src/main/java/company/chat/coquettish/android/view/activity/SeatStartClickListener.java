/*
 * Calls switchVideoView with 1 for the stored position, the same call SeatInflateRunnable makes
 * when a seat is set up.
 */
package company.chat.coquettish.android.view.activity;

import android.view.View;

class SeatStartClickListener implements View.OnClickListener {

    final RoomActivity activity;
    final int position;

    SeatStartClickListener(RoomActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.switchVideoView(1, position, false);
    }
}
