/*
 * Confirms a hang-up: the dialog is dismissed first, and the call then ends through endCall("1").
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

class HangUpDialogListener implements DialogInterface.OnClickListener {

    final RoomActivity activity;

    HangUpDialogListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.endCall("1");
    }
}
