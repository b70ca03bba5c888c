/*
 * Logs the push registration token passed in when the Handler runs it.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

class PushRegisteredRunnable implements Runnable {

    private final PushRegisterCallback callback;
    private final String token;

    PushRegisteredRunnable(PushRegisterCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        Log.e("room", "onRegistered:" + token);
    }
}
