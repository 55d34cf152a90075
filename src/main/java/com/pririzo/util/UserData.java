/*
 * Holds the user's agreement flag in memory and keeps it in the private SharedPreferences file
 * hg_user_data. The first getInstance loads the stored value, which is false if it was never
 * written. setAgreement changes only the in-memory value, and writeData must be called to store
 * it.
 */
package com.pririzo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririzo.core.SdkManager;

/**
 * 本地保存的用户数据（隐私同意等）
 */
public class UserData {
    private static final String PREFS_NAME = "hg_user_data";
    private static final String KEY_AGREEMENT = "agreement";

    private static UserData userData;

    private boolean agreement;

    public static UserData getInstance() {
        if (userData == null) {
            userData = new UserData();
            userData.agreement = getLocalData(KEY_AGREEMENT, false);
        }
        return userData;
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public void writeData() {
        setLocalData(KEY_AGREEMENT, agreement);
    }

    public static boolean getLocalData(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void setLocalData(String key, boolean value) {
        // apply returns at once and writes to disk in the background.
        preferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return SdkManager.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
