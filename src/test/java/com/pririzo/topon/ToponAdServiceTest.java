/*
 * Starts the game with phone-state permission granted and consent stored, then calls SdkManager's
 * ad entry points the way the game does. Each test checks the views placed in the activity's frame
 * layout and the callbacks logged under the Unity and YHInstance tags. Robolectric's main looper
 * is paused, so ad loads and countdowns run only when idle is called. Most tests idle once first
 * so the ads created at startup finish loading.
 */
package com.pririzo.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBaseAd;
import com.pririzo.AppActivity;
import com.pririzo.core.SdkManager;
import com.pririzo.util.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// The game starts (consent given, so the tracker runs) and calls SdkManager as it does
@RunWith(RobolectricTestRunner.class)
public class ToponAdServiceTest {
    /**
     * The singleton is shared by every test in this class, so state left by one test can carry
     * into another within the same JVM.
     */
    private final SdkManager sdk = SdkManager.getInstance();
    private AppActivity game;

    @Before
    public void startGame() {
        // Granted before the activity is built, so the tracker can start during onCreate without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserData.getInstance().setAgreement(true);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Runs every main-looper task due within ms milliseconds; idle(0) runs only what is already
     * due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Joins every message under the tag, one per line, so tests can search the whole history with
     * contains.
     */
    static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void splashShowsThenClosesAndTheNextIsFetched() throws Exception {
        // Starting the game queues the splash activity. Robolectric does not launch it, so its
        // intent is replayed here.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // After 20 ms the splash ad has loaded and added its one view to the container.
        idle(20);
        assertEquals(1, splash.getContainer().getChildCount());
        // After the countdown the splash ad closes by itself and the activity finishes.
        idle(ATBaseAd.COUNTDOWN_MS);
        assertTrue(splash.isFinishing());
        assertTrue(log("YHInstance").contains("event splash:topon"));
        // the next splash is fetched 5 s after the close
        for (int i = 0; i < 100 && !SplashAdManager.getInstance().isReady(); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(SplashAdManager.getInstance().isReady());
    }

    @Test
    public void bannerGoesTopOrBottomAndHides() {
        idle(0);
        sdk.showBanner(true, "menu", game);
        // The banner is the frame layout's first child. The second call moves this same view
        // rather than replacing it.
        View banner = game.frameLayout().getChildAt(0);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The boolean picks the edge: true gives TOP and false gives BOTTOM.
        sdk.showBanner(false, "level", game);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        banner.performClick();
        // Hiding sets the banner GONE but leaves it in the layout; the native view, by contrast,
        // is removed.
        sdk.hideBanner(game);
        assertEquals(View.GONE, banner.getVisibility());
        String unity = log("Unity");
        assertTrue(unity.contains("callback_bannerWasShowed") && unity.contains("callback_bannerWasClicked"));
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        idle(0);
        // Showing consumes the loaded ad, so availability reads false until the ad closes and the
        // next one loads.
        assertTrue(sdk.isInterstitialAdAvailableForTag("win", game));
        sdk.showInterstitialAdForTag("win", game);
        assertFalse(sdk.isInterstitialAdAvailableForTag("win", game));
        // The close at the end of the countdown triggers a reload, which is ready within the same
        // idle.
        idle(ATBaseAd.COUNTDOWN_MS);
        assertTrue(sdk.isInterstitialAdAvailableForTag("win", game));
        String unity = log("Unity");
        assertTrue(unity.contains("callback_interstitialWasShowed") && unity.contains("callback_interstitialWasClosed"));
        String tracker = log("YHInstance");
        assertTrue(tracker.contains("event inter:topon") && tracker.contains("event interADClose"));
    }

    @Test
    public void rewardedShowsClosesAndReloads() {
        idle(0);
        assertTrue(sdk.isIncentivizedAdAvailableForTag("coins", game));
        sdk.showIncentivizedAdForTag("coins", game);
        assertFalse(sdk.isIncentivizedAdAvailableForTag("coins", game));
        idle(ATBaseAd.COUNTDOWN_MS);
        assertTrue(sdk.isIncentivizedAdAvailableForTag("coins", game));
        String unity = log("Unity");
        assertTrue(unity.contains("callback_rewardedVideoWasShowed") && unity.contains("callback_rewardedVideoWasClosed"));
        String tracker = log("YHInstance");
        assertTrue(tracker.contains("event reward:topon") && tracker.contains("event rewardADClose"));
    }

    @Test
    public void nativeSitsAtTheBottomUntilHidden() {
        idle(0);
        assertTrue(sdk.isNativeAdReady(game));
        // The 300 becomes the view's height in the layout params, anchored at the bottom.
        sdk.showNativeAd("home", 300, game);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) game.frameLayout().getChildAt(0).getLayoutParams();
        assertEquals(300, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        sdk.hideNativeAd(game);
        assertEquals(0, game.frameLayout().getChildCount());
        assertTrue(log("YHInstance").contains("event native:topon"));
    }

    @Test
    public void debuggerShowsAndNothingThrowsAfterAnEmptyRewardedCheck() {
        idle(0);
        assertTrue(sdk.isIncentivizedAdAvailableForTag("coins", game));
        sdk.ShowAdDebugger();
        // The toast shows the configured app id.
        assertEquals("ad debugger: app a62b013be01931", ShadowToast.getTextOfLatestToast());
        // Showing without idling consumes the one loaded rewarded ad, so no reload has run yet.
        // The debugger and real-name calls then run with no ad ready and must not throw.
        sdk.showIncentivizedAdForTag("coins", game);
        assertFalse(sdk.isIncentivizedAdAvailableForTag("coins", game));
        sdk.ShowAdDebugger();
        sdk.doDealRealNameVerified(game);
    }
}
