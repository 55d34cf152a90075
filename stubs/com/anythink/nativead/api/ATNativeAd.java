// Stands in for the ad network SDK (no registry serves it): a native ad, a solid view placed with
// the caller's layout params; it stays until its view is removed.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATNativeAd extends ATBaseAd {
    private ATNativeAdListener listener;

    public ATNativeAd(Context context, String placementId) {
        super(context, placementId, "native");
    }

    public void setAdListener(ATNativeAdListener listener) {
        this.listener = listener;
    }

    public View show(ViewGroup container, ViewGroup.LayoutParams params) {
        return place(container, params);
    }

    @Override
    protected void onFail(AdError error) {
        listener.onNativeAdLoadFail(error);
    }

    @Override
    protected void onShow(ATAdInfo info) {
        listener.onNativeAdShow(info);
    }

    @Override
    protected void onClick(ATAdInfo info) {
        listener.onNativeAdClicked(info);
    }
}
