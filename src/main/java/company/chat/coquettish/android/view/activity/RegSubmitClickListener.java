package company.chat.coquettish.android.view.activity;

import android.view.View;

class RegSubmitClickListener implements View.OnClickListener {

    private final RegActivity activity;

    RegSubmitClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordLoginText.setVisibility(View.GONE);
        // On the password step there are three paths. codeRequested with passwordMode updates the
        // password, codeRequested alone logs in, and otherwise register runs. On the code step,
        // requestCode(false) runs.
        if (activity.passwordLayout.getVisibility() == View.VISIBLE) {
            if (activity.codeRequested) {
                if (activity.passwordMode) {
                    activity.updatePassword();
                    // Returning here keeps passwordMode set; every other path clears it below.
                    return;
                }
                activity.login();
                activity.passwordLoginText.setVisibility(View.VISIBLE);
            } else {
                activity.register();
            }
        } else {
            activity.requestCode(false);
        }
        activity.passwordMode = false;
    }
}
