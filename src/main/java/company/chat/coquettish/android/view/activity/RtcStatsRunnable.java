/*
 * Copies received bytes, sent bytes and total duration from one RtcStats snapshot onto the
 * activity. The snapshot is fixed at construction, so each run writes the values from that moment.
 */
package company.chat.coquettish.android.view.activity;

import io.agora.rtc.IRtcEngineEventHandler;

class RtcStatsRunnable implements Runnable {

    final RoomActivity activity;
    final IRtcEngineEventHandler.RtcStats stats;

    RtcStatsRunnable(RoomActivity activity, IRtcEngineEventHandler.RtcStats stats) {
        this.activity = activity;
        this.stats = stats;
    }

    @Override
    public void run() {
        activity.rxBytes = stats.rxBytes;
        activity.txBytes = stats.txBytes;
        activity.totalDuration = stats.totalDuration;
    }
}
