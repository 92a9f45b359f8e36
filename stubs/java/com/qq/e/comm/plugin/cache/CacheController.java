// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// told when a cached ad is exposed and closed; the SDK hands one in.
package com.qq.e.comm.plugin.cache;

public interface CacheController {
    void onAdExposed();

    void onAdClosed();
}
