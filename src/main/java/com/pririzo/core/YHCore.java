/*
 * Collects device and app facts into a JSONObject: brand, model, OS release and API level, package
 * name, app version name and the Android ID. It is reached through a lazily created singleton.
 */
package com.pririzo.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class YHCore {
    private static final String TAG = "HG-YHCore";

    private static YHCore yhCore;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static YHCore getInstance() {
        if (yhCore == null) {
            yhCore = new YHCore();
        }
        return yhCore;
    }

    /**
     * The object is built fresh on each call, so changes to it are not shared.
     */
    public JSONObject getDeviceInfo(Application application) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("packageName", application.getPackageName());
            // This lookup is the step that can throw NameNotFoundException. When it throws, brand
            // through packageName are already set, but appVersion and androidId are missing from
            // the result.
            info.put("appVersion", application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName);
            info.put("androidId", Settings.Secure.getString(application.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getDeviceInfo: " + e.getMessage());
        }
        return info;
    }
}
