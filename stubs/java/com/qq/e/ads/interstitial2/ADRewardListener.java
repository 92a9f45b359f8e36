// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// where a full-screen ad's reward goes.
package com.qq.e.ads.interstitial2;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
