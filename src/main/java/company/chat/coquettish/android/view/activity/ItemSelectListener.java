/*
 * On a click, closes the dialog and passes the activity and the clicked item's index to
 * ChoiceHandler.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

import company.chat.coquettish.android.util.ChoiceHandler;

class ItemSelectListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ItemSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the index of the clicked item in the dialog's list.
        ChoiceHandler.handleChoice(activity, which);
    }
}
