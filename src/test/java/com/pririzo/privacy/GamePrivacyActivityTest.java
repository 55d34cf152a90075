/*
 * Walks the consent flow across two launches of the privacy activity. The first launch shows the
 * screen and starts nothing until agree is clicked; the click stores the flag in shared
 * preferences and hands off to the game activity. The second launch reads that stored flag, hides
 * its root view and forwards at once. Both launches share the application and its preferences, so
 * the order of the steps matters.
 */
package com.pririzo.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pririzo.AppActivity;
import com.pririzo.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePrivacyActivityTest {

    @Test
    public void agreeSavesConsentAndLaterStartsSkipTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        GamePrivacyActivity privacy = Robolectric.buildActivity(GamePrivacyActivity.class).setup().get();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacy_root).getVisibility());
        String text = ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString();
        assertTrue(text, text.startsWith("Privacy Policy (gamesuion)"));
        // Nothing is started before the user answers, so the game cannot open ahead of consent.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        privacy.findViewById(R.id.privacy_button_agree).performClick();
        // The flag is read with a default of false, so a missing key counts as no consent.
        assertTrue(app.getSharedPreferences("hg_user_data", Context.MODE_PRIVATE).getBoolean("agreement", false));
        assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        // This launch runs in the same test with the same preferences, so it sees the consent
        // saved above.
        GamePrivacyActivity again = Robolectric.buildActivity(GamePrivacyActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.privacy_root).getVisibility());
        // getNextStartedActivity consumes the queue, and the earlier intent was already read. This
        // one therefore comes from the second launch.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
