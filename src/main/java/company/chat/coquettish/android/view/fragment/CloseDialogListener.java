/*
 * Button listener that only closes the "seller offline" dialog.
 */
package company.chat.coquettish.android.view.fragment;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final RoomClickCallback parent;

    CloseDialogListener(RoomClickCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
