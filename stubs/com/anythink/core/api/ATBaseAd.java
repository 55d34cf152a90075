// Stands in for the ad network SDK (no registry serves it): what every stand-in ad shares. A load
// fills on the main looper (an empty placement id fails), a show uses the ad up and places a solid
// view, a click on it answers click, and a full-screen ad closes after a countdown.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public abstract class ATBaseAd {
    private static final String TAG = "ATBaseAd";
    public static final long COUNTDOWN_MS = 3000;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    private final String placementId;
    private final String format;
    private boolean ready;

    protected ATBaseAd(Context context, String placementId, String format) {
        this.context = context;
        this.placementId = placementId;
        this.format = format;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (ready) {
                onFill();
            } else {
                onFail(new AdError("4001", format + " placement id is empty"));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    // 用掉已加载的广告：放入实心视图并回答 show；未加载时返回 null
    protected View place(ViewGroup container, ViewGroup.LayoutParams params) {
        if (!ready) {
            Log.d(TAG, format + " not ready");
            return null;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, format);
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTag(info);
        view.setOnClickListener(v -> onClick(info));
        container.addView(view, params);
        onShow(info);
        return view;
    }

    // 全屏广告：倒计时结束后移除视图并回答 close
    protected void showFullScreen(ViewGroup container, ViewGroup.LayoutParams params) {
        View view = place(container, params);
        if (view != null) {
            handler.postDelayed(() -> {
                container.removeView(view);
                onClose((ATAdInfo) view.getTag());
            }, COUNTDOWN_MS);
        }
    }

    // 盖在 Activity 内容上的全屏广告
    protected void showFullScreen(Activity activity) {
        showFullScreen(activity.findViewById(android.R.id.content), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void onFill() {
    }

    protected abstract void onFail(AdError error);

    protected abstract void onShow(ATAdInfo info);

    protected abstract void onClick(ATAdInfo info);

    protected void onClose(ATAdInfo info) {
    }
}
