/*
 * Robolectric test of push handling through the shadow NotificationManager. An intent without a
 * message body must post nothing. A started service with a body must post id 144 carrying that
 * text, with a content intent aimed at WelcomeActivity. Opening that intent then removes the
 * notification. Harness polls for the asynchronous steps.
 */
package company.chat.coquettish.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;

import company.chat.coquettish.android.view.activity.Harness;
import company.chat.coquettish.android.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 13: a push message shows notification 144, which opens the app; the start cancels it. */
@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

    @Test
    public void pushMessageNotifiesAndOpensWelcomeWhichCancelsIt() {
        Harness.backend();
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // onMessage is called directly with an empty intent, one with no MESSAGE_BODY, and the
        // notification count must stay zero.
        new MyPushIntentService().onMessage(app, new Intent());
        assertEquals(0, notifications.size());

        Intent push = new Intent(app, MyPushIntentService.class)
                .putExtra(UmengBaseIntentService.MESSAGE_BODY, "您有一条新消息");
        // buildService runs create and then onStartCommand with flags 0 and start id 1, delivering
        // the push intent as the system would.
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
        // Harness.until polls the condition for at most 5000 ms, so a notification posted some
        // time after the start call still passes.
        Harness.until(() -> notifications.getNotification(144) != null, 5000);

        Notification shown = notifications.getNotification(144);
        assertEquals("您有一条新消息", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the Intent wrapped in the PendingIntent, which Robolectric records
        // rather than launching.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());

        Harness.open(open);
        // Opening WelcomeActivity through Harness must cancel id 144, so the lookup now returns
        // null.
        assertNull(notifications.getNotification(144));
    }
}
