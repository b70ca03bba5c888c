/*
 * Keeps the bank form's submit button enabled only while the field that fired, the first input and
 * the second input all hold text. Each keystroke also refreshes firstText and secondText on the
 * activity.
 */
package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BankFormWatcherAlt implements TextWatcher {
  final BankActivity activity;

  BankFormWatcherAlt(BankActivity activity) {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s) {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.firstText = ("" + activity.firstInput.getText());
    activity.secondText = ("" + activity.secondInput.getText());
    // s belongs to the field this watcher listens on, which may differ from the two inputs read
    // above, so all three must be non-empty.
    if ((s.length() == 0) || (activity.firstText.length() == 0) || (activity.secondText.length() == 0)) {
      activity.submitButton.setEnabled(false);
      return;
    }
    activity.submitButton.setEnabled(true);
  }
}
