/*
 * Serves banner, interstitial, rewarded-video and native ads through the TopOn SDK and hands the
 * splash placement to SplashAdManager. initServiceConfig must run before onCreate, because
 * onCreate reads the parsed ToponConfig to init the SDK, create one ad object per kind and start
 * loading each. Listeners report shows and clicks to NotifyAdCallback and report shows, with a few
 * ad fields, to YHTrack. Interstitial and rewarded ads load the next ad on close and the native ad
 * on hide; the banner is loaded once and then only moved, shown or hidden inside frameLayout.
 */
package com.pririzo.topon;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerAd;
import com.anythink.banner.api.ATBannerAdListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAd;
import com.anythink.interstitial.api.ATInterstitialAdListener;
import com.anythink.nativead.api.ATNativeAd;
import com.anythink.nativead.api.ATNativeAdListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAdListener;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAdService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.util.GsonLoader;
import com.pririzo.yhtracklib.YHTrack;

import java.util.HashMap;

/**
 * TopOn 广告服务：横幅、插页、激励视频、原生，开屏交给 SplashAdManager
 */
public class ToponAdService extends BaseAdService {
    private static final String TAG = "HG-ToponAdService";

    /**
     * Null until initServiceConfig; onCreate dereferences it.
     */
    private ToponConfig toponConfig;
    private ATBannerAd bannerAd;
    private View bannerView;
    /**
     * Gravity.TOP or Gravity.BOTTOM from the last showBanner call; it is 0 before any call.
     */
    private int bannerGravity;
    /**
     * The game's last request, show or hide; onBannerLoaded and placeBanner read it.
     */
    private boolean bannerHidden;
    private ATInterstitialAd interstitialAd;
    private ATRewardVideoAd rewardVideoAd;
    private ATNativeAd nativeAd;
    /**
     * The native view currently on screen, or null when none is shown.
     */
    private View nativeView;

    /**
     * A few fields of a shown ad, for the tracker.
     */
    public static HashMap<String, String> getAdInfoMap(ATAdInfo info) {
        // The three fields become tracker parameters; info must not be null.
        HashMap<String, String> map = new HashMap<>();
        map.put("placementId", info.getPlacementId());
        map.put("adFormat", info.getFormat());
        map.put("showId", info.getShowId());
        return map;
    }

    @Override
    public void initServiceConfig(ServiceConfig config) {
        super.initServiceConfig(config);
        toponConfig = GsonLoader.getInstance().fromJson(config.getConfig(), ToponConfig.class);
        // The splash flow gets the same config object.
        SplashAdManager.getInstance().setData(toponConfig);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ATSDK.init(activity.getApplicationContext(), toponConfig.getAppId(), toponConfig.getAppKey());
        // 横幅先加载，游戏要求展示时放进游戏画面
        bannerHidden = true;
        // Starts hidden with no view, so a banner loaded before the game asks is kept off screen.
        bannerView = null;
        bannerAd = new ATBannerAd(activity, toponConfig.getBannerAdId());
        bannerAd.setAdListener(new ATBannerAdListener() {
            @Override
            public void onBannerLoaded() {
                // Covers a showBanner call made before loading finished. Example: showBanner(true,
                // ...) finds no view and no ready ad, so it only records TOP and not hidden; once
                // loading completes, the banner is shown here at the top.
                if (!bannerHidden) {
                    bannerView = bannerAd.show(frameLayout, bannerGravity);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerShow(ATAdInfo info) {
                // The show goes to NotifyAdCallback and YHTrack; clicks reach only
                // NotifyAdCallback.
                NotifyAdCallback.getInstance().bannerWasShowed();
                YHTrack.OnBanners("topon", getAdInfoMap(info));
            }

            @Override
            public void onBannerClicked(ATAdInfo info) {
                NotifyAdCallback.getInstance().bannerWasClicked();
            }
        });
        bannerAd.loadAd();

        interstitialAd = new ATInterstitialAd(activity, toponConfig.getInterstitialAdId());
        interstitialAd.setAdListener(new ATInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d(TAG, "onInterstitialAdLoadFail: " + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo info) {
                NotifyAdCallback.getInstance().interstitialWasShowed();
                YHTrack.OnInters("topon", getAdInfoMap(info));
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo info) {
                NotifyAdCallback.getInstance().interstitialWasClicked();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo info) {
                // Loads the next interstitial as soon as one closes, so the next show call finds
                // an ad ready.
                NotifyAdCallback.getInstance().interstitialWasClosed();
                // 关闭后加载下一个
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();

        rewardVideoAd = new ATRewardVideoAd(activity, toponConfig.getRewardAdId());
        rewardVideoAd.setAdListener(new ATRewardVideoAdListener() {
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d(TAG, "onRewardedVideoAdFailed: " + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdShow(ATAdInfo info) {
                NotifyAdCallback.getInstance().rewardedVideoWasShowed();
                YHTrack.OnRewards("topon", getAdInfoMap(info));
            }

            @Override
            public void onRewardedVideoAdClicked(ATAdInfo info) {
                NotifyAdCallback.getInstance().rewardedVideoWasClicked();
            }

            @Override
            public void onReward(ATAdInfo info) {
                // The reward is only logged; NotifyAdCallback has no reward event.
                Log.d(TAG, "onReward: " + info);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo info) {
                NotifyAdCallback.getInstance().rewardedVideoWasClosed();
                // Loads the next rewarded video so the next show call finds an ad ready.
                rewardVideoAd.loadAd();
            }
        });
        rewardVideoAd.loadAd();

        nativeAd = new ATNativeAd(activity, toponConfig.getNativeAdId());
        nativeAd.setAdListener(new ATNativeAdListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.d(TAG, "onNativeAdLoadFail: " + adError.getFullErrorInfo());
            }

            @Override
            public void onNativeAdShow(ATAdInfo info) {
                // AdCallbackInterface has no native events, so native shows go only to YHTrack.
                YHTrack.OnNatives("topon", getAdInfoMap(info));
            }

            @Override
            public void onNativeAdClicked(ATAdInfo info) {
                Log.d(TAG, "onNativeAdClicked: " + info);
            }
        });
        nativeAd.loadAd();

        // 配了开屏位才打开开屏页
        if (!TextUtils.isEmpty(toponConfig.getSplashAdId())) {
            // Opened only when a splash placement id is configured; an empty or null id skips the
            // splash screen.
            SplashActivity.launch(activity);
        }
    }

    @Override
    public void showBanner(boolean isTop, String code, Activity activity) {
        Log.d(TAG, "showBanner: " + code);
        // Stores the edge and the shown state before branching, so a later onBannerLoaded uses
        // them too.
        bannerGravity = isTop ? Gravity.TOP : Gravity.BOTTOM;
        bannerHidden = false;
        // There are three cases. An existing view is moved and made visible, a loaded ad is shown
        // for the first time, and a banner still loading is shown later by onBannerLoaded.
        if (bannerView != null) {
            placeBanner();
        } else if (bannerAd.isAdReady()) {
            bannerView = bannerAd.show(frameLayout, bannerGravity);
        }
    }

    /**
     * Casts the layout params to FrameLayout.LayoutParams, so the banner view must sit in a
     * FrameLayout such as frameLayout.
     */
    private void placeBanner() {
        ((FrameLayout.LayoutParams) bannerView.getLayoutParams()).gravity = bannerGravity;
        // GONE rather than INVISIBLE, so a hidden banner takes no space.
        bannerView.setVisibility(bannerHidden ? View.GONE : View.VISIBLE);
        // Changing a field of the existing layout params does not lay the view out again by
        // itself.
        bannerView.requestLayout();
    }

    @Override
    public void hideBanner(Activity activity) {
        // The view is kept and only hidden. If the banner is still loading, onBannerLoaded will
        // not show it.
        bannerHidden = true;
        if (bannerView != null) {
            placeBanner();
        }
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(String slotKey, Activity activity) {
        // slotKey is ignored: one interstitial serves every slot.
        return interstitialAd.isAdReady();
    }

    @Override
    public void showInterstitialAdForTag(String slotKey, Activity activity) {
        Log.d(TAG, "showInterstitialAdForTag: " + slotKey);
        // There is no readiness check here; callers ask isInterstitialAdAvailableForTag first.
        interstitialAd.show(activity);
    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String slotKey, Activity activity) {
        return rewardVideoAd.isAdReady();
    }

    @Override
    public void showIncentivizedAdForTag(String slotKey, Activity activity) {
        Log.d(TAG, "showIncentivizedAdForTag: " + slotKey);
        // There is no readiness check here; callers ask isIncentivizedAdAvailableForTag first.
        rewardVideoAd.show(activity);
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        return nativeAd.isAdReady();
    }

    @Override
    public void showNativeAd(String slotKey, int bottom, Activity activity) {
        Log.d(TAG, "showNativeAd: " + slotKey + " " + bottom);
        if (nativeAd.isAdReady()) {
            // The view fills the width and is bottom pixels tall at the bottom edge. Example:
            // bottom = 300 gives a 300 px strip. If no ad is ready, nothing is shown and
            // nativeView keeps its value.
            nativeView = nativeAd.show(frameLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bottom, Gravity.BOTTOM));
        }
    }

    @Override
    public void hideNativeAd(Activity activity) {
        if (nativeView != null) {
            // The view is removed from frameLayout and another native ad is loaded, so the next
            // showNativeAd can display it; with no view shown, nothing happens.
            frameLayout.removeView(nativeView);
            nativeView = null;
            // 换下一个原生广告
            nativeAd.loadAd();
        }
    }

    @Override
    public void ShowAdDebugger() {
        // Uses AppActivity's static instance rather than an activity argument, so AppActivity must
        // already be created.
        ATSDK.showDebugger(AppActivity.appActivity());
    }
}
