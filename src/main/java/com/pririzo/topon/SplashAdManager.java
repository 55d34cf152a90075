/*
 * Loads and shows TopOn splash ads for SplashActivity through one shared instance. show() displays
 * a ready ad or starts a load whose listener shows it; fetch() preloads without showing, and
 * failed or timed-out preloads retry on a timer. canShow tells the listener callbacks whether a
 * SplashActivity is waiting. setData must run before the first show or fetch, because
 * createSplashAd reads the placement id from ToponConfig.
 */
package com.pririzo.topon;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.pririzo.AppActivity;
import com.pririzo.yhtracklib.YHTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAdManager {
    private static final String TAG = "HG-SplashAdManager";

    public enum AdState {
        loading, loaded, failed
    }

    private Timer loadTimer;

    private static SplashAdManager yhSplashAdManager;


    private SplashActivity splashActivity;

    /**
     * Created lazily on the first call, then reused.
     */
    public static SplashAdManager getInstance() {
        if (yhSplashAdManager == null) {
            yhSplashAdManager = new SplashAdManager();
        }
        return yhSplashAdManager;
    }

    public void setData(ToponConfig toponConfig) {
        this.toponConfig = toponConfig;
    }

    /**
     * Sets canShow so that a load finishing later shows at once. An existing ad gets fresh
     * container sizes and is shown if ready; otherwise it is reloaded.
     */
    public void show(SplashActivity splashActivity) {
        canShow = true;
        this.splashActivity = splashActivity;
        if (splashAd == null) {
            createSplashAd();
            setSplashAdEx();
            loadAd();
        } else {
            setSplashAdEx();
            if (splashAd.isAdReady()) {
                doShow();
            } else {
                loadAd();
            }
        }
    }

    /**
     * Clears canShow so the listener only keeps the result; when the ad object already exists,
     * loading waits delayTime ms.
     */
    public void fetch(int delayTime) {
        canShow = false;
        if (splashAd == null) {
            createSplashAd();
            loadAd();
        } else {
            reLoadAd(delayTime);
        }
    }

    public boolean isReady() {
        if (splashAd == null) {
            return false;
        }
        return splashAd.isAdReady();
    }

    public AdState getAdState() {
        return adState;
    }

    public void destroy() {
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
            splashAd = null;
        }
    }

    private ATSplashAd splashAd;
    /**
     * Starts as failed so the first reLoadAd is not blocked by the loading guard.
     */
    private AdState adState = AdState.failed;
    private ToponConfig toponConfig;

    // 加载
    private void createSplashAd() {
        Log.d(TAG, "createLoadSplashAd: ");

        splashAd = new ATSplashAd(AppActivity.appActivity().getApplicationContext(), toponConfig.getSplashAdId(),
                new ATSplashAdListener() {

                    @Override
                    public void onAdLoaded(boolean isTimeout) {
                        Log.i(TAG, "onAdLoaded ---" + isTimeout);
                        adState = AdState.loaded;
                        if (loadTimer != null) {
                            loadTimer.cancel();
                        }
                        if (canShow) {
                            // A load flagged as timed out is not shown; the waiting splash is
                            // closed instead.
                            if (!isTimeout) {
                                doShow();
                            } else {
                                splashActivity.jumpToMainActivity();
                            }
                        }
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        Log.d(TAG, "onAdLoadTimeout: ");
                        adState = AdState.failed;
                        if (canShow) {
                            splashActivity.jumpToMainActivity();
                        } else {
                            // With no splash waiting, the preload retries after 10 s; a no-fill
                            // error retries after 20 s below.
                            reLoadAd(10000);
                        }
                    }

                    @Override
                    public void onNoAdError(AdError adError) {
                        Log.d(TAG, "onNoAdError: \n" + adError.getFullErrorInfo());
                        adState = AdState.failed;
                        if (canShow) {
                            splashActivity.getContainer().removeAllViews();
                            splashActivity.jumpToMainActivity();
                        } else {
                            reLoadAd(20000);
                        }
                    }

                    @Override
                    public void onAdShow(ATAdInfo entity) {
                        Log.d(TAG, "onAdShow: ");
                        // Once shown, the ad counts as used, so the state leaves loaded and a
                        // later reLoadAd is allowed. The splash's fallback timer is stopped so it
                        // cannot close the screen while the ad is showing.
                        adState = AdState.failed;
                        splashActivity.cancelExitTimer();
                    }

                    @Override
                    public void onAdClick(ATAdInfo entity) {
                        Log.d(TAG, "onAdClick: ");
                    }

                    @Override
                    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                        Log.d(TAG, "onAdDismiss: \n" + entity.toString());
                        YHTrack.OnSplashs("topon", ToponAdService.getAdInfoMap(entity));
                        splashActivity.getContainer().removeAllViews();
                        splashActivity.jumpToMainActivity();
                        // After closing, the next ad is preloaded. adState is failed at this
                        // point, so reLoadAd schedules a load in 5 s.
                        fetch(5000);
                    }
                }, 5000, "");
        ATSplashAd.entryAdScenario(toponConfig.getSplashAdId(), "");
    }

    private boolean canShow = false;


    /**
     * Needs splashActivity set and its container sized by SplashActivity.onCreate; the sizes tell
     * the ad how much area it has.
     */
    private void setSplashAdEx() {
        final ViewGroup.LayoutParams layoutParams = splashActivity.getContainer().getLayoutParams();
        // Size of the ad content area in pixels and click confirmation
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", layoutParams.width);
        localMap.put("key_height", layoutParams.height);
        localMap.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(localMap);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void doShow() {
        // Cleared first so that a later onAdLoaded cannot trigger a second show.
        canShow = false;
        splashActivity.cancelExitTimer();
        // The show call runs on the main looper after 10 ms and draws into the activity's
        // container.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Provide container for the splash ad
                splashAd.show(splashActivity, splashActivity.getContainer());
            }
        }, 10);
    }

    private void loadAd() {
        Log.d(TAG, "loading: ");
        adState = AdState.loading;
        splashAd.loadAd();
    }

    private void reLoadAd(int delayTime) {
        // A load already in progress makes this call do nothing, so overlapping requests collapse
        // into one.
        if (adState == AdState.loading) {
            return;
        }
        // Only the newest pending reload survives. For example, fetch(5000) followed by a 20 s
        // retry keeps only the retry.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        loadTimer = new Timer();
        loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Load again only when no ad is ready yet
                if (splashAd != null && !splashAd.isAdReady()) {
                    loadAd();
                }
            }
        }, delayTime);
        Log.d(TAG, "reLoadAd: " + delayTime);
    }
}
