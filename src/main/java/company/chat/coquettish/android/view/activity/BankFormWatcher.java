package company.chat.coquettish.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BankFormWatcher implements TextWatcher {
  final BankActivity activity;

  BankFormWatcher(BankActivity paramBankActivity) {
    activity = paramBankActivity;
  }

  public void afterTextChanged(Editable paramEditable) {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
      int paramInt3) {
  }

  /**
   * Re-reads both fields on every change, so submit is enabled only when the edited text and the
   * first and third inputs are all non-empty.
   */
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
      int paramInt3) {
    activity.firstText = ("" + activity.firstInput.getText());
    activity.thirdText = ("" + activity.thirdInput.getText());
    if ((paramCharSequence.length() == 0) || (activity.firstText.length() == 0) || (activity.thirdText.length() == 0)) {
      activity.submitButton.setEnabled(false);
      return;
    }
    activity.submitButton.setEnabled(true);
  }
}
