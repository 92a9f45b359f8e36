// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// a full-screen interstitial's data; its unique key differs per ad.
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.adtype.AdLoadMode;

import java.util.UUID;

public class InterstitialFSADData extends AdData {
    private final String uniqueKey = UUID.randomUUID().toString();

    public InterstitialFSADData(String appId, String posId, String adId, String jsonData, AdLoadMode loadMode) {
        super(appId, posId, adId, jsonData, loadMode);
    }

    public String getUniqueKey() {
        return uniqueKey;
    }
}
