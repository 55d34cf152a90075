package com.pririzo.topon;

/**
 * Params of the TopOn SDK: app id and key, and one placement id per ad kind.
 */
public class ToponConfig {
    private String appId;
    private String appKey;
    private String splashAdId;
    private String bannerAdId;
    private String interstitialAdId;
    private String rewardAdId;
    private String nativeAdId;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSplashAdId() {
        return splashAdId;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public String getRewardAdId() {
        return rewardAdId;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }
}
