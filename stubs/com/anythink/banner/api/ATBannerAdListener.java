// Stands in for the ad network SDK (no registry serves it): what a banner ad answers.
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerAdListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerShow(ATAdInfo info);

    void onBannerClicked(ATAdInfo info);
}
