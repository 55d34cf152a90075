// Stands in for the ad network SDK (no registry serves it): a rewarded video, a full-screen view
// over the activity's content; at the end of the countdown it rewards, then closes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoAdListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId, "rewardVideo");
    }

    public void setAdListener(ATRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        showFullScreen(activity);
    }

    @Override
    protected void onFail(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void onShow(ATAdInfo info) {
        listener.onRewardedVideoAdShow(info);
    }

    @Override
    protected void onClick(ATAdInfo info) {
        listener.onRewardedVideoAdClicked(info);
    }

    @Override
    protected void onClose(ATAdInfo info) {
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
