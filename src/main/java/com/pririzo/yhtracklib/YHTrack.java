/*
 * Bridges this app's activity lifecycle, ad callbacks and custom event calls into the YHInstance
 * tracking SDK. onCreate reads the app id from metadata and calls initTrack only if the user
 * agreement is already recorded; otherwise onUserAgrees calls it later. initTrack stores any
 * launch deep link, then either creates the SDK at once through doEvent or first asks for
 * READ_PHONE_STATE and leaves doEvent to onRequestPermissionsResult. Instance tracking methods
 * check isInit, while the static ad helpers check isDoEvent, which is set only after the SDK has
 * been created.
 */
package com.pririzo.yhtracklib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.loginlib.YHRealNameCallback;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.tracklib.YHConfig;
import com.pririzo.tracklib.YHEvent;
import com.pririzo.tracklib.YHInstance;
import com.pririzo.util.RUtil;
import com.pririzo.util.UserData;

import java.util.HashMap;

public class YHTrack extends BaseAppTrack {
    private static final String TAG = "HG-Track";
    /**
     * Request code that onRequestPermissionsResult matches to know the phone-state request it
     * receives came from initTrack.
     */
    static int REQUESTCODE = 1122;
    /**
     * Static so the static On* helpers can read it; it becomes true only at the end of doEvent.
     */
    static boolean isDoEvent = false;
    AppActivity mThisActivity;
    boolean isInit = false;
    /**
     * Holds the literal text "null" until onCreate replaces it with the metadata value.
     */
    String appID = "null";
    /**
     * Set by doEvent; onUserAgrees runs real-name verification only when this is already true.
     */
    boolean isRunRealVerify = false;

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        mThisActivity = (AppActivity) context;
        // String.replace removes every occurrence of "yh", not only a prefix, so "yh123" becomes
        // "123".
        appID = RUtil.getInstance().GetMetaString("yhtrackId").replace("yh", "");
        Log.d(TAG, "onCreate: " + appID);

        if (UserData.getInstance().isAgreement())
            initTrack();
    }

    void initTrack() {
        // The flag is set before any work, so the calls from both onCreate and onUserAgrees run
        // the body at most once.
        if (isInit) return;
        isInit = true;
        Log.d(TAG, "Init: Tracklib Start");
        if (mThisActivity.getIntent() != null) {
            final Uri data = mThisActivity.getIntent().getData();
            if (data != null) {
                Log.d(TAG, data.toString());
                YHInstance.getInstance().setDeepLink(data.toString());
                // Result code 1 is set only when the launch intent carried a data Uri.
                mThisActivity.setResult(1);
            }
        }

        // With the permission already granted, the SDK is created immediately.
        if (ActivityCompat.checkSelfPermission(mThisActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "initTrack: 已同意");
            doEvent();
        } else {
            // Ask for the permission only once; afterwards start without it
            if (!UserData.getLocalData("yh_track_permission", false)) {
                // The flag is stored before the request, so on a later launch without the
                // permission the else branch starts tracking without asking again.
                UserData.setLocalData("yh_track_permission", true);
                Log.d(TAG, "initTracklib: 请求权限");
                // The request is asynchronous; doEvent runs later from onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mThisActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUESTCODE);
            } else {
                Log.d(TAG, "initTrack: 已拒绝");
                doEvent();
            }
        }

        // Registered on every path through initTrack and removed under the same key in onDestroy.
        NotifyAdCallback.getInstance().register("yhTrack", this);
    }

    void doEvent() {
        // Production settings by default, replaced by sandbox settings in debug; both use the same
        // app id and secret.
        YHConfig yhConfig = new YHConfig(mThisActivity, appID, baseTrackConfig.getAppSecret(), "production");
        isRunRealVerify = true;
        if (baseTrackConfig.isDebug()) {
            Log.d(TAG, "doEvent: is Debug");
            yhConfig = new YHConfig(mThisActivity, appID, baseTrackConfig.getAppSecret(), "sandbox");
        }
        Log.d(TAG, "doEvent: " + appID);
        YHInstance.getInstance().onCreate(yhConfig);
        // Set only after YHInstance.onCreate returns, so the static helpers forward only to a
        // created SDK.
        isDoEvent = true;
        Log.d(TAG, "init: success");
    }

    /**
     * Logs when tracking has not started and returns the flag for the callers' early returns.
     */
    private boolean IsInit() {
        if(!isInit) {
            Log.d(TAG, "trackAd: not init");
        }
        return isInit;
    }

    @Override
    public void onUserAgrees(Activity context) {
        // initTrack runs first so that, when the permission was granted or already asked about,
        // doEvent has set isRunRealVerify before the check below; while a permission request is
        // pending the flag stays false and verification is skipped.
        initTrack();
        if (isRunRealVerify) {
            Log.d(TAG, "onLogin: ");
            YHInstance.getInstance().realNameVerify(mThisActivity, new YHRealNameCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: ");
                }

                @Override
                public void onError(Exception e) {
                    Log.d(TAG, "onError: ");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // doEvent runs whether the permission was granted or denied, since grantResults is not
        // inspected.
        if (requestCode == REQUESTCODE) {
            doEvent();
        }
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        // Lifecycle calls reach the SDK only after initTrack has run.
        if (isInit)
            YHInstance.getInstance().onResume(context);
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        if (isInit)
            YHInstance.getInstance().onStart(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        if (isInit)
            YHInstance.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        // Unregistered regardless of isInit; the key matches the one used in initTrack.
        NotifyAdCallback.getInstance().unRegister("yhTrack");
    }

    @Override
    public void Track(String eventId) {
        super.Track(eventId);
        if (!IsInit()) return;
        Log.d(TAG, "Track: 1 " + eventId);
        // Any exception while building or sending the event is logged and dropped, so a tracking
        // failure never reaches the caller.
        try {
            YHEvent event = new YHEvent(eventId);
            event.addCallbackParameter("eventId", eventId);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 1" + e.getMessage());
        }
    }

    @Override
    public void Track(String eventId, String parameter) {
        super.Track(eventId, parameter);
        if (!IsInit()) return;
        Log.d(TAG, "Track: 2 " + eventId);
        try {
            YHEvent event = new YHEvent(eventId);
            // The event id is also sent as a callback parameter, next to the single free-form
            // value under "param".
            event.addCallbackParameter("eventId", eventId);
            event.addCallbackParameter("param", parameter);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 2" + e.getMessage());
        }
    }

    @Override
    public void Track(String eventId, HashMap<String, String> parameters) {
        super.Track(eventId, parameters);
        if (!IsInit()) return;
        Log.d(TAG, "Track: 3 " + eventId);
        try {
            YHEvent event = new YHEvent(eventId);
            event.addCallbackParameter("eventId", eventId);
            // Each map entry is added after "eventId"; a null map throws inside the try and is
            // only logged.
            for (String key : parameters.keySet()) {
                event.addCallbackParameter(key, parameters.get(key));
            }
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 3" + e.getMessage());
        }
    }

    @Override
    public void bannerWasShowed() {
        super.bannerWasShowed();
        if (!IsInit()) return;
        Log.d(TAG, "bannerWasShowed: ");
        // Each ad callback maps to a fixed event name and is sent through trackAd.
        trackAd("bannerShow");
    }

    @Override
    public void bannerWasClicked() {
        super.bannerWasClicked();
        if (!IsInit()) return;
        Log.d(TAG, "bannerWasClicked: ");
        trackAd("bannerClick");
    }

    @Override
    public void rewardedVideoWasShowed() {
        super.rewardedVideoWasShowed();
        if (!IsInit()) return;
        Log.d(TAG, "rewardedVideoWasShowed: ");
        trackAd("rewardADShow");
    }

    @Override
    public void rewardedVideoWasClosed() {
        super.rewardedVideoWasClosed();
        if (!IsInit()) return;
        Log.d(TAG, "rewardedVideoWasClosed: ");
        trackAd("rewardADClose");
    }

    @Override
    public void rewardedVideoWasClicked() {
        super.rewardedVideoWasClicked();
        if (!IsInit()) return;
        Log.d(TAG, "rewardedVideoWasClicked: ");
        trackAd("rewardADClick");
    }

    @Override
    public void interstitialWasClicked() {
        super.interstitialWasClicked();
        if (!IsInit()) return;
        Log.d(TAG, "interstitialWasClicked: ");
        trackAd("interADClick");
    }

    @Override
    public void interstitialWasShowed() {
        super.interstitialWasShowed();
        if (!IsInit()) return;
        Log.d(TAG, "interstitialWasShowed: ");
        trackAd("interADShow");
    }

    @Override
    public void interstitialWasClosed() {
        super.interstitialWasClosed();
        if (!IsInit()) return;
        Log.d(TAG, "interstitialWasClosed: ");
        trackAd("interADClose");
    }

    //    上报订单
    @Override
    public void TrackWithEventToken(String eventToken, String orderId) {
        // The token serves as the event id, and the order id is attached as a callback parameter.
        super.TrackWithEventToken(eventToken, orderId);
        if (!IsInit()) return;
        Log.d(TAG, "TrackWithEventToken: " + eventToken);
        try {
            YHEvent event = new YHEvent(eventToken);
            event.addCallbackParameter("eventId", eventToken);
            event.addCallbackParameter("orderId", orderId);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "TrackWithEventToken: " + e.getMessage());
        }
    }

    private void trackAd(String eventId) {
        // Repeats the callers' check so trackAd is also guarded when called directly.
        if (!IsInit()) return;
        Log.d(TAG, "trackAd: " + eventId);
        try {
            YHEvent event = new YHEvent(eventId);
            event.addCallbackParameter("eventId", eventId);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e){
            Log.d(TAG, "trackAd: " + e.getMessage());
        }
    }

    /**
     * Gated on isDoEvent rather than isInit, so calls made while the permission request is pending
     * are dropped instead of reaching an uncreated SDK.
     */
    public static void OnRewards(String eventId, HashMap<String, String> parameters) {
        if (isDoEvent)
            YHInstance.getInstance().onReward(eventId, parameters);
    }

    public static void OnBanners(String eventId, HashMap<String, String> parameters) {
        if (isDoEvent)
            YHInstance.getInstance().onBanner(eventId, parameters);
    }

    public static void OnInters(String eventId, HashMap<String, String> parameters) {
        if (isDoEvent)
            YHInstance.getInstance().onInter(eventId, parameters);
    }

    public static void OnSplashs(String eventId, HashMap<String, String> parameters) {
        if (isDoEvent)
            YHInstance.getInstance().onSplash(eventId, parameters);
    }

    public static void OnNatives(String eventId, HashMap<String, String> parameters) {
        if (isDoEvent)
            YHInstance.getInstance().onNative(eventId, parameters);
    }

    /**
     * Not gated by either flag, so it queries YHInstance even before tracking has started.
     */
    public static String getChannel(Activity context) {
        return YHInstance.getInstance().getChannel(context);
    }
}
