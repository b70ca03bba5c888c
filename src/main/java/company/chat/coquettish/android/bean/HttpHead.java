/*
 * Carries the stored user id and session; JsonParser.buildHttpHeadJson serializes it with Gson.
 */
package company.chat.coquettish.android.bean;

import android.content.Context;

import company.chat.coquettish.android.util.SharedPrefs;

public class HttpHead {

    private int userId;
    private String session;

    public HttpHead() {
    }

    public HttpHead(Context context) {
        // Defaults to -1 with no stored id; the Integer default makes the cast hold.
        userId = (Integer) SharedPrefs.get(context, "userId", -1);
        session = "" + SharedPrefs.get(context, "session", "");
    }
}
