/*
 * Closes the clicked dialog, sets a new image file on the activity, and opens a single-choice
 * dialog titled for avatar upload. Its items come from the activity's pickOptions and its clicks
 * go to a DialogChoiceListener built from this listener.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import company.chat.coquettish.android.util.AppUtils;

class AvatarPickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AvatarPickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The file is set on the activity before the choice dialog appears, so it already exists
        // whenever a choice is made.
        activity.imageFile = AppUtils.createImageFile();
        new AlertDialog.Builder(activity)
                .setTitle("上传头像")
                .setSingleChoiceItems(activity.pickOptions, -1,
                        new DialogChoiceListener(this))
                .create()
                .show();
    }
}
