// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// the base of the ad data the loaders and ads take: the ad's info with its load mode.
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.adtype.AdLoadMode;

public class AdData extends BaseAdInfo {
    private final AdLoadMode loadMode;
    private boolean expressAd;

    public AdData(String appId, String posId, String adId, String jsonData, AdLoadMode loadMode) {
        super(appId, posId, adId, jsonData);
        this.loadMode = loadMode;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }
}
