/*
 * Keeps the positive button enabled only while the watched field and passwordEdit both contain
 * text.
 */
package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegPasswordWatcher implements TextWatcher {

    final RegActivity activity;

    RegPasswordWatcher(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty string on either side disables the button, for example after deleting the last
        // character of the watched field.
        String password = activity.passwordEdit.getText() + "";
        if (s.length() != 0 && password.length() != 0) {
            this.activity.positiveButton.setEnabled(true);
        } else {
            this.activity.positiveButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
