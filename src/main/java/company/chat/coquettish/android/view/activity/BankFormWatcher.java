/*
 * Keeps the bank form's submit button enabled only while the field that fired, the first input and
 * the third input all hold text. Each keystroke also copies the two inputs' text into the
 * activity's fields.
 */
package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BankFormWatcher implements TextWatcher {
  final BankActivity activity;

  BankFormWatcher(BankActivity activity) {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s) {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Concatenating with an empty string turns the Editable into a plain String snapshot for the
    // length checks below.
    activity.firstText = ("" + activity.firstInput.getText());
    activity.thirdText = ("" + activity.thirdInput.getText());
    // s is the text of whichever field this watcher is attached to, so its emptiness is checked
    // alongside the two copied inputs.
    if ((s.length() == 0) || (activity.firstText.length() == 0) || (activity.thirdText.length() == 0)) {
      activity.submitButton.setEnabled(false);
      return;
    }
    activity.submitButton.setEnabled(true);
  }
}
