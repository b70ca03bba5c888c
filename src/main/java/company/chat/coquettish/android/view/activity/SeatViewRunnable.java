/*
 * Prepares the room when a remote seat appears. For userType "0", it stops the media player,
 * cancels the order timer, swaps the control bar for the connecting and accept bars, starts an
 * 11-second OrderCountdownTimer and sends status "3". Then, for any user, it adds the seat view if
 * none exists.
 */
package company.chat.coquettish.android.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import company.chat.coquettish.android.R;

class SeatViewRunnable implements Runnable {

    final RoomActivity activity;
    final int seatIndex;

    SeatViewRunnable(RoomActivity activity, int seatIndex) {
        this.activity = activity;
        this.seatIndex = seatIndex;
    }

    @Override
    public void run() {
        if (activity.userType.equals("0")) {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            if (activity.orderTimer != null) {
                activity.orderTimer.cancel();
                activity.orderTimer = null;
            }
            activity.controlBar.setVisibility(View.GONE);
            activity.connectingBar.setVisibility(View.VISIBLE);
            activity.acceptBar.setVisibility(View.VISIBLE);
            activity.sideBar.setVisibility(View.VISIBLE);
            // activity.order must already be set here, since its unit price is read.
            activity.balanceText.setText("计费倒计时\n" + activity.order.getUnitPriceDto() + "元/分钟");
            activity.matchTimer = new OrderCountdownTimer(activity, 11000L, 1000L);
            activity.matchTimer.start();
            activity.reportButton.setVisibility(View.VISIBLE);
            activity.sendType = "3";
            activity.socketService.sendStatus(activity.sendType, activity.userType);
        }
        // The lookup uses the absolute index, so a seat with that id is added at most once. The
        // loading state is shown only when a new seat is added.
        if (activity.remoteViewsContainer.findViewById(Math.abs(seatIndex)) == null) {
            View seat = activity.getLayoutInflater().inflate(R.layout.seat, null);
            seat.setId(Math.abs(seatIndex));
            activity.remoteViewsContainer.addView(seat, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activity.setLoadingVisible(true);
        }
    }
}
