// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): what a report is about.
package com.qq.e.comm.plugin.tracking;

public class AdTrackingParams {
    private final String posId;

    public AdTrackingParams(String posId) {
        this.posId = posId;
    }

    @Override
    public String toString() {
        return "posId=" + posId;
    }
}
