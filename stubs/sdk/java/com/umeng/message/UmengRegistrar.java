// Stand-in for the Umeng push SDK's registrar (com.umeng.message.UmengRegistrar): the device token
// of this install, made once (a random UUID) and kept in the app's SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    private static final String PREFS_NAME = "umeng_push_standin";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_TOKEN, token).commit();
        }
        return token;
    }
}
