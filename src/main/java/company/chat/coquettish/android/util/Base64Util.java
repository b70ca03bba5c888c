package company.chat.coquettish.android.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of UTF-8 text, through Base64Codec.
 */
public class Base64Util {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64Codec.encode(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for null and "" for malformed Base64, so a bad value fails as an empty Uri
     * or as a JSONException in the callers.
     */
    public static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] data = Base64Codec.decode(base64);
        if (data == null) {
            return "";
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
