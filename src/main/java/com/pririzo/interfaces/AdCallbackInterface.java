/*
 * The eight ad lifecycle events a listener can receive. NotifyAdCallback fans them out, and
 * UnityAdCallback and BaseAppTrack are receivers.
 */
package com.pririzo.interfaces;

/**
 * 广告事件回调，由 NotifyAdCallback 分发
 */
public interface AdCallbackInterface {
    void bannerWasShowed();

    void bannerWasClicked();

    void interstitialWasShowed();

    void interstitialWasClicked();

    void interstitialWasClosed();

    void rewardedVideoWasShowed();

    void rewardedVideoWasClicked();

    void rewardedVideoWasClosed();
}
