// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// where an ad's events go.
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent adEvent);
}
