/*
 * Hosts the splash ad. It sizes a container by screen orientation, then hands itself to
 * SplashAdManager, which draws the ad into getContainer() and calls back cancelExitTimer() and
 * jumpToMainActivity(). A 5 s timer closes the screen if no ad appears. Two flags gate the jump,
 * so the screen finishes only while in the foreground and only once; a jump requested while paused
 * is replayed in onResume.
 */
package com.pririzo.topon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.pririzo.AppActivity;
import com.pririzo.config.AppInfoUtils;
import com.pririzo.util.ActivityStackManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends FragmentActivity {

    private static final String TAG = "HG-SplashActivity";

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    private FrameLayout container;
    Timer exitTimer;

    /**
     * Set by the first jump that goes through, so later ad callbacks or the timer cannot finish
     * the screen again.
     */
    boolean hasHandleJump = false;
    /**
     * False before the first onResume and while paused; in that state jumpToMainActivity flips it
     * to true as a pending marker instead of finishing.
     */
    boolean canJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        ActivityStackManager.getInstance().pushActivity(this);
        container = findViewById(R.id.splash_ad_container);
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);

        final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        // Landscape gets 90% of the width and the full height; portrait or any other value gets
        // the full width and 85% of the height. On a 2400x1080 landscape screen that is 2160x1080.
        // SplashAdManager passes these sizes to the ad.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        }

        ((ImageView) findViewById(R.id.app_logo)).setImageDrawable(
                AppInfoUtils.getIconDrawable(AppActivity.appActivity()));

        // 5s自动退出
        exitTimer = new Timer();
        // Fallback for when the ad never answers. It is cancelled once an ad shows. The jump runs
        // on the main thread, where the ad callbacks and onResume also read the jump flags.
        exitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: force exit");
                runOnUiThread(() -> jumpToMainActivity());
            }
        }, 5000);

        Log.d(TAG, "onCreate: ");
        SplashAdManager.getInstance().show(this);
    }

    public FrameLayout getContainer() {
        return container;
    }

    public void jumpToMainActivity() {
        // While the screen is not resumed, the call only records the request. For example, an ad
        // dismissed while paused sets canJump to true, and the next onResume calls back here and
        // finishes.
        if (!canJump) {
            canJump = true;
            return;
        }
        if (!hasHandleJump) {
            hasHandleJump = true;
            if (exitTimer != null) {
                exitTimer.cancel();
                exitTimer = null;
            }
            Log.d(TAG, "jumpToMainActivity: ");
            finish();
        }
    }


    public void cancelExitTimer() {
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Replays a jump requested while paused. On the first resume canJump is still false unless
        // a jump arrived during onCreate.
        if (canJump) {
            jumpToMainActivity();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks finishing while in the background, so the next jump is deferred until resume.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        // Popped before super.onDestroy to match the push in onCreate; the timer is cancelled so
        // it cannot run after destruction.
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
