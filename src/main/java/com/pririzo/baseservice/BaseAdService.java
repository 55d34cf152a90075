/*
 * Turns a service's JSON config into a BaseAdConfig and keeps the parent view for ads. The four
 * isOpen checks read their flags from that config. Every ad call is a no-op and every availability
 * check answers false, so a subclass that overrides nothing never shows an ad.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pririzo.config.BaseAdConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AdInterface;
import com.pririzo.util.GsonLoader;

/**
 * Default ad service: parses which ad kinds are on. The ad calls do nothing, and the checks answer
 * false, until a subclass overrides them.
 */
public class BaseAdService extends BaseService implements AdInterface {

    /**
     * Null until initServiceConfig runs; the isOpen checks treat null as all kinds closed.
     */
    protected BaseAdConfig baseAdConfig;

    /**
     * Set through setFrameLayout and null until then; subclasses add ad views to it.
     */
    protected FrameLayout frameLayout;

    @Override
    public void initServiceConfig(ServiceConfig config) {
        // Only the params JSON that was attached to the ServiceConfig is parsed; fields that are
        // missing keep their defaults, so a missing flag reads as false.
        baseAdConfig = GsonLoader.getInstance().fromJson(config.getConfig(), BaseAdConfig.class);
    }

    @Override
    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * For example, with config {"openBannerAd":true} this answers true and the other three checks
     * answer false.
     */
    public boolean isOpenBannerAd() {
        return baseAdConfig != null && baseAdConfig.isOpenBannerAd();
    }

    public boolean isOpenInterstitialAd() {
        return baseAdConfig != null && baseAdConfig.isOpenInterstitialAd();
    }

    public boolean isOpenRewardAd() {
        return baseAdConfig != null && baseAdConfig.isOpenRewardAd();
    }

    public boolean isOpenNativeAd() {
        return baseAdConfig != null && baseAdConfig.isOpenNativeAd();
    }

    @Override
    public void showBanner(boolean isTop, String code, Activity activity) {

    }

    @Override
    public void hideBanner(Activity activity) {

    }

    @Override
    public void showInterstitialAdForTag(String slotKey, Activity activity) {

    }

    /**
     * Answering false lets callers skip the show call while no subclass supplies ads.
     */
    @Override
    public boolean isInterstitialAdAvailableForTag(String slotKey, Activity activity) {
        return false;
    }

    @Override
    public void showIncentivizedAdForTag(String slotKey, Activity activity) {

    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String slotKey, Activity activity) {
        return false;
    }

    @Override
    public void showNativeAd(String slotKey, int bottom, Activity activity) {

    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        return false;
    }

    @Override
    public void hideNativeAd(Activity activity) {

    }

    @Override
    public void ShowAdDebugger() {

    }
}
