/*
 * Shows a privacy agreement screen before the game's launcher activity, or skips straight to that
 * activity. The launcher class name comes from manifest meta-data and the agreement type from a
 * string resource. Consent is kept in UserData, so once the user agrees, later starts pass
 * straight through. Refusing ends the process.
 */
package com.pririzo.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririzo.activity.R;
import com.pririzo.util.RUtil;
import com.pririzo.util.UserData;

public class GamePrivacyActivity extends Activity {
    private static final String TAG = "HG-GamePrivacyActivity";

    String privacyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_privacy);
        String launcherActStr = RUtil.getInstance().GetMetaString("yh.unityLauncherActivity");
        Log.d(TAG, "onCreate: "+launcherActStr);
        privacyType = RUtil.getString("privacy_type");
        // The screen is skipped when privacy_type is empty or "-1", or when consent is already
        // stored; it then forwards at once and returns before any view is shown.
        if ("".equals(privacyType) || privacyType.equals("-1") || UserData.getInstance().isAgreement()) {
            launchActivity(launcherActStr);
            return;
        }
        findViewById(R.id.privacy_root).setVisibility(View.VISIBLE);
        SetPrivacyText();
        findViewById(R.id.privacy_button_agree).setOnClickListener(view -> {
            Log.d(TAG, "privacy: 同意");
            // Consent is saved and written out before leaving, so the check in onCreate passes on
            // the next start.
            UserData.getInstance().setAgreement(true);
            UserData.getInstance().writeData();
            launchActivity(launcherActStr);
        });
        findViewById(R.id.privacy_button_disagree).setOnClickListener(view -> {
            Log.d(TAG, "privacy: 拒绝");
            // Refusal finishes the screen and then exits the process, so the game never starts.
            finish();
            System.exit(0);
        });
    }


    private void SetPrivacyText() {
        TextView privacyText = findViewById(R.id.privacy_text);
        String privacyName = "";
        switch (privacyType) {
            case "0":
            // The default label shares the case for "0", so any value not listed, such as "7",
            // shows privacy_gamesuion.txt from assets.
            default:
                privacyName = "privacy_gamesuion";
                privacyText.append(RUtil.getFromAssets(this, privacyName + ".txt"));
                break;
            case "1":
                privacyName = "privacy_funtohit";
                privacyText.append(RUtil.getFromAssets(this, privacyName + ".txt"));
                break;
            case "2":
                privacyName = "privacy_hellogames";
                privacyText.append(RUtil.getFromAssets(this, privacyName + ".txt"));
                break;
            case "3":
                privacyName = "privacy_nbillion";
                privacyText.append(RUtil.getFromAssets(this, privacyName + ".txt"));
                break;
        }
    }

    private void launchActivity(String launchStr) {
        Intent intent = new Intent();
        // Starts the named class inside this package, then finishes so that Back does not return
        // to the privacy screen.
        intent.setClassName(getPackageName(), launchStr);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }
}
