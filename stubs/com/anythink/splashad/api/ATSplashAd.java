// Stands in for the ad network SDK (no registry serves it): a splash ad. It fills at once, so it
// never times out; its view takes the size given by setLocalExtra, and it is dismissed after the
// countdown.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd extends ATBaseAd {
    private static final String TAG = "ATSplashAd";

    private ATSplashAdListener listener;
    private Map<String, Object> localExtra;

    /**
     * fetchAdTimeout and defaultAdSourceConfig are ignored here, while TopOn uses them as the load
     * time limit and a fallback ad source.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener,
                      int fetchAdTimeout, String defaultAdSourceConfig) {
        super(context, placementId, "splash");
        this.listener = listener;
    }

    /**
     * Only logs here; TopOn records the scenario visit for its reports.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.d(TAG, "entryAdScenario: " + placementId + " " + scenarioId);
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    // 替身不下载应用，也只有一个广告源：这两个监听无事可报
    public void setAdDownloadListener(Object listener) {
    }

    public void setAdSourceStatusListener(Object listener) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void show(Activity activity, ViewGroup container) {
        showFullScreen(container, new ViewGroup.LayoutParams((Integer) localExtra.get("key_width"),
                (Integer) localExtra.get("key_height")));
    }

    @Override
    protected void onFill() {
        listener.onAdLoaded(false);
    }

    @Override
    protected void onFail(AdError error) {
        listener.onNoAdError(error);
    }

    @Override
    protected void onShow(ATAdInfo info) {
        listener.onAdShow(info);
    }

    @Override
    protected void onClick(ATAdInfo info) {
        listener.onAdClick(info);
    }

    @Override
    protected void onClose(ATAdInfo info) {
        listener.onAdDismiss(info, new ATSplashAdExtraInfo());
    }
}
