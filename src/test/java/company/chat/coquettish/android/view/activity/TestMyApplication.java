package company.chat.coquettish.android.view.activity;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which has no native library folder: SoLoader runs in its test mode.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
