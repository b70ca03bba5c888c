/*
 * Sets up process-wide services once at start: screen size, the shared instance, the activity
 * list, the network monitor, the RTC event forwarder, BeeCloud keys, Fresco's image pipeline and
 * Umeng push. Other code reaches it through getInstance and the static screenWidth and
 * screenHeight, which hold real values only after onCreate. initRtcEngine creates the engine
 * lazily around the forwarder, and addListener points that forwarder at a CallEventActivity.
 * exitApp stops SocketService, finishes the activities in activityStack and ends the process.
 */
package company.chat.coquettish.android.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.beecloud.BeeCloud;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import company.chat.coquettish.android.activity.CallEventActivity;
import company.chat.coquettish.android.activity.RtcEventForwarder;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.service.MyPushIntentService;
import company.chat.coquettish.android.service.SocketService;
import company.chat.coquettish.android.network.NetworkMonitor;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the application
 * note: only one instance of this class exists in the lifetime of this app
 * <p>
 * (a) sets the image pipeline, for later use of Fresco
 * <p>
 * (b) creates the network monitor
 * <p>
 * (c) initiate the static field Instance
 */
public class MyApplication extends Application {

    public NetworkMonitor networkMonitor;

    /**
     * Pixel sizes filled by initScreenSize in onCreate; MainActivity sizes its tip slider from
     * screenWidth.
     */
    public static int screenWidth, screenHeight;

    private static MyApplication instance;
    /**
     * exitApp finishes the activities held here one by one.
     */
    public List<Activity> activityStack;

    private RtcEventForwarder eventBus;

    private RtcEngine rtcEngine;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    private void initImagePipeline() {
        Fresco.initialize(this, buildImagePipelineConfig());
    }

    private ImagePipelineConfig buildImagePipelineConfig() {

        int cacheSize = AppConfig.cacheSize;

        // cacheSize caps both the total cache size and the eviction queue size. Entry
        // counts and per-entry size are left unlimited.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(cacheSize, Integer.MAX_VALUE, cacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);

        MemoryCacheParamsSupplier memoryParamsSupplier = new MemoryCacheParamsSupplier(this, bitmapCacheParams);

        DiskCacheConfig.Builder diskBuilder = DiskCacheConfig.newBuilder(this);
        // The disk cache lives under external storage in a folder named coquettish.
        diskBuilder.setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile());

        diskBuilder.setBaseDirectoryName("coquettish");

        // Three caps for normal, low and very low disk space, each smaller than the one before.
        diskBuilder.setMaxCacheSize(209715200L);
        diskBuilder.setMaxCacheSizeOnLowDiskSpace(104857600L);
        diskBuilder.setMaxCacheSizeOnVeryLowDiskSpace(83886080L);

        return ImagePipelineConfig.newBuilder(this).setBitmapMemoryCacheParamsSupplier(memoryParamsSupplier).setMainDiskCacheConfig(diskBuilder.build()).build();
    }

    public void addListener(CallEventActivity listener) {
        // Needs eventBus, which onCreate creates; the given activity becomes the forwarder's
        // target.
        this.eventBus.setTarget(listener);
    }

    public void initRtcEngine() {
        // Creates the engine only on the first call, with eventBus receiving its events; later
        // calls keep the same engine.
        if (rtcEngine == null)
            rtcEngine = RtcEngine.create(getApplicationContext(), "YOUR_AGORA_APP_ID", eventBus);
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * 获取屏幕尺寸信息
     */
    public void initScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * quit the application,
     * 1: stop the socket service of the app
     * 2: finish all activities of the app
     * 3: exit the process
     */
    public void exitApp() {
        Intent stopIntent = new Intent(this, SocketService.class);
        stopService(stopIntent);

        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            activity.finish();
        }

        // The analytics agent is told before System.exit ends the process.
        MobclickAgent.onKillProcess(this);
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initScreenSize();

        instance = this;
        this.activityStack = new ArrayList<>();
        this.networkMonitor = new NetworkMonitor(this);

        // 初始化RTC事件转发器
        eventBus = new RtcEventForwarder();

        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");

        // Fresco has to be initialized before any SimpleDraweeView is inflated, which happens in
        // activities created after this.
        initImagePipeline();

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // PushRegisterCallback receives the result of enabling push.
        mPushAgent.enable(new PushRegisterCallback(this));

        // Incoming push messages are routed to MyPushIntentService.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }
}
