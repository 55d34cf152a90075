/*
 * Turns a tracking service's JSON config into a BaseTrackConfig and supplies default handlers for
 * the tracking and ad-event calls. By default every handler only logs. AddProgressionEvent builds
 * a parameter map and routes it through Track, so a subclass that overrides only Track(String,
 * HashMap) also receives progression events. Ad events arrive through AdCallbackInterface, for
 * example from NotifyAdCallback once this service is registered there.
 */
package com.pririzo.baseservice;

import android.util.Log;

import com.pririzo.config.BaseTrackConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AdCallbackInterface;
import com.pririzo.interfaces.AppTrackInterface;
import com.pririzo.util.GsonLoader;

import java.util.HashMap;

/**
 * Default tracking service: parses its config and logs each event and ad event. A subclass sends
 * them on to its tracking SDK.
 */
public class BaseAppTrack extends BaseService implements AppTrackInterface, AdCallbackInterface {
    private static final String TAG = "HG-BaseAppTrack";

    /**
     * Null until initServiceConfig runs; subclasses read the app secret and debug flag from it.
     */
    protected BaseTrackConfig baseTrackConfig;

    @Override
    public void initServiceConfig(ServiceConfig config) {
        // The params JSON comes from the ServiceConfig; a missing appSecret stays null.
        baseTrackConfig = GsonLoader.getInstance().fromJson(config.getConfig(), BaseTrackConfig.class);
    }

    /**
     * 关卡事件，作为 "progression" 事件交给 Track，各打点服务都能收到
     */
    @Override
    public void AddProgressionEvent(int status, String id1, String id2, String id3) {
        // Example: AddProgressionEvent(1, "w1", "l2", null) calls Track("progression", {status=1,
        // id1=w1, id2=l2, id3=null}); HashMap accepts the null value.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("status", String.valueOf(status));
        parameters.put("id1", id1);
        parameters.put("id2", id2);
        parameters.put("id3", id3);
        // Called on this, so a subclass override of Track receives the event.
        Track("progression", parameters);
    }

    @Override
    public void TrackWithEventToken(String eventToken, String revenue) {
        Log.d(TAG, "TrackWithEventToken: " + eventToken + " " + revenue);
    }

    @Override
    public void Track(String eventToken) {
        Log.d(TAG, "Track: " + eventToken);
    }

    @Override
    public void Track(String eventToken, String revenue) {
        Log.d(TAG, "Track: " + eventToken + " " + revenue);
    }

    @Override
    public void Track(String eventToken, HashMap<String, String> callbackParameters) {
        Log.d(TAG, "Track: " + eventToken + " " + callbackParameters);
    }

    @Override
    public String GetDeviceInformation() {
        // An empty string means no information; TrackManager skips empty answers and asks the next
        // service.
        return "";
    }

    @Override
    public void ShowAdDebugger() {

    }

    /**
     * The eight ad-event handlers below only log, so a subclass forwards only the events it
     * overrides.
     */
    @Override
    public void bannerWasShowed() {
        Log.d(TAG, "bannerWasShowed");
    }

    @Override
    public void bannerWasClicked() {
        Log.d(TAG, "bannerWasClicked");
    }

    @Override
    public void interstitialWasShowed() {
        Log.d(TAG, "interstitialWasShowed");
    }

    @Override
    public void interstitialWasClicked() {
        Log.d(TAG, "interstitialWasClicked");
    }

    @Override
    public void interstitialWasClosed() {
        Log.d(TAG, "interstitialWasClosed");
    }

    @Override
    public void rewardedVideoWasShowed() {
        Log.d(TAG, "rewardedVideoWasShowed");
    }

    @Override
    public void rewardedVideoWasClicked() {
        Log.d(TAG, "rewardedVideoWasClicked");
    }

    @Override
    public void rewardedVideoWasClosed() {
        Log.d(TAG, "rewardedVideoWasClosed");
    }
}
