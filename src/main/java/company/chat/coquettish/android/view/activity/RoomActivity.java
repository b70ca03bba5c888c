/*
 * Runs one paid video call screen. It reads the user's role, the peer's name and icon, and the
 * order ids from the launching intent. It then either rings until the user accepts, or creates the
 * RTC engine, shows local video and joins the channel named in the intent. Engine callbacks (user
 * joined, first frame, mute, offline, stats, leave) come in through the report overrides and are
 * posted to the UI thread as small runnables that share this activity's fields. Call and order
 * status go out through the shared SocketService, and leaving goes through onBackPressed.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.activity.CallEventActivity;
import company.chat.coquettish.android.bean.Order;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.network.NetworkMonitor;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.Base64Util;
import company.chat.coquettish.android.util.DialogUtils;
import company.chat.coquettish.android.util.SharedPrefs;

import io.agora.rtc.IRtcEngineEventHandler.RtcStats;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

public class RoomActivity extends CallEventActivity {
    /**
     * Set by initAgoraEngine and passed as the first argument of rtcEngine.joinChannel, so
     * joinChannel must run after initAgoraEngine.
     */
    private String vendorKey = "";

    private Button muteVideoButton;
    private Button muteAudioButton;
    private Button switchCameraButton;
    private Button hangUpButton;
    private Button acceptButton;
    TextView balanceText;
    private TextView statusText;
    private TextView hintText;
    FrameLayout remoteVideoContainer;
    LinearLayout remoteViewsContainer, sideBar;
    ImageView reportButton;
    RelativeLayout acceptBar, connectingBar, controlBar;
    private RelativeLayout bottomBar;
    private MyApplication app;
    RtcEngine rtcEngine;
    private NetworkMonitor network;

    /**
     * bindViews fills both from intent extras, and on the userType "0" path startCall replaces
     * them with the Order's redis order id and seller id.
     */
    String orderId, toUserId;
    private String channelId;
    int videoMode;
    private String toNickname;
    private String toUserIcon;
    int callingType;
    String userType;
    MediaPlayer mediaPlayer;
    private boolean isAccepted;

    private SurfaceView localVideoView;
    TextView priceText;
    TextView durationText;
    TextView tipText;

    SocketService socketService;

    /**
     * sendType is the code given to socketService.sendStatus: startCall sets "2" or "3", while
     * hang-up and endCall set "1" for userType "0" and "2" otherwise. callStatus becomes "3"
     * before every sendOrderStatus.
     */
    boolean pendingSwitch;
    int rxBytes, txBytes, totalDuration;
    String sendType = "2";
    String callStatus = "1";
    boolean userOffline = true;
    Timer elapsedTimer;
    Timer billingTimer;
    int elapsedSeconds = 0;
    /**
     * Created only on the userType "0" path with 30000 and 1000 ms, and cancelled and nulled on
     * hang-up.
     */
    CallTimeoutTimer orderTimer;

    int callSeconds;
    Order order;
    float usedMoney;

    /**
     * endCall and onDestroy cancel this together with the elapsed and billing timers.
     */
    OrderCountdownTimer matchTimer;
    private SimpleDraweeView avatarView;

    /**
     * bindViews registers this for "action_room_call" and "action_room_hang_up", and onDestroy
     * unregisters it, so each onCreate makes exactly one registration.
     */
    private BroadcastReceiver callReceiver = new CallBroadcastReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_room);

        PushAgent.getInstance(this).enable();
        // Falls back to 256 when the launcher passes no calling type.
        callingType = getIntent().getIntExtra("EXTRA_CALLING_TYPE", 256);

        network = new NetworkMonitor(this);
        app = MyApplication.getInstance();
        // Adding itself to the application's activity stack lets app-wide code reach this screen.
        app.activityStack.add(this);
        socketService = SocketService.getInstance();
        // bindViews must come first, because it assigns the buttons, reads userType and creates
        // the ringtone player that bindClickListeners and startCall use.
        bindViews();
        bindClickListeners();
        startCall();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    void setLoadingVisible(boolean visible) {
    }

    private void bindClickListeners() {
        muteVideoButton.setOnClickListener(getClickListener());
        muteAudioButton.setOnClickListener(getClickListener());
        switchCameraButton.setOnClickListener(getClickListener());
        reportButton.setOnClickListener(getClickListener());
        hangUpButton.setOnClickListener(getClickListener());
        acceptButton.setOnClickListener(getClickListener());
    }

    /**
     * 启动视频聊天
     */
    private void startCall() {
        // An incoming request not yet accepted (userType "1") only rings and shows the peer.
        // Accepting sets isAccepted and calls startCall again, which then takes the engine branch.
        if (!isAccepted && userType.equals("1")) {
            acceptButton.setVisibility(View.VISIBLE);
            statusText.setText(toNickname);
            hintText.setText("向你发送视频请求...");
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            if (!AppUtils.isEmpty(toUserIcon)) {
                // The peer icon arrives Base64-encoded, and its decoded text is used as the image
                // URI.
                Uri uri = Uri.parse(Base64Util.decode(toUserIcon));
                avatarView.setImageURI(uri);
            }
        } else {
            // The engine must exist before setupLocalVideo and joinChannel, because both call
            // rtcEngine. Without a network none is created, and the room closes.
            initAgoraEngine();
            if (rtcEngine == null) {
                ToastHelper.makeToast(this, R.string.network_error).show();
                onBackPressed();
                return;
            }
            setupLocalVideo();
            rtcEngine.enableVideo();
            rtcEngine.muteLocalVideoStream(false);
            rtcEngine.muteLocalAudioStream(false);
            rtcEngine.muteAllRemoteVideoStreams(false);
            // Joins only while no remote seat views exist, so a second startCall does not join
            // again.
            if (remoteViewsContainer.getChildCount() == 0)
                joinChannel();
            // The runnable runs about 500 ms later on this thread's Handler, after the engine
            // setup above.
            new Handler().postDelayed(new DelayedModeRunnable(this), 500);

            // The userType "0" side rings while it waits for the peer and reads its Order from the
            // intent. A missing "order" extra fails at getRedisOrderId.
            if (userType.equals("0")) {
                acceptButton.setVisibility(View.GONE);
                statusText.setText(toNickname);
                hintText.setText("正在等待对方接受你的邀请...");
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                orderTimer = new CallTimeoutTimer(this, 30 * 1000, 1000);
                orderTimer.start();
                if (!AppUtils.isEmpty(toUserIcon)) {
                    Uri uri = Uri.parse(Base64Util.decode(toUserIcon));
                    avatarView.setImageURI(uri);
                }
                order = (Order) getIntent().getSerializableExtra("order");
                orderId = order.getRedisOrderId() + "";
                toUserId = order.getSellerId() + "";
                Log.e("room", "------order1:" + order);
                sendType = "2";
                socketService.sendStatus(sendType, userType);
            } else {
                acceptButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                // The other side sends status "3" and then asks the server for its order through
                // requestVideoChat.
                sendType = "3";
                socketService.sendStatus(sendType, userType);

                requestVideoChat();
            }
        }
    }

    /**
     * 请求视频对话
     */
    private void requestVideoChat() {

        // With no network only a toast is shown. Otherwise the head JSON and this user's stored
        // id, sent as sellerId, are posted to the seller order URL, and GetOrderCallback handles
        // the reply.
        if (!network.isConnected()) {
            ToastHelper.makeToast(this, R.string.network_error).show();
        } else {
            RequestParams params = new RequestParams();
            JsonParser jsonParser = new JsonParser(this);
            String json = jsonParser.buildHttpHeadJson(this);
            // Reads -1 when no userId was ever stored.
            int sellerId = (Integer) SharedPrefs.get(this, "userId", -1);

            params.put("head", json);
            params.put("sellerId", sellerId);
            AppConfig config = new AppConfig();
            HttpUtils.sendRequest(config.sellerOrderUrl, params, new GetOrderCallback(this));
        }
    }

    void initAgoraEngine() {
        // Offline, this returns with rtcEngine still null, which startCall checks before using it.
        if (!network.isConnected()) return;
        vendorKey = "YOUR_AGORA_APP_ID";
        // The engine comes from the application object. Registering this activity as a listener is
        // what routes the engine events to the report overrides below.
        app.initRtcEngine();
        rtcEngine = app.getRtcEngine();
        // The SDK log goes to agorasdk.log in the app's external files directory.
        rtcEngine.setLogFile(getApplicationContext().getExternalFilesDir(null).toString() + "/agorasdk.log");
        app.addListener(this);
        rtcEngine.enableVideo();
        rtcEngine.setEnableSpeakerphone(true);
        rtcEngine.stopEchoTest();
        rtcEngine.setPreferHeadset(true);
    }

    void joinChannel() {
        channelId = getIntent().getStringExtra("EXTRA_CHANNEL_ID");
        Log.e("room", "---channelId:" + channelId);
        // The local uid is random in [0, n), where n is the absolute value of currentTimeMillis
        // truncated to int. For example, a truncated value of 1234 gives a uid from 0 to 1233.
        rtcEngine.joinChannel(vendorKey, channelId,
                "", new Random().nextInt(Math.abs((int) System.currentTimeMillis())));
    }

    void setupLocalVideo() {
        // Returns early once a local renderer exists, so repeated calls add no second view.
        if (localVideoView != null) return;
        FrameLayout videoArea = (FrameLayout) findViewById(R.id.fl_c_video_area);
        localVideoView = RtcEngine.CreateRendererView(getApplicationContext());
        videoArea.addView(localVideoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        rtcEngine.enableVideo();
        rtcEngine.setupLocalVideo(new VideoCanvas(localVideoView));
    }

    void reportUser() {
        // Roles follow userType: on the "0" side the buyer reports the seller, otherwise the
        // seller reports the buyer. The window is captured, saved under the reported id and
        // uploaded with both ids. ReportCallback receives the progress dialog. order must be set,
        // which the report button checks before confirming.
        if (!network.isConnected()) {
            ToastHelper.makeToast(this, R.string.network_error).show();
        } else {
            ProgressDialog dialog = DialogUtils.showProgressDialogById(this, R.string.submitting);
            RequestParams params = new RequestParams();
            JsonParser jsonParser = new JsonParser(this);
            String json = jsonParser.buildHttpHeadJson(this);
            int informerId;
            int beInformersId;
            if (userType.equals("0")) {
                informerId = order.getBuyerId();
                beInformersId = order.getSellerId();
            } else {
                informerId = order.getSellerId();
                beInformersId = order.getBuyerId();
            }
            File file = saveScreenshot(captureScreen(), beInformersId);

            params.put("head", json);
            params.put("informerId", informerId);
            params.put("beInformersId", beInformersId);

            // If the file cannot be opened, a toast is shown and the request is still sent without
            // the file.
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                ToastHelper.makeToast(this, R.string.picture_save_fail).show();
            }

            AppConfig config = new AppConfig();
            HttpUtils.sendRequest(config.informUserUrl, params, new ReportCallback(this, dialog));
        }
    }

    /**
     * 保存图片
     */
    public File saveScreenshot(Bitmap bitmap, int userId) {
        try {
            // The path is built from the id, so user 42 gives report_42.png. Any I/O error is
            // printed and the method returns null.
            String report = "/sdcard/report_" + userId + ".png";
            FileOutputStream out = new FileOutputStream(report);
            if (out != null) {
                // PNG is lossless, so Android ignores the quality value of 90 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                Log.e("room", "report 成功 filename:" + report);
                return new File(report);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 截屏
     */
    public Bitmap captureScreen() {
        // The drawing cache must be enabled before getDrawingCache can return the decor view's
        // bitmap, which covers the whole window.
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap bitmap = getWindow().getDecorView().getDrawingCache();
        return bitmap;
    }

    /**
     * Mode 0 puts a new local renderer in the main area. It then either removes the seat view
     * whose id is |uid| (remove true) or shows uid's remote video in the small container. Any
     * other mode swaps them: remote in the main area, local in the small one.
     */
    final void switchVideoView(int videoMode, int uid, boolean remove) {
        this.videoMode = videoMode;
        if (0 == videoMode) {
            FrameLayout videoArea = (FrameLayout) findViewById(R.id.fl_c_video_area);
            videoArea.removeAllViews();

            localVideoView = RtcEngine.CreateRendererView(getApplicationContext());
            videoArea.addView(localVideoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            rtcEngine.enableVideo();
            rtcEngine.setupLocalVideo(new VideoCanvas(localVideoView));
            if (remove) {
                // Seat views use Math.abs(uid) as their view id, the same key that
                // reportUserJoined checks.
                View smallView = remoteViewsContainer.findViewById(Math.abs(uid));
                remoteViewsContainer.removeView(smallView);
                if (remoteViewsContainer.getChildCount() == 0) {
                    setLoadingVisible(false);
                }
            } else {
                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                remoteVideoContainer.removeAllViews();
                remoteVideoContainer.addView(surface, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // setZOrderOnTop and setZOrderMediaOverlay make the small SurfaceView draw above
                // the full-size one under it.
                surface.setZOrderOnTop(true);
                surface.setZOrderMediaOverlay(true);
                // The listener keeps uid, so a tap on the small view knows which user it shows.
                surface.setOnClickListener(new SeatStartClickListener(this, uid));

                Log.e("uuuuuuuuuuuuuuuu", "---mark=0  uid:" + uid);
                rtcEngine.setupRemoteVideo(new VideoCanvas(surface,
                        VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
        } else {
            FrameLayout videoArea = (FrameLayout) findViewById(R.id.fl_c_video_area);
            videoArea.removeAllViews();
            SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
            videoArea.addView(surface, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            rtcEngine.enableVideo();
            rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));

            SurfaceView surfaceV = RtcEngine.CreateRendererView(getApplicationContext());
            remoteVideoContainer.removeAllViews();
            remoteVideoContainer.addView(surfaceV, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            surfaceV.setZOrderOnTop(true);
            surfaceV.setZOrderMediaOverlay(true);
            surfaceV.setOnClickListener(new SeatStopClickListener(this, uid));
            rtcEngine.setupLocalVideo(new VideoCanvas(surfaceV));
        }
    }

    void refreshRemoteViews(int videoMode) {
        // The grey cover is VISIBLE only for mode 257 and GONE for 256 and every other value.
        int grey = (256 == videoMode) ? View.GONE
                : ((257 == videoMode) ? View.VISIBLE : View.GONE);
        int size = remoteViewsContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View seat = remoteViewsContainer.getChildAt(i);
            seat.findViewById(R.id.tv_seat_grey).setVisibility(grey);
            // For mode 256, each seat's first surface is bound again to the uid stored as its
            // video area's tag, in adaptive mode. The tag must be an Integer or the cast fails.
            if (256 == videoMode) {
                FrameLayout videoArea = (FrameLayout) seat.findViewById(R.id.fl_seat_video_area);
                if (videoArea.getChildCount() > 0) {
                    SurfaceView view = (SurfaceView) videoArea.getChildAt(0);
                    if (view != null) {
                        view.setZOrderOnTop(true);
                        view.setZOrderMediaOverlay(true);
                        int uid = (Integer) videoArea.getTag();
                        onEvent("saved uid: " + uid);
                        rtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_ADAPTIVE, uid));
                    }
                }
            }
        }
    }

    void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.dv_room_avatar);
        statusText = (TextView) findViewById(R.id.tv_room_status);
        hintText = (TextView) findViewById(R.id.tv_room_hint);
        acceptBar = (RelativeLayout) findViewById(R.id.rl_room_accept_bar);
        connectingBar = (RelativeLayout) findViewById(R.id.rl_room_connecting);
        controlBar = (RelativeLayout) findViewById(R.id.rl_room_control);
        hangUpButton = (Button) findViewById(R.id.bt_room_hang_up);
        acceptButton = (Button) findViewById(R.id.bt_room_accept);
        muteVideoButton = (Button) findViewById(R.id.btn_c_video_mute);
        muteAudioButton = (Button) findViewById(R.id.btn_c_audio_mute);
        switchCameraButton = (Button) findViewById(R.id.btn_c_switch_camera);
        // The exit button's listener is set here rather than in bindClickListeners.
        findViewById(R.id.btn_c_exit).setOnClickListener(getClickListener());
        reportButton = (ImageView) findViewById(R.id.btn_report);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_c_bottom_bar);
        priceText = (TextView) findViewById(R.id.tv_price);
        tipText = (TextView) findViewById(R.id.tv_price_tip);

        sideBar = (LinearLayout) findViewById(R.id.ll_c_side_bar);
        balanceText = (TextView) findViewById(R.id.tv_side_bar_balance);
        durationText = (TextView) findViewById(R.id.tv_side_bar_duration);
        remoteViewsContainer = (LinearLayout) findViewById(R.id.ll_c_video_all);

        setLoadingVisible(false);
        // The ringtone player is released and nulled on hang-up or accept, which is why those
        // paths check it for null.
        mediaPlayer = MediaPlayer.create(this, R.raw.ringing);
        userType = getIntent().getStringExtra("usertype");
        toNickname = getIntent().getStringExtra("tonickname");
        toUserIcon = getIntent().getStringExtra("tousericon");
        orderId = getIntent().getStringExtra("orderid");
        toUserId = getIntent().getStringExtra("touserid");
        registerCallReceiver();
    }

    void startElapsedTimer() {
        // Resets elapsedSeconds to 0 and runs ElapsedTimerTask every second after a one-second
        // delay, on the Timer's own background thread.
        elapsedTimer = new Timer();
        elapsedSeconds = 0;
        ElapsedTimerTask elapsedTimerTask = new ElapsedTimerTask(this);
        elapsedTimer.schedule(elapsedTimerTask, 1000, 1000);// 周期计时
    }

    @Override
    public void onUserInteraction(View view) {
        // Clicks come here through getClickListener, and any other id falls through to super.
        switch (view.getId()) {
            case R.id.btn_c_video_mute:
                // The selected state means muted. It is flipped first and then applied, showing
                // the local loading cover while video is muted.
                if (muteVideoButton.isSelected()) {
                    muteVideoButton.setSelected(false);
                    muteVideoButton.setText(R.string.mute_video);
                } else {
                    muteVideoButton.setSelected(true);
                    muteVideoButton.setText(R.string.unmute_video);
                }
                if (muteVideoButton.isSelected()) {
                    findViewById(R.id.surface_local_loading).setVisibility(View.VISIBLE);
                    rtcEngine.muteLocalVideoStream(true);
                } else {
                    findViewById(R.id.surface_local_loading).setVisibility(View.GONE);
                    rtcEngine.muteLocalVideoStream(false);
                }
                break;
            case R.id.btn_c_audio_mute:
                if (muteAudioButton.isSelected()) {
                    muteAudioButton.setSelected(false);
                    muteAudioButton.setText(R.string.mute_audio);
                } else {
                    muteAudioButton.setSelected(true);
                    muteAudioButton.setText(R.string.unmute_audio);
                }
                // The button's selected state is passed straight through as the mute flag.
                rtcEngine.muteLocalAudioStream(muteAudioButton.isSelected());
                break;
            case R.id.btn_c_switch_camera:
                rtcEngine.switchCamera();
                break;
            case R.id.btn_c_exit:
                Log.e("room", "-------close-----------");
                new AlertDialog.Builder(RoomActivity.this)
                        .setMessage("确定退出当前房间？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new HangUpDialogListener(this))
                        .create()
                        .show();
                break;
            case R.id.btn_report: // 举报
                if (order != null) {
                    new AlertDialog.Builder(this)
                            .setMessage("确定举报该用户？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.confirm, new ReportConfirmListener(this))
                            .create()
                            .show();
                }
                break;
            case R.id.bt_room_hang_up:
                // Hang-up sends the peer status, then order status "3" with flag "0", then the
                // order cancel to the peer, and only then leaves.
                if (userType.equals("0")) {
                    sendType = "1";
                } else {
                    sendType = "2";
                }
                socketService.sendStatus(sendType, userType);
                callStatus = "3";
                socketService.sendOrderStatus(orderId, userType, callStatus, "0");
                socketService.sendOrderCancel(toUserId, orderId, "0");
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Only the userType "0" path creates orderTimer.
                if (userType.equals("0") && orderTimer != null) {
                    orderTimer.cancel();
                    orderTimer = null;
                }

                onBackPressed();
                break;
            case R.id.bt_room_accept:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Accepting swaps the bars and sets isAccepted, so the startCall below takes the
                // engine branch instead of ringing again.
                controlBar.setVisibility(View.GONE);
                connectingBar.setVisibility(View.VISIBLE);
                acceptBar.setVisibility(View.VISIBLE);
                isAccepted = true;
                startCall();
                break;
            default:
                super.onUserInteraction(view);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    void startBillingTimer() {
        // Resets callSeconds, usedMoney and the shown price to zero, then runs BillingTimerTask
        // every second after a one-second delay.
        billingTimer = new Timer();
        callSeconds = 0;
        usedMoney = 0;
        priceText.setText("0.0");
        BillingTimerTask timerTask = new BillingTimerTask(this);
        billingTimer.schedule(timerTask, 1000, 1000);// 周期计时
    }

    @Override
    public synchronized void reportError(int error) {
        // Only error 101 is acted on, and only while the activity is not finishing.
        if (!isFinishing() && 101 == error) {
            runOnUiThread(new NoOpRunnable(this));
        }
    }

    public void registerCallReceiver() {
        // Both actions go to the single callReceiver.
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("action_room_call");
        intFilter.addAction("action_room_hang_up");
        registerReceiver(callReceiver, intFilter);
    }

    @Override
    public synchronized void reportUserJoined(int uid, int elapsed) {
        // A second join event for a uid that already has a seat view is ignored.
        if (null != remoteViewsContainer.findViewById(Math.abs(uid)))
            return;

        Log.e("room", "onUserJoined");
        runOnUiThread(new SeatViewRunnable(this, uid));
    }

    @Override
    public synchronized void reportFirstVideoDecoded(int uid, int width, int height, int elapsed) {
        onEvent("onFirstRemoteVideoDecoded: uid: " + uid + ", width: "
                + width + ", height: " + height);
        runOnUiThread(new SeatInflateRunnable(this, uid));
    }

    @Override
    public void reportUserMuteVideo(int uid, boolean muted) {
        onEvent("onUserMuteVideo uid: " + uid + ", muted: " + muted);
        // Returns before touching views once the screen is closing.
        if (isFinishing() || remoteViewsContainer == null) {
            return;
        }
        runOnUiThread(new SeatVisibilityRunnable(this, uid, muted));
    }

    @Override
    public void reportUserOffline(int uid) {
        onEvent("onUserOffline: uid: " + uid);
        // userOffline is set even when the screen is already closing. The elapsed timer is
        // cancelled and nulled so endCall and onDestroy skip it.
        userOffline = true;
        if (isFinishing() || remoteViewsContainer == null) {
            return;
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }

        runOnUiThread(new UserOfflineRunnable(this));
    }

    @Override
    public void reportLeaveChannel(RtcStats stats) {
        try {
            // Leaving the channel ends the screen. Any exception is printed rather than passed
            // back to the engine callback.
            super.reportLeaveChannel(stats);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportRtcStats(final RtcStats stats) {
        // The stats are handled on the UI thread.
        runOnUiThread(new RtcStatsRunnable(this, stats));
    }

    @Override
    public void onBackPressed() {
        if (rtcEngine != null) {
            // When an engine exists, LeaveChannelRunnable runs on the calling thread. The
            // keep-screen-on flag is cleared in both cases.
            new Thread(new LeaveChannelRunnable(this)).run();
        } else {
            finish();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super and returns false, so leaving uses the exit and
        // hang-up buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    void endCall(String flag) {
        // All three timers are cancelled and nulled before status and order status "3" are sent
        // with the given flag. The order's redis id is used, so order must be set.
        if (matchTimer != null) {
            matchTimer.cancel();
            matchTimer = null;
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
        if (billingTimer != null) {
            billingTimer.cancel();
            billingTimer = null;
        }
        if (userType.equals("0")) {
            sendType = "1";
        } else {
            sendType = "2";
        }
        callStatus = "3";
        Log.e("room", "----cancleMatch 开始发ping:");
        socketService.sendStatus(sendType, userType);
        socketService.sendOrderStatus(order.getRedisOrderId() + "", userType, callStatus, flag);

        // Any flag other than "1" shows the peer-left toast.
        if (!flag.equals("1")) {
            ToastHelper.makeToast(this, "对方已退出聊天！").show();
        }
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking is resumed here and paused in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("room", "-------RoomActivity onDestroy:");
        // Tells listeners of "action_main_seesion" that the session is good by setting sessionSucc
        // to true.
        Intent sessionIntent = new Intent("action_main_seesion");
        sessionIntent.putExtra("sessionSucc", true);
        sendBroadcast(sessionIntent);

        unregisterReceiver(callReceiver);
        // The call's timers stop with the screen, however it was left.
        if (matchTimer != null) {
            matchTimer.cancel();
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        if (billingTimer != null) {
            billingTimer.cancel();
        }
    }


}
