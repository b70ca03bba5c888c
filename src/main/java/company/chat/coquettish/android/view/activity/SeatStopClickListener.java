/*
 * Calls switchVideoView with 0 for the stored position, the counterpart of SeatStartClickListener,
 * which passes 1.
 */
package company.chat.coquettish.android.view.activity;

import android.view.View;

class SeatStopClickListener implements View.OnClickListener {

    final RoomActivity activity;
    final int position;

    SeatStopClickListener(RoomActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.switchVideoView(0, position, false);
    }
}
