/*
 * Receives RTC engine callbacks and relays each one to the CallEventActivity given to setTarget,
 * calling the matching report method with the same arguments. Each handler reads the target once
 * into a local, then does nothing if it is null, so events that arrive before a target is set or
 * after it is cleared are dropped. onUserOffline passes on only the uid and drops the reason.
 */
package company.chat.coquettish.android.activity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Conveys Rtc events to the target activity.
 */
public class RtcEventForwarder extends IRtcEngineEventHandler {

	/**
	 * Null until setTarget is called; setting null again detaches the activity so later events are
	 * ignored.
	 */
	private CallEventActivity target;

	public CallEventActivity getTarget() {
		return target;
	}

	public void setTarget(CallEventActivity target) {
		this.target = target;
	}

	@Override
	public void onError(int error) {
		CallEventActivity callTarget = getTarget();
		if (callTarget != null) {
			callTarget.reportError(error);
		}
	}

	@Override
	public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
		CallEventActivity callTarget = getTarget();
		if (callTarget != null) {
			callTarget.reportFirstVideoDecoded(uid, width, height, elapsed);
		}
	}

	@Override
	public void onLeaveChannel(RtcStats stats) {
		CallEventActivity callTarget = getTarget();
		if (callTarget != null) {
			callTarget.reportLeaveChannel(stats);
		}
	}

	@Override
	public void onRtcStats(RtcStats stats) {
		CallEventActivity callTarget = getTarget();
		if (callTarget != null) {
			callTarget.reportRtcStats(stats);
		}
	}

	@Override
	public void onUserJoined(int uid, int elapsed) {
		CallEventActivity callTarget = getTarget();
		if (callTarget != null) {
			callTarget.reportUserJoined(uid, elapsed);
		}
	}

	@Override
	public void onUserMuteVideo(int uid, boolean muted) {
		CallEventActivity callTarget = getTarget();
		if (callTarget != null) {
			callTarget.reportUserMuteVideo(uid, muted);
		}
	}

	@Override
	public void onUserOffline(int uid, int reason) {
		CallEventActivity callTarget = getTarget();
		if (callTarget != null) {
			callTarget.reportUserOffline(uid);
		}
	}
}
