// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// an ad's size.
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
