/*
 * Central table of server addresses and request URLs. Each base URL is read from SharedPrefs under
 * its own key and falls back to a built-in default, so storing a new value under that key
 * redirects later instances; the endpoint URLs are then built by appending paths to those bases.
 * These are instance fields initialized in declaration order, so the bases must stay above the
 * endpoints that use them, and each new AppConfig reads the prefs again.
 */
package company.chat.coquettish.android.config;

import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.view.activity.MyApplication;

public class AppConfig {

    /**
     * A quarter of the heap ceiling in bytes, e.g. a 256 MB limit gives 67108864; the cast applies
     * to maxMemory() before the division.
     */
    public static final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 4;
    /**
     * Static and mutable, so a change is seen by every user of the page size.
     */
    public static int pageSize = 88;
    public static final String channelPrefix = "chat_seller_";

    /**
     * Concatenating with "" turns the Object from SharedPrefs.get into a String; the String
     * default makes get use getString. Each base ends in "/" so the paths below append without a
     * separator.
     */
    public String userBaseUrl = "" + SharedPrefs.get(MyApplication.getInstance(), "URL", "https://match.service.example:8080/match/user/");
    public String matchBaseUrl = "" + SharedPrefs.get(MyApplication.getInstance(), "MATCHURL", "https://match.service.example:8080/match/");
    public String orderBaseUrl = "" + SharedPrefs.get(MyApplication.getInstance(), "ORDER", "https://order.service.example:8080/");
    public String pushBaseUrl = "" + SharedPrefs.get(MyApplication.getInstance(), "TOKEN", "https://push.service.example:8585/");
    public String socketUrl = "" + SharedPrefs.get(MyApplication.getInstance(), "SOCKET", "https://center.service.example:9092");

    /**
     * Endpoints are fixed at construction: changing a stored base later does not update the URLs
     * of an existing instance.
     */
    public String smsCodeUrl = userBaseUrl + "userRegister/getSmsCode.do";
    public String updatePwdSmsCodeUrl = userBaseUrl + "userLogin/getUpdatePwdSmsCode.do";
    public String updatePwdUrl = userBaseUrl + "userLogin/updatePwd.do";
    public String sessionInvalidUrl = userBaseUrl + "userLogin/sessionIsInvalid.do";
    public String registerUrl = userBaseUrl + "userRegister/register.do";
    public String loginUrl = userBaseUrl + "userLogin/userLogin.do";
    public String addMoneyUrl = userBaseUrl + "isLogin/userInfo/addMoney.do";
    public String unionpayNoUrl = userBaseUrl + "isLogin/unionpay/getUnionpayNo.do";
    public String matchSellerUrl = matchBaseUrl + "isLogin/matchSeller.do";
    public String cancelMatchUrl = matchBaseUrl + "isLogin/cancleMatch.do";
    public String matchBuyerUrl = matchBaseUrl + "/matchBuyer.do";
    public String bindBankUrl = userBaseUrl + "isLogin/userInfo/bindBank.do";
    public String updateBankUrl = userBaseUrl + "isLogin/userInfo/updateBank.do";
    public String userBankUrl = userBaseUrl + "isLogin/userInfo/getUserBank.do";
    public String userInfoUrl = userBaseUrl + "isLogin/userInfo/getUserInfo.do";
    public String uploadPortraitUrl = userBaseUrl + "isLogin/userInfo/uploadPortrait.do";
    public String updateNickNameUrl = userBaseUrl + "isLogin/userInfo/updateNickName.do";
    public String createOrderUrl = orderBaseUrl + "order/create.do";
    public String sellerOrderUrl = orderBaseUrl + "order/getSellerOrder.do";
    public String billDetailsUrl = userBaseUrl + "isLogin/userInfo/page/getBillDetails.do";
    public String informUserUrl = userBaseUrl + "isLogin/userInfo/informUser.do";
    public String applyWithdrawalUrl = userBaseUrl + "isLogin/userInfo/applyWithdrawal.do";
    public String storeAccountUrl = pushBaseUrl + "chatmepush/send/storeAccount.do";
    public String updateVersionUrl = userBaseUrl + "userLogin/updateVersion.do";
    public String isHaveRedEnvelopeUrl = matchBaseUrl + "sysAward/isLogin/isHaveRedEnvelope.do";
    public String getRedEnvelopeUrl = matchBaseUrl + "sysAward/isLogin/getRedEnvelope.do";
    public String messageRecordUrl = matchBaseUrl + "message/isLogin/messageInfo/getMessageRecord.do";
    public String isOnlineUrl = matchBaseUrl + "isLogin/isOnline.do";
}
