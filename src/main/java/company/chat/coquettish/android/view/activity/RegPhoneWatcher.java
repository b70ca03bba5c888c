/*
 * Ties the positive button's enabled state to text being present in both the watched field and
 * mobileEdit.
 */
package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegPhoneWatcher implements TextWatcher {

    final RegActivity activity;

    RegPhoneWatcher(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke. Typing the first character into an empty watched field
        // enables the button only if mobileEdit already holds text.
        String phone = activity.mobileEdit.getText() + "";
        if (s.length() != 0 && phone.length() != 0) {
            this.activity.positiveButton.setEnabled(true);
        } else {
            this.activity.positiveButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
