// Stand-in for the Agora RTC SDK's video engine (io.agora.rtc.RtcEngine): no camera, codec or
// network. It keeps the event handler given to create, accepts the setup, mute and switch calls
// (answering 0 as the SDK does on success), records the channel joined, and answers leaveChannel
// with the handler's onLeaveChannel. The remote user's events (joined, first video decoded, muted,
// offline, stats) are played by a run or a test through getEventHandler().
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * A plain SurfaceView; nothing is rendered into it.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The handler given to create: the same object the engine's own events go to.
     */
    public IRtcEngineEventHandler getEventHandler() {
        return handler;
    }

    /**
     * The channel of the last joinChannel, or null before it and after leaveChannel.
     */
    public String getChannel() {
        return channel;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int stopEchoTest() {
        return 0;
    }

    public int setPreferHeadset(boolean enabled) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        return 0;
    }

    /**
     * Leaves the channel and tells the handler at once, on the calling thread.
     */
    public int leaveChannel() {
        channel = null;
        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return 0;
    }
}
