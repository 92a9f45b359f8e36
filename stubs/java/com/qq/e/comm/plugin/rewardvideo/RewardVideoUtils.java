// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): reward helpers; the report logs what it gets.
package com.qq.e.comm.plugin.rewardvideo;

import android.util.Log;

import com.qq.e.comm.plugin.model.BaseAdInfo;

import java.util.Map;

public class RewardVideoUtils {
    public static String formatTransId(String transId) {
        return transId;
    }

    public static void reportReward(BaseAdInfo adData, Map<String, Object> rewardOptions) {
        Log.d("AdReporter", "reward " + adData.getPosId() + " " + rewardOptions);
    }
}
