/*
 * Turns the price slider's position into MainActivity's unitPrice and moves the price label along
 * the bar to match.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import company.chat.coquettish.android.util.AppUtils;

class PriceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final MainActivity activity;

    PriceSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // currentProgress is kept so CurrentProgressConfirmListener can save it.
        activity.currentProgress = progress;

        if (progress == 0) {
            // Progress 0 maps to 0.1. Above that the price is (progress + 1) / 10 rounded to two
            // places, so progress 4 gives 0.5 and the step from 0 to 1 goes from 0.1 to 0.2.
            activity.unitPrice = Math.round(1 * 10d) / 100f;
        } else {
            activity.unitPrice = Math.round((progress + 1) * 0.1 * 100d) / 100f;
        }
        Log.e("vvvvvvvvvvvvvvvvvvvvv", "progress:" + progress);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        if (progress == 0) {
            // At position 0 the label gets an extra 5dp of left margin. Elsewhere it sits at
            // progress times stepWidth, so 3 × 20px gives 60px.
            params.leftMargin = (int) (progress * activity.stepWidth) + AppUtils.dpToPx(5.0F);
        } else {
            params.leftMargin = (int) (progress * activity.stepWidth);
        }
        activity.priceText.setLayoutParams(params);
        activity.priceText.setText(activity.unitPrice + "元/分钟");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
