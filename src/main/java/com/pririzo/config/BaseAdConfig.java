/*
 * Holds four on/off flags for the ad kinds, which Gson fills from a service's JSON in
 * BaseAdService; any flag absent from the JSON stays false.
 */
package com.pririzo.config;

/**
 * Which ad kinds an ad SDK serves.
 */
public class BaseAdConfig {
    private boolean openBannerAd;
    private boolean openInterstitialAd;
    private boolean openRewardAd;
    private boolean openNativeAd;

    public boolean isOpenBannerAd() {
        return openBannerAd;
    }

    public boolean isOpenInterstitialAd() {
        return openInterstitialAd;
    }

    public boolean isOpenRewardAd() {
        return openRewardAd;
    }

    public boolean isOpenNativeAd() {
        return openNativeAd;
    }
}
