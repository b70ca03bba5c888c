// Stand-in for the Agora RTC SDK's render target (io.agora.rtc.video.VideoCanvas): the view, the
// render mode and the user id that the engine's setup calls receive.
package io.agora.rtc.video;

import android.view.SurfaceView;

public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_ADAPTIVE = 3;

    final SurfaceView view;
    final int renderMode;
    final int uid;

    public VideoCanvas(SurfaceView view) {
        this(view, RENDER_MODE_HIDDEN, 0);
    }

    public VideoCanvas(SurfaceView view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
