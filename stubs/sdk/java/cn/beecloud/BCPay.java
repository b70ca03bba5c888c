// Stand-in for the BeeCloud payment SDK's payer (cn.beecloud.BCPay): billing here never pays.
// Each Alipay request is answered, on the main looper, with a "FAIL" result saying that payment is
// unavailable, so no money ever arrives from a payment.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {

    private static BCPay instance;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
            Map<String, String> optional, BCCallback callback) {
        new Handler(Looper.getMainLooper()).post(new PayResultRunnable(callback));
    }

    /**
     * Hands the unpaid result to the caller's callback.
     */
    private static class PayResultRunnable implements Runnable {

        private final BCCallback callback;

        PayResultRunnable(BCCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.done(new BCPayResult("FAIL", "payment is unavailable: the billing stand-in never pays"));
        }
    }
}
