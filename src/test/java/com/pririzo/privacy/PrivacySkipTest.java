/*
 * Checks that a privacy_type of -1 makes the privacy activity skip its screen. A test application
 * overrides getResources so that this one string reads "-1" while every other string comes from
 * the real resources. The activity is then launched and must hide its root, start the game
 * activity and finish.
 */
package com.pririzo.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.view.View;

import com.pririzo.AppActivity;
import com.pririzo.AppApplication;
import com.pririzo.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The bundled privacy_type is 0: this application reads -1 for it, as a build without the screen
@RunWith(RobolectricTestRunner.class)
@Config(application = PrivacySkipTest.SkipApplication.class)
public class PrivacySkipTest {

    public static class SkipApplication extends AppApplication {
        /**
         * Built once and cached, so later calls return the same wrapping Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // If base is null, the wrapper is not built and null is returned; a later call with a
            // real base builds it.
            if (resources == null && base != null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only getString(int) is overridden, so only callers that read
                        // privacy_type through that method see "-1".
                        return id == R.string.privacy_type ? "-1" : base.getString(id);
                    }
                };
            }
            return resources == null ? base : resources;
        }
    }

    @Test
    public void privacyTypeMinusOneSkipsTheScreen() {
        GamePrivacyActivity privacy = Robolectric.buildActivity(GamePrivacyActivity.class).setup().get();
        assertEquals(View.GONE, privacy.findViewById(R.id.privacy_root).getVisibility());
        assertEquals(AppActivity.class.getName(),
                shadowOf(privacy.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }
}
