// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): a rewarded video's data.
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.adtype.AdLoadMode;

public class RewardADData extends AdData {
    public RewardADData(String appId, String posId, String adId, String jsonData, AdLoadMode loadMode) {
        super(appId, posId, adId, jsonData, loadMode);
    }
}
