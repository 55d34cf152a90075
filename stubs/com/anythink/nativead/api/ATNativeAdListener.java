// Stands in for the ad network SDK (no registry serves it): what a native ad answers.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATNativeAdListener {
    void onNativeAdLoadFail(AdError adError);

    void onNativeAdShow(ATAdInfo info);

    void onNativeAdClicked(ATAdInfo info);
}
