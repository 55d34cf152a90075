// Stands in for the ad network SDK (no registry serves it): its start and its debugger screen.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static String appId;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        Log.d(TAG, "init: " + appId);
    }

    // 调试界面：显示已初始化的应用
    public static void showDebugger(Context context) {
        String text = "ad debugger: app " + appId;
        Log.d(TAG, text);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
