// Stand-in for the tracking SDK (its server is not part of this project): it keeps the config and
// deep link it is given and logs each event with the app id, environment and deep link instead of
// sending it. Real-name verification is a sign-in service: nobody is verified here.
package com.pririzo.tracklib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pririzo.loginlib.YHRealNameCallback;

import java.util.HashMap;

public class YHInstance {
    private static final String TAG = "YHInstance";

    private static YHInstance instance;

    private YHConfig config;
    private String deepLink = "";

    public static YHInstance getInstance() {
        if (instance == null) {
            instance = new YHInstance();
        }
        return instance;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void onCreate(YHConfig config) {
        this.config = config;
        send("start", "secret=" + config.appSecret);
    }

    public void onStart(Activity activity) {
        send("activityStart", activity.getLocalClassName());
    }

    public void onResume(Activity activity) {
        send("activityResume", activity.getLocalClassName());
    }

    public void onStop(Activity activity) {
        send("activityStop", activity.getLocalClassName());
    }

    public void trackEvent(YHEvent event) {
        send(event.eventId, String.valueOf(event.parameters));
    }

    public void onReward(String eventId, HashMap<String, String> parameters) {
        send("reward:" + eventId, String.valueOf(parameters));
    }

    public void onBanner(String eventId, HashMap<String, String> parameters) {
        send("banner:" + eventId, String.valueOf(parameters));
    }

    public void onInter(String eventId, HashMap<String, String> parameters) {
        send("inter:" + eventId, String.valueOf(parameters));
    }

    public void onSplash(String eventId, HashMap<String, String> parameters) {
        send("splash:" + eventId, String.valueOf(parameters));
    }

    public void onNative(String eventId, HashMap<String, String> parameters) {
        send("native:" + eventId, String.valueOf(parameters));
    }

    public void realNameVerify(Activity activity, YHRealNameCallback callback) {
        callback.onError(new Exception("real-name verification is not available"));
    }

    public String getChannel(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void send(String eventId, String parameters) {
        if (config == null) {
            Log.d(TAG, "not started, dropped: " + eventId);
            return;
        }
        Log.d(TAG, "event " + eventId + " " + parameters + " app=" + config.appId + " env="
                + config.environment + " deepLink=" + deepLink);
    }
}
