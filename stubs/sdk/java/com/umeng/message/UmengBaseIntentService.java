// Stand-in for the Umeng push SDK's base message service (com.umeng.message.UmengBaseIntentService):
// an IntentService that hands each intent it is started with to onMessage; the message text is the
// intent's MESSAGE_BODY extra. A run or a test may also call onMessage itself.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public static final String MESSAGE_BODY = "body";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
