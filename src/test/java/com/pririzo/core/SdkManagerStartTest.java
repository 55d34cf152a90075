/*
 * Checks that starting the application under Robolectric loads the configured services and parses
 * their configs. The service loader's log is scanned for load messages, and then the SdkManager
 * singleton is asked for typed config sections by key.
 */
package com.pririzo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.pririzo.config.BaseTrackConfig;
import com.pririzo.topon.ToponConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerStartTest {

    @Test
    public void applicationLoadsEveryConfiguredService() {
        List<String> loaded = new ArrayList<>();
        // Every message under this tag must be below error level. A service that failed to load
        // therefore fails the test, with its own message as the reason.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HG-BaseService")) {
            assertTrue(item.msg, item.type < Log.ERROR);
            loaded.add(item.msg);
        }
        // containsAll allows services or messages beyond these five.
        assertTrue(loaded.containsAll(List.of("loadService com.pririzo.topon.ToponAdService",
                "loadService com.pririzo.yhtracklib.YHTrack", "loadService com.pririzo.oaid.CoreTrack",
                "loadService com.pririzo.store.StorePayment", "loadService com.pririzo.store.StoreLogin")));

        SdkManager sdkManager = SdkManager.getInstance();
        assertTrue(sdkManager.isInit);
        assertEquals("b62b0140e1a2e5", sdkManager.getSDKConfig("topon", ToponConfig.class).getSplashAdId());
        assertTrue(sdkManager.getSDKConfig("yhTrack", BaseTrackConfig.class).isDebug());
        // An unknown key yields null, not an exception.
        assertNull(sdkManager.getSDKConfig("missing", ToponConfig.class));
    }
}
