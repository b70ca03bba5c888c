/*
 * When push registration returns an id, posts PushRegisteredRunnable to a Handler bound to the
 * calling thread's Looper; that Looper must exist or the Handler constructor throws.
 */
package company.chat.coquettish.android.view.activity;

import android.os.Handler;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {

    private final MyApplication application;

    PushRegisterCallback(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onRegistered(String registrationId) {
        Handler handler = new Handler();
        handler.post(new PushRegisteredRunnable(this, registrationId));
    }
}
