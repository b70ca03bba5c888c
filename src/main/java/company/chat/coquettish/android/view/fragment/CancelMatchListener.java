/*
 * Confirm button of the "cancel chat first" dialog. It closes the dialog and calls cancelMatch on
 * the MatchFragment reached through the room callback's match response.
 */
package company.chat.coquettish.android.view.fragment;

import android.content.DialogInterface;

class CancelMatchListener implements DialogInterface.OnClickListener {
    final RoomClickCallback parent;

    CancelMatchListener(RoomClickCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.matchHandler.fragment.cancelMatch();
    }
}
