/*
 * Enables the positive button only while both the watched field and codeEdit are non-empty.
 * Clearing either one disables it.
 */
package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegCodeWatcher implements TextWatcher {

    private final RegActivity activity;

    RegCodeWatcher(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // codeEdit is read fresh on each change, so its text may differ from s when another field
        // is being watched.
        String code = activity.codeEdit.getText() + "";
        if (s.length() != 0 && code.length() != 0) {
            this.activity.positiveButton.setEnabled(true);
        } else {
            this.activity.positiveButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
