package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;
import android.support.v7.app.af;

import company.chat.coquettish.android.util.AppUtils;

class AvatarPickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AvatarPickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.imageFile = AppUtils.newImageFile();
        new af(activity)
                .a("上传头像")
                .a(activity.pickOptions, -1,
                        new DialogChoiceListener(this))
                .b()
                .show();
    }
}
