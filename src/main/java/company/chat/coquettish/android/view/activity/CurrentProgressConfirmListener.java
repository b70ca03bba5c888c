package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

import company.chat.coquettish.android.util.SharedPrefs;

class CurrentProgressConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    CurrentProgressConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The slider position is saved under "currPro" before matchSeller runs, so the stored
        // value is already in place whatever matchSeller does.
        SharedPrefs.put(activity, "currPro", activity.currentProgress);
        activity.matchSeller();
    }
}
