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
        // On the password step there are three paths. codeRequested with passwordMode registers,
        // codeRequested alone sets the password, and otherwise resetPassword runs. On the code
        // step, requestCode(false) runs.
        if (activity.passwordLayout.getVisibility() == View.VISIBLE) {
            if (activity.codeRequested) {
                if (activity.passwordMode) {
                    activity.register();
                    // Returning here keeps passwordMode set; every other path clears it below.
                    return;
                }
                activity.setPassword();
                activity.passwordLoginText.setVisibility(View.VISIBLE);
            } else {
                activity.resetPassword();
            }
        } else {
            activity.requestCode(false);
        }
        activity.passwordMode = false;
    }
}
