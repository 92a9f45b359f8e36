// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// where a full-screen ad's video states go.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
