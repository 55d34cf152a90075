/*
 * Checks that events reach the tracking SDK with their parameters once it has started. Each Track
 * variant, the ad callbacks and the static per-format hooks are called, and the joined YHInstance
 * log is searched for the expected event lines.
 */
package com.pririzo.yhtracklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.pririzo.AppActivity;
import com.pririzo.core.SdkManager;
import com.pririzo.notify.NotifyAdCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

// 权限已授予：游戏页一创建打点就开始
@RunWith(RobolectricTestRunner.class)
public class YHTrackEventsTest {
    private AppActivity activity;

    @Before
    public void startGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TrackRig.PHONE);
        activity = TrackRig.startGame(true, null);
    }

    @Test
    public void eventsReachSdkWithParameters() {
        SdkManager sdk = SdkManager.getInstance();
        // Each event's map starts with eventId set to its name, followed by any extra values. A
        // lone string becomes param, and a map is merged in, so Track("buy", {coins=30}) logs
        // "[eventId=buy, coins=30]".
        sdk.Track("levelUp");
        sdk.Track("shop", "sword");
        sdk.Track("buy", new HashMap<>(Map.of("coins", "30")));
        sdk.TrackWithEventToken("pay", "order7");
        // Logged under the name progression, with world1 appearing as id1; the other parts are not
        // checked.
        sdk.AddProgressionEvent(1, "world1", "level2", "boss");
        String log = TrackRig.log("YHInstance");
        assertTrue(log.contains("event levelUp [eventId=levelUp]"));
        assertTrue(log.contains("event shop [eventId=shop, param=sword]"));
        assertTrue(log.contains("event buy [eventId=buy, coins=30]"));
        // Only the prefix is checked, so how the token is logged is left open.
        assertTrue(log.contains("event pay [eventId=pay"));
        assertTrue(log.contains("event progression [eventId=progression, ") && log.contains("id1=world1"));
    }

    @Test
    public void adEventsReachSdkUnderTrackNames() {
        NotifyAdCallback ads = NotifyAdCallback.getInstance();
        // Ad callbacks are renamed for tracking: bannerWasShowed logs bannerShow and
        // interstitialWasClosed logs interADClose.
        ads.bannerWasShowed();
        ads.interstitialWasClosed();
        ads.rewardedVideoWasShowed();
        ads.rewardedVideoWasClicked();
        HashMap<String, String> info = new HashMap<>(Map.of("network", "n1"));
        // Each hook logs its format and network joined by a colon, then the info map.
        // OnBanners("topon", {network=n1}) gives "banner:topon {network=n1}".
        YHTrack.OnBanners("topon", info);
        YHTrack.OnInters("topon", info);
        YHTrack.OnRewards("topon", info);
        YHTrack.OnSplashs("topon", info);
        YHTrack.OnNatives("topon", info);
        String log = TrackRig.log("YHInstance");
        for (String name : "bannerShow interADClose rewardADShow rewardADClick".split(" ")) {
            assertTrue(name, log.contains("event " + name + " [eventId=" + name + "]"));
        }
        for (String kind : "banner inter reward splash native".split(" ")) {
            assertTrue(kind, log.contains("event " + kind + ":topon {network=n1}"));
        }
    }

    @Test
    public void deviceInformationIsCoreTrackJson() throws Exception {
        // The device information is a JSON string, parsed here so fields are compared rather than
        // raw text.
        JSONObject info = new JSONObject(SdkManager.getInstance().GetDeviceInformation());
        assertEquals("com.pririzo.activity", info.getString("packageName"));
        assertEquals(Build.MODEL, info.getString("model"));
    }

    @Test
    public void channelIsManifestChannel() {
        // The channel is read from the manifest.
        assertEquals("official", YHTrack.getChannel(activity));
    }
}
