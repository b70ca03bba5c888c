package company.chat.coquettish.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.view.activity.MyApplication;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * 中国大陆手机号：1开头，第二位3到9，共11位
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * null and "" are empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text, e.g. "abc" gives "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String md5Sec(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0F];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0F];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null reply or a resultCode other than 1 is an error: its resultMessage (or the network
     * error text when there is no reply or no message) is shown, the dialog, if any, is
     * dismissed, and true is returned. A reply with resultCode 1 returns false and leaves the
     * dialog alone.
     */
    public static boolean isResponseError(Context context, JSONObject response, Dialog dialog) {
        if (response != null && response.optInt("resultCode", 0) == 1) {
            return false;
        }
        String message = (response == null || response.isNull("resultMessage")) ? null : response.optString("resultMessage");
        if (isEmpty(message)) {
            ToastHelper.makeToast(context, R.string.network_error).show();
        } else {
            ToastHelper.makeToast(context, message).show();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        return true;
    }

    /**
     * dp to px at the screen density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The installed versionName, or "" when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A new empty JPEG file for the avatar, in the app's external pictures folder or, when that
     * is not available, in its cache folder. Returns null when no file can be created.
     */
    public static File createImageFile() {
        MyApplication app = MyApplication.getInstance();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = app.getCacheDir();
        }
        try {
            return File.createTempFile("avatar_", ".jpg", dir);
        } catch (IOException e) {
            return null;
        }
    }
}
