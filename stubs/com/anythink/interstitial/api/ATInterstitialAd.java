// Stands in for the ad network SDK (no registry serves it): an interstitial ad, a full-screen view
// over the activity's content, closed after the countdown.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATInterstitialAd extends ATBaseAd {
    private ATInterstitialAdListener listener;

    public ATInterstitialAd(Context context, String placementId) {
        super(context, placementId, "interstitial");
    }

    public void setAdListener(ATInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        showFullScreen(activity);
    }

    @Override
    protected void onFail(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void onShow(ATAdInfo info) {
        listener.onInterstitialAdShow(info);
    }

    @Override
    protected void onClick(ATAdInfo info) {
        listener.onInterstitialAdClicked(info);
    }

    @Override
    protected void onClose(ATAdInfo info) {
        listener.onInterstitialAdClose(info);
    }
}
