/*
 * Dialog button handler that dismisses RegActivity's dialog and then finishes the activity, which
 * leaves the registration flow.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

class RegDialogListener implements DialogInterface.OnClickListener {

    private final RegActivity activity;

    RegDialogListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.dialog.dismiss();
        this.activity.finish();
    }
}
