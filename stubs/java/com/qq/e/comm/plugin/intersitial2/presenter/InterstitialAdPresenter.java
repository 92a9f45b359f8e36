// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// a full-screen interstitial: keeps its listener and the data it loads.
package com.qq.e.comm.plugin.intersitial2.presenter;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adtype.AdLoadMode;
import com.qq.e.comm.plugin.model.InterstitialFSADData;
import com.qq.e.comm.plugin.tracking.AdTrackingParams;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdPresenter {
    private final ADListener adListener;
    private final AdTrackingParams trackingParams;
    private final Map<String, Object> rewardOptions = new HashMap<>();
    private InterstitialFSADData adData;

    public InterstitialAdPresenter(Context context, ADSize adSize, String appId, String posId, AdLoadMode loadMode, ADListener adListener) {
        this.adListener = adListener;
        this.trackingParams = new AdTrackingParams(posId);
    }

    public void loadAd(InterstitialFSADData adData, boolean express) {
        this.adData = adData;
    }

    public InterstitialFSADData getAdData() {
        return adData;
    }

    public ADListener getAdListener() {
        return adListener;
    }

    public AdTrackingParams getTrackingParams() {
        return trackingParams;
    }

    public Map<String, Object> getRewardOptions() {
        return rewardOptions;
    }
}
