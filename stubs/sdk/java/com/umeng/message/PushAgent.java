// Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent): no push server is reached.
// enable and onAppStart are accepted; enable with a callback tells it, on the main looper, the
// device token of this install (UmengRegistrar.getRegistrationId). The intent service class is
// kept, so that a run or a test can hand a message to it (UmengBaseIntentService.MESSAGE_BODY).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private Class<?> pushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void enable() {
    }

    public void enable(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new RegisteredRunnable(callback, UmengRegistrar.getRegistrationId(context)));
    }

    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    /**
     * The class given to setPushIntentServiceClass, or null.
     */
    public Class<?> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    /**
     * Tells the register callback the device token.
     */
    private static class RegisteredRunnable implements Runnable {

        private final IUmengRegisterCallback callback;
        private final String deviceToken;

        RegisteredRunnable(IUmengRegisterCallback callback, String deviceToken) {
            this.callback = callback;
            this.deviceToken = deviceToken;
        }

        @Override
        public void run() {
            callback.onRegistered(deviceToken);
        }
    }
}
