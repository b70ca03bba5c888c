/*
 * Receives the BCPay result for a recharge, logs whether it succeeded, was cancelled or failed,
 * and closes RechargeActivity.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;

import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

class PaymentResultCallback implements BCCallback {

    private final RechargeActivity activity;

    PaymentResultCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(BCResult bcResult) {
        BCPayResult result = (BCPayResult) bcResult;
        // Results are matched as strings. A value outside the three listed only skips the log.
        switch (result.getResult()) {
            case "SUCCESS":
                Log.e("room", "repay ----RESULT_SUCCESS:");
                break;
            case "CANCEL":
                Log.e("room", "repay ----RESULT_CANCEL:");
                break;
            case "FAIL":
                Log.e("room", "repay ----RESULT_FAIL:" + result.getErrMsg());
                break;
            default:
                break;
        }
        // This runs after every outcome, including failure and cancel, so the user leaves the
        // recharge screen either way.
        activity.finish();
    }
}
