/*
 * Handles the confirming button of a report dialog on a RoomActivity; the which argument is
 * ignored, so any button wired to this listener reports.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then calls reportUser on the activity.
 */
class ReportConfirmListener implements DialogInterface.OnClickListener {

    final RoomActivity activity;

    ReportConfirmListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.reportUser();
    }
}
