package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the submit button enabled only while the changed field and the second and third inputs are
 * non-empty.
 */
class BankInputWatcher implements TextWatcher {

    final BankActivity activity;

    BankInputWatcher(BankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Read fresh on each change, so secondText and thirdText hold the latest input.
        activity.secondText = activity.secondInput.getText() + "";
        activity.thirdText = activity.thirdInput.getText() + "";
        if (s.length() == 0 || activity.secondText.length() == 0 || activity.thirdText.length() == 0)
            activity.submitButton.setEnabled(false);
        else
            activity.submitButton.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
