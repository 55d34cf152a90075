// Stands in for the ad network SDK (no registry serves it): a banner ad, a 50dp strip placed in a
// frame layout with the given gravity; it stays until its view is removed.
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATBannerAd extends ATBaseAd {
    private ATBannerAdListener listener;

    public ATBannerAd(Context context, String placementId) {
        super(context, placementId, "banner");
    }

    public void setAdListener(ATBannerAdListener listener) {
        this.listener = listener;
    }

    public View show(FrameLayout container, int gravity) {
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        return place(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
    }

    @Override
    protected void onFill() {
        listener.onBannerLoaded();
    }

    @Override
    protected void onFail(AdError error) {
        listener.onBannerFailed(error);
    }

    @Override
    protected void onShow(ATAdInfo info) {
        listener.onBannerShow(info);
    }

    @Override
    protected void onClick(ATAdInfo info) {
        listener.onBannerClicked(info);
    }
}
