package company.chat.coquettish.android.view.activity;

import android.view.View;

import company.chat.coquettish.android.R;

/**
 * Returns the registration dialog from the password step to the code step.
 */
class RegBackClickListener implements View.OnClickListener {

    private final RegActivity activity;

    RegBackClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // passwordMode is cleared on every tap, even when the code step is already showing.
        activity.passwordMode = false;
        if (activity.passwordLayout.getVisibility() == View.VISIBLE) {
            activity.passwordLayout.setVisibility(View.GONE);
            activity.codeLayout.setVisibility(View.VISIBLE);
            activity.negativeButton.setVisibility(View.GONE);
            activity.dialog.setTitle(R.string.register);
            // The button is re-enabled so a new code can be requested without editing a field.
            activity.positiveButton.setEnabled(true);
            activity.positiveButton.setText(R.string.get_code);
        }
    }
}
