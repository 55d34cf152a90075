// Stands in for the ad network SDK (no registry serves it): what a rewarded video answers.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoAdListener {
    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdShow(ATAdInfo info);

    void onRewardedVideoAdClicked(ATAdInfo info);

    void onReward(ATAdInfo info);

    void onRewardedVideoAdClosed(ATAdInfo info);
}
