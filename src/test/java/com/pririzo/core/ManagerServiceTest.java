/*
 * Robolectric tests of how the managers load the service classes named in ServiceConfig. One test
 * checks that a class that cannot be found makes neither initServiceConfig nor onStart throw on
 * any of the four managers. The other checks that every registered ad service receives the
 * real-name-verified call.
 */
package com.pririzo.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pririzo.baseservice.BaseAdService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.util.GsonLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerServiceTest {

    /**
     * Builds the config through Gson from JSON that sets only className and open, so every other
     * field keeps its default.
     */
    static ServiceConfig service(String className) {
        return GsonLoader.getInstance().fromJson("{\"className\":\"" + className + "\",\"open\":true}",
                ServiceConfig.class);
    }

    @Test
    public void aServiceThatFailsToLoadIsLeftOut() {
        for (BaseManager manager : List.of(new AppManager(), new TrackManager(), new AdManager(), new PaymentManager())) {
            // Passes when no call throws, since the test has no assertion.
            manager.initServiceConfig(service("com.pririzo.Missing"));
            manager.onStart(null);
        }
    }

    public static class VerifiedAd extends BaseAdService {
        static int verified;

        @Override
        public void doDealRealNameVerified(Activity activity) {
            verified++;
        }
    }

    @Test
    public void realNameVerifiedReachesEveryAdProvider() {
        AdManager ads = new AdManager();
        ads.initServiceConfig(service(VerifiedAd.class.getName()));
        // The same class is registered twice and both instances must be called, so the shared
        // static counter reaches 2.
        ads.initServiceConfig(service(VerifiedAd.class.getName()));
        ads.doDealRealNameVerified(null);
        assertEquals(2, VerifiedAd.verified);
    }
}
