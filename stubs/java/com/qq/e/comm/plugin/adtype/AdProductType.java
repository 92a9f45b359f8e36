// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): the kinds of ads.
package com.qq.e.comm.plugin.adtype;

public enum AdProductType {
    REWARDVIDEOAD2, INTERSTITIAL3_FULL, UNIFIED_INTERSTITIAL_FULLSCREEN
}
