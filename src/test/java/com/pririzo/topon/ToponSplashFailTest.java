/*
 * Checks that a splash placement with an empty id fails to load and still closes the splash
 * activity. The game is started to obtain the splash intent. An empty ToponConfig is then handed
 * to the splash manager before the splash activity exists, so the load uses the empty id and logs
 * why it failed.
 */
package com.pririzo.topon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pririzo.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Own JVM: the splash singleton must not have built its ad yet
@RunWith(RobolectricTestRunner.class)
public class ToponSplashFailTest {

    @Test
    public void emptySplashIdFailsTheLoadAndClosesTheSplash() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent next = shadowOf(game).getNextStartedActivity();
        // This must come before the splash activity is built, since that is when the ad is
        // requested with this config.
        SplashAdManager.getInstance().setData(new ToponConfig());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Runs every queued task, including the failure callback that finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("HG-SplashAdManager").stream()
                .anyMatch(item -> item.msg.contains("placement id is empty")));
    }
}
