// Stand-in for the BeeCloud payment SDK's payment result (cn.beecloud.entity.BCPayResult): the
// result code ("SUCCESS", "CANCEL" or "FAIL") and its error message. BCPay only makes "FAIL"; a
// test may build another result with the constructor and hand it to a callback itself.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

    private final String result;
    private final String errMsg;

    public BCPayResult(String result, String errMsg) {
        this.result = result;
        this.errMsg = errMsg;
    }

    public String getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
