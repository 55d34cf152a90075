/*
 * Holds the ad services built from config and picks one service per ad kind. The interstitial,
 * rewarded and native availability checks scan the list in order and store the index of the first
 * ready service, and the matching show call then uses that index, so each show should follow its
 * check. Banners instead use a rotating index. Lifecycle events reach the services either through
 * direct loops here or through BaseManager via commonInterfaces().
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAdService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AdInterface;
import com.pririzo.interfaces.CommonInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理类
 * 广告类负责管理各家广告SDK
 */

public class AdManager extends BaseManager implements AdInterface {

    private static final String TAG = "HG-AdManager";

    /**
     * Banner service index; it moves forward only when the current service has banners switched
     * off, and wraps to 0 once it passes the end.
     */
    int bannerIndex = 0;
    /**
     * The next three are set by the availability checks: the first ready service's index, or -1
     * when none is ready, which makes the matching show call do nothing. Each starts at 0, so a
     * show with no prior check uses the first service.
     */
    int interIndex = 0;
    int rewardedIndex = 0;
    int nativeIndex = 0;

    /**
     * 广告接口集合
     */
    private List<BaseAdService> adServiceList = new ArrayList<>();

    /**
     * 生命周期接口集合
     */
    private List<CommonInterface> commonInterfaces = new ArrayList<>();

    public AdManager() {
    }

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        // A class that fails to load gives null and is skipped, so no entry exists for it.
        BaseAdService adService = loadService(serviceConfig.getClassName(),
                BaseAdService.class);
        if (adService == null) {
            return;
        }
        // The same object goes into both lists: adServiceList drives ad calls and sets priority by
        // insertion order, and commonInterfaces lets BaseManager forward lifecycle events. Config
        // is applied only after registration.
        adServiceList.add(adService);
        commonInterfaces.add(adService);
        adService.initServiceConfig(serviceConfig);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // BaseManager does not forward onApplicationCreate or onCreate, so both are looped here.
        for (BaseAdService cs : adServiceList) {
            cs.onApplicationCreate(application);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (BaseAdService cs : adServiceList) {
            // The layout is set before each service's onCreate, so the service already holds it
            // during onCreate.
            cs.setFrameLayout(AppActivity.appActivity().frameLayout());
            cs.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    protected List<CommonInterface> commonInterfaces() {
        return commonInterfaces;
    }

    @Override
    public void showBanner(boolean isTop, String code, Activity activity) {
        if (adServiceList.isEmpty()) {
            return;
        }
        // Wraps back to 0 when the index has run past the end, for example reaching 2 with two
        // services.
        if (bannerIndex > adServiceList.size() - 1) {
            bannerIndex = 0;
        }
        if (adServiceList.get(bannerIndex).isOpenBannerAd()) {
            adServiceList.get(bannerIndex).showBanner(isTop, code, activity);
        } else {
            // When the current service has banners off, this call shows nothing and only moves the
            // index on. With services [A off, B on], the first call shows nothing and the second
            // shows B's banner.
            bannerIndex += 1;
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        // Hides on every service with banners on, not only the one at bannerIndex.
        for (BaseAdService cs : adServiceList) {
            if (cs.isOpenBannerAd()) {
                cs.hideBanner(activity);
            }
        }
    }

    /**
     * 插页广告
     *
     * @param slotKey  入口
     * @param activity Activity
     */
    public void showInterstitialAdForTag(String slotKey, Activity activity) {
        if (adServiceList.isEmpty()) {
            return;
        }
        // The >= 0 test stops -1 from a failed check reaching get(). A stale index from an older
        // check is used as it stands.
        if (interIndex >= 0 && adServiceList.get(interIndex).isOpenInterstitialAd()) {
            adServiceList.get(interIndex).showInterstitialAdForTag(slotKey, activity);
        }
    }

    /**
     * 插页广告是否可用
     *
     * @param slotKey  入口
     * @param activity Activity
     * @return 是否可用 true/false
     */
    public boolean isInterstitialAdAvailableForTag(String slotKey, Activity activity) {
        // The earliest ready service in list order wins; if only the second of three is ready,
        // interIndex becomes 1.
        for (int i = 0; i < adServiceList.size(); i++) {
            if (adServiceList.get(i).isInterstitialAdAvailableForTag(slotKey, activity)) {
                this.interIndex = i;
                return true;
            }
        }
        this.interIndex = -1;
        return false;
    }

    /**
     * 激励视频广告
     *
     * @param slotKey  入口
     * @param activity Activity
     */
    public void showIncentivizedAdForTag(String slotKey, Activity activity) {
        if (adServiceList.isEmpty()) {
            return;
        }
        // Uses rewardedIndex from the last isIncentivizedAdAvailableForTag call; -1 skips the
        // call.
        if (rewardedIndex >= 0 && adServiceList.get(rewardedIndex).isOpenRewardAd()) {
            adServiceList.get(rewardedIndex).showIncentivizedAdForTag(slotKey, activity);
        }
    }

    /**
     * 激励视频广告是否可用
     *
     * @param slotKey  入口
     * @param activity Activity
     * @return 是否可用 true/false
     */
    public boolean isIncentivizedAdAvailableForTag(String slotKey, Activity activity) {
        // The first ready service in list order is remembered for showIncentivizedAdForTag and
        // ShowAdDebugger.
        for (int i = 0; i < adServiceList.size(); i++) {
            if (adServiceList.get(i).isIncentivizedAdAvailableForTag(slotKey, activity)) {
                rewardedIndex = i;
                return true;
            }
        }
        rewardedIndex = -1;
        return false;
    }

    /**
     * 原生广告
     *
     * @param slotKey  入口
     * @param bottom   高度值
     * @param activity Activity
     */
    public void showNativeAd(String slotKey, int bottom, Activity activity) {
        if (adServiceList.isEmpty()) {
            return;
        }
        // Uses nativeIndex from the last isNativeAdReady call; -1 skips the call.
        if (nativeIndex >= 0 && adServiceList.get(nativeIndex).isOpenNativeAd()) {
            adServiceList.get(nativeIndex).showNativeAd(slotKey, bottom, activity);
        }
    }

    /**
     * 原生广告是否可用
     *
     * @param activity Activity
     * @return 是否可用 true/false
     */
    public boolean isNativeAdReady(Activity activity) {
        for (int i = 0; i < adServiceList.size(); i++) {
            if (adServiceList.get(i).isNativeAdReady(activity)) {
                nativeIndex = i;
                return true;
            }
        }
        nativeIndex = -1;
        return false;
    }

    public void hideNativeAd(Activity activity) {
        // Hides on every service with native ads on, whichever one showed the ad.
        for (BaseAdService cs : adServiceList) {
            if (cs.isOpenNativeAd()) {
                cs.hideNativeAd(activity);
            }
        }
    }

    @Override
    public void ShowAdDebugger() {
        // Targets the service last found with a rewarded ad ready; after a failed rewarded check
        // (-1) nothing happens.
        if (adServiceList.isEmpty() || rewardedIndex < 0) {
            return;
        }
        adServiceList.get(rewardedIndex).ShowAdDebugger();
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        // Replaces the layout on every service; onCreate sets it again from the activity.
        for (BaseAdService cs : adServiceList) {
            cs.setFrameLayout(frameLayout);
        }
    }

    /**
     * Overrides BaseManager's fan-out with a loop over adServiceList, which holds the same
     * services as commonInterfaces, so the effect is the same.
     */
    public void onSDKInit(final Activity activity) {
        for (BaseAdService cs : adServiceList) {
            cs.onSDKInit(activity);
        }
    }

    public void onUserAgrees(final Activity activity) {
        for (BaseAdService cs : adServiceList) {
            cs.onUserAgrees(activity);
        }
    }

    @Override
    public void doDealRealNameVerified(Activity activity) {
        for (BaseAdService cs : adServiceList) {
            cs.doDealRealNameVerified(activity);
        }
    }
}
