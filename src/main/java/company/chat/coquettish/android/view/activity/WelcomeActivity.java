/*
 * Launch screen that clears the pending push notification and routes by saved preferences. With no
 * stored session it opens the guide on first start, or the main screen otherwise, and finishes.
 * With a session it asks the server to validate it and leaves routing to SessionCheckCallback.
 * onCreate runs the two init steps and then checkSession, in that order.
 */
package company.chat.coquettish.android.view.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.network.NetworkMonitor;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.service.MyPushIntentService;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.SharedPrefs;

/**
 * Welcome screen shown at start. Checks the saved session and then jumps to the
 * guide or the main activity, or asks the server whether the session is still valid.
 */
public class WelcomeActivity extends Activity {

    private MyApplication app;
    private NetworkMonitor networkMonitor;
    /**
     * Passed on as the sessionSucc extra, and false on the no-session path.
     */
    boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        PushAgent.getInstance(this).enable();
        app = MyApplication.getInstance();
        app.activityStack.add(this);
        networkMonitor = new NetworkMonitor(this);
        // FLAG_TRANSLUCENT_NAVIGATION exists from API 19, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initStepOne();
        initStepTwo();
        checkSession();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back quits the whole app through exitApp and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            app.exitApp();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 第一步初始化
     */
    private void initStepOne() {

    }

    /**
     * 在第一步之后调用
     */
    private void initStepTwo() {

    }

    /**
     * 在第二步之后执行
     */
    private void checkSession() {
        routeByState();
    }

    /**
     * 检查完成后路由
     *  1、session为空，首次启动跳到向导界面，否则跳到主界面
     *  2、session不为空，请求验证session是否过期
     */
    private void routeByState() {
        NotificationManager nm = (NotificationManager) (this.getSystemService(Context.NOTIFICATION_SERVICE));
        // Removes the notification posted under MyPushIntentService's id.
        nm.cancel(MyPushIntentService.NOTIFICATION_ID);
        // "guide" defaults to true, so a fresh install counts as a first start.
        boolean isFirstStart = (Boolean) SharedPrefs.get(this, "guide", true);
        String session;
        // Concatenating with "" gives a String whatever type was stored. No stored value gives the
        // default, which leads to the no-session branch.
        session = "" + SharedPrefs.get(this, "session", "");

        if (AppUtils.isEmpty(session)) {
            loggedIn = false;
            // 跳到向导界面或主界面
            Intent intent;
            if (isFirstStart) {
                intent = new Intent(this, GuideActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            // The flag is false on this path.
            intent.putExtra("sessionSucc", loggedIn);
            startActivity(intent);
            finish();
        } else {
            // 验证session是否过期
            if (!networkMonitor.isConnected()) {
                // Offline, only a toast is shown, and this screen stays open with no routing.
                ToastHelper.makeToast(this, R.string.network_error).show();
            } else {
                Log.e("eeeeeeeeeeee", "sessionIsInvalid 开始请求");
                RequestParams params = new RequestParams();

                // Reads -1 when no userId was stored.
                int userId = (Integer) SharedPrefs.get(this, "userId", -1);
                params.put("userId", userId);
                params.put("session", session);
                AppConfig config = new AppConfig();
                // isFirstStart goes to the callback so it can pick between the guide and the main
                // screen.
                HttpUtils.sendRequest(config.sessionInvalidUrl, params, new SessionCheckCallback(this, isFirstStart));
            }
        }

    }

}
