/*
 * Checks two things: before the tracker starts, events are dropped with a "not init" note rather
 * than queued, and after consent a refused phone permission still starts the SDK. The game starts
 * without consent, so no permission is requested until onUserAgrees runs.
 */
package com.pririzo.yhtracklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.pririzo.AppActivity;
import com.pririzo.core.SdkManager;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.util.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class YHTrackRefusedTest {
    @Test
    public void eventsDropBeforeStartAndRefusalStillStarts() {
        AppActivity activity = TrackRig.startGame(false, null);
        SdkManager.getInstance().Track("early");
        NotifyAdCallback.getInstance().bannerWasShowed();
        YHTrack.OnBanners("topon", new HashMap<>());
        // Each dropped event leaves a "not init" note under HG-Track.
        assertTrue(TrackRig.log("HG-Track").contains("not init"));
        // The (?s) flag lets .* cross the newlines of the joined log, so neither word may appear
        // anywhere in it.
        assertFalse(TrackRig.log("YHInstance").matches("(?s).*(early|banner).*"));

        // 隐私页同意后才请求权限
        UserData.getInstance().setAgreement(true);
        SdkManager.getInstance().onUserAgrees(activity);
        // The phone-state permission is the first entry of the request.
        assertEquals(TrackRig.PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        TrackRig.answer(activity, PackageManager.PERMISSION_DENIED);
        // The start line has no deepLink part, since the game was launched without a link.
        assertTrue(TrackRig.log("YHInstance").contains("event start secret=yh-demo-secret app=10086 env=sandbox"));
    }
}
