package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BankFormWatcherAlt implements TextWatcher {
  final BankActivity activity;

  BankFormWatcherAlt(BankActivity paramBankActivity) {
    activity = paramBankActivity;
  }

  public void afterTextChanged(Editable paramEditable) {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
      int paramInt3) {
  }

  /**
   * Same rule as BankFormWatcher but checks the second input instead of the third; all three texts
   * must be non-empty to enable submit.
   */
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
      int paramInt3) {
    activity.firstText = ("" + activity.firstInput.getText());
    activity.secondText = ("" + activity.secondInput.getText());
    if ((paramCharSequence.length() == 0) || (activity.firstText.length() == 0) || (activity.secondText.length() == 0)) {
      activity.submitButton.setEnabled(false);
      return;
    }
    activity.submitButton.setEnabled(true);
  }
}
