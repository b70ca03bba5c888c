/*
 * Starts an Alipay payment through BCPay when the user picks the first entry of the payment
 * dialog. The result goes to the activity's payCallback.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;

import cn.beecloud.BCPay;

class PaymentChoiceListener implements DialogInterface.OnClickListener {

    private final AddMoneyCallback callback;
    private final String orderId;

    PaymentChoiceListener(AddMoneyCallback callback, String orderId) {
        this.callback = callback;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // The typed amount is multiplied by 100, so "25" becomes 2500. A non-integer
                // string makes parseInt throw.
                BCPay.getInstance(callback.activity).reqAliPaymentAsync("支付宝支付",
                        Integer.parseInt(callback.amount) * 100,
                        orderId, null, callback.activity.payCallback);
                break;
            default:
                break;
        }
    }
}
