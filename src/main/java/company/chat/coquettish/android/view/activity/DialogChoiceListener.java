/*
 * Closes the choice dialog first, then hands the tapped index and the host listener's activity to
 * ChoiceHandler, which acts on the choice.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

import company.chat.coquettish.android.util.ChoiceHandler;

class DialogChoiceListener implements DialogInterface.OnClickListener {

    private final AvatarPickListener host;

    DialogChoiceListener(AvatarPickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ChoiceHandler.handleChoice(host.activity, which);
    }
}
