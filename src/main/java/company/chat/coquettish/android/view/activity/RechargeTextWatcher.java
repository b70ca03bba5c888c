/*
 * Enables RechargeActivity's pay button only while both the watched field and amountEdit hold
 * text.
 */
package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RechargeTextWatcher implements TextWatcher {

    private final RechargeActivity activity;

    RechargeTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String amount = activity.amountEdit.getText() + "";
        // s is the watched field's new text and amountEdit is read fresh each time. When the
        // watched field is amountEdit itself, both checks test the same text.
        if (s.length() != 0 && amount.length() != 0) {
            activity.payButton.setEnabled(true);
        } else {
            activity.payButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
