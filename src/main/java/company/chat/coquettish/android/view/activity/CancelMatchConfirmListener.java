/*
 * Confirms a cancel-match dialog: the click dismisses the dialog first, then calls cancelMatch on
 * the MainActivity given to the constructor.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

class CancelMatchConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelMatchConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelMatch();
    }
}
