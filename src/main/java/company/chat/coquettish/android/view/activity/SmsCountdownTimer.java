/*
 * Shows the remaining seconds on the get-code text and keeps it unclickable until the countdown
 * ends. It then restores the label and makes the text clickable again.
 */
package company.chat.coquettish.android.view.activity;

import android.os.CountDownTimer;

import company.chat.coquettish.android.R;

class SmsCountdownTimer extends CountDownTimer {

    final RegActivity activity;

    public SmsCountdownTimer(RegActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeText.setClickable(false);
        // Whole seconds with an "s" suffix, so 59400 ms left shows 59s.
        activity.getCodeText.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        activity.getCodeText.setText(R.string.get_code);
        activity.getCodeText.setClickable(true);
    }
}
