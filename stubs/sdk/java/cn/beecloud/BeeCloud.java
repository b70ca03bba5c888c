// Stand-in for the BeeCloud payment SDK's setup (cn.beecloud.BeeCloud): it only keeps the app id
// and secret; no payment service is reached.
package cn.beecloud;

public class BeeCloud {

    private static String appId;
    private static String appSecret;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
