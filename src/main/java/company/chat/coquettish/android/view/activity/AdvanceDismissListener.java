/*
 * Closes the alert and then finishes the withdrawal screen, reaching the activity through the
 * ApplyWithdrawalCallback that created this listener.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

class AdvanceDismissListener implements DialogInterface.OnClickListener {

    final ApplyWithdrawalCallback owner;

    AdvanceDismissListener(ApplyWithdrawalCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
