/*
 * The ad operations the game can ask for. slotKey names the placement requested, and each
 * availability check should be asked before the matching show call.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 广告接口
 */
public interface AdInterface {
    /**
     * isTop picks the top or the bottom edge of the screen for the banner.
     */
    void showBanner(boolean isTop, String code, Activity activity);

    void hideBanner(Activity activity);

    void showInterstitialAdForTag(String slotKey, Activity activity);

    boolean isInterstitialAdAvailableForTag(String slotKey, Activity activity);

    void showIncentivizedAdForTag(String slotKey, Activity activity);

    boolean isIncentivizedAdAvailableForTag(String slotKey, Activity activity);

    /**
     * ToponAdService uses bottom as the native view's height in pixels at the bottom of the
     * screen.
     */
    void showNativeAd(String slotKey, int bottom, Activity activity);

    boolean isNativeAdReady(Activity activity);

    void hideNativeAd(Activity activity);

    /**
     * Must be set before any banner or native ad is shown, since those views are added to this
     * layout.
     */
    void setFrameLayout(FrameLayout frameLayout);

    void ShowAdDebugger();
}
