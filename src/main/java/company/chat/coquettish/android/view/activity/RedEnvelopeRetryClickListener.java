/*
 * Closes the red-envelope dialog and asks RegActivity to load the red envelope again; this is the
 * retry action of the dialog built in RedEnvelopeCheckCallback.
 */
package company.chat.coquettish.android.view.activity;

import android.app.AlertDialog;
import android.view.View;

class RedEnvelopeRetryClickListener implements View.OnClickListener {

    private final RedEnvelopeCheckCallback callback;
    private final AlertDialog dialog;

    RedEnvelopeRetryClickListener(RedEnvelopeCheckCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.activity.loadRedEnvelope();
    }
}
