/*
 * Checks that with consent given, the game asks for phone-state permission when it is created. The
 * SDK starts only once the grant comes back, and it carries the deep link from the launch intent.
 */
package com.pririzo.yhtracklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.Uri;

import com.pririzo.AppActivity;
import com.pririzo.core.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YHTrackStartTest {
    @Test
    public void grantStartsSdkWithDeepLinkThenRealNameIsAsked() {
        AppActivity activity = TrackRig.startGame(true, Uri.parse("game://open?from=mail"));
        assertEquals(TrackRig.PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing starts while the request is pending.
        assertFalse(TrackRig.log("YHInstance").contains("event start"));

        TrackRig.answer(activity, PackageManager.PERMISSION_GRANTED);
        // The deep link appears as given, query included.
        assertTrue(TrackRig.log("YHInstance").contains(
                "event start secret=yh-demo-secret app=10086 env=sandbox deepLink=game://open?from=mail"));

        // 实名认证：替身 SDK 回答无人认证
        SdkManager.getInstance().onUserAgrees(activity);
        // The error reply is logged under HG-Track.
        assertTrue(TrackRig.log("HG-Track").contains("onError"));
    }
}
