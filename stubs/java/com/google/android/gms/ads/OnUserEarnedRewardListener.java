// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this
// project calls. No ad is ever loaded: ads answer "no fill".
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
