/*
 * Base for call screens: RtcEventForwarder calls these report methods with RTC engine events, and
 * each is an empty hook a subclass overrides to react to that event.
 */
package company.chat.coquettish.android.activity;

import io.agora.rtc.IRtcEngineEventHandler;

public class CallEventActivity extends BaseActivity {

	public void reportError(int error) {
	}

	public void reportLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
	}

	public void reportRtcStats(IRtcEngineEventHandler.RtcStats stats) {
	}

	public void reportUserJoined(int uid, int elapsed) {
	}

	public void reportUserMuteVideo(int uid, boolean muted) {
	}

	public void reportUserOffline(int uid) {
	}

	public void reportFirstVideoDecoded(int uid, int width, int height, int elapsed) {
	}
}
