/*
 * Shared helpers for the tracker tests. They start the game with a chosen consent and deep link,
 * feed a permission answer back as the system would, and read the logs.
 */
package com.pririzo.yhtracklib;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.pririzo.AppActivity;
import com.pririzo.util.UserData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

// Starts the game activity as the game does and reads the log of a tag
class TrackRig {
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    static AppActivity startGame(boolean consent, Uri link) {
        UserData.getInstance().setAgreement(consent);
        // Persists the consent, so code that reads saved data sees the same value as the in-memory
        // flag.
        UserData.getInstance().writeData();
        // The link becomes the intent's data, where the tracker reads the deep link; a null link
        // leaves no data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).setData(link);
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    static void answer(AppActivity activity, int result) {
        // Uses the tracker's own request code, so the activity routes the answer to it.
        activity.onRequestPermissionsResult(YHTrack.REQUESTCODE, new String[]{PHONE}, new int[]{result});
    }

    static String log(String tag) {
        // Messages are joined with newlines; a tag with no messages gives an empty string.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }
}
