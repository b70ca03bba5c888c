/*
 * Closes the red-envelope dialog, finishes RegActivity and broadcasts whether the user is logged
 * in, matching the path RedEnvelopeCheckCallback takes on an error reply.
 */
package company.chat.coquettish.android.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class SessionDismissClickListener implements View.OnClickListener {

    private final RedEnvelopeCheckCallback callback;
    private final AlertDialog dialog;

    SessionDismissClickListener(RedEnvelopeCheckCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.activity.finish();
        callback.activity.overridePendingTransition(-1, -1);
        Intent sessIntent = new Intent("action_main_seesion");
        sessIntent.putExtra("sessionSucc", callback.activity.loggedIn);
        callback.activity.sendBroadcast(sessIntent);
    }
}
