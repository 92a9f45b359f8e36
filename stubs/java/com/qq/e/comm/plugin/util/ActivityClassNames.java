// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): the SDK's full-screen activities.
package com.qq.e.comm.plugin.util;

public class ActivityClassNames {
    public static String getPortraitActivity() {
        return "com.qq.e.ads.PortraitADActivity";
    }

    public static String getLandscapeActivity() {
        return "com.qq.e.ads.LandscapeADActivity";
    }

    public static String getPortraitActivityAlt() {
        return "com.qq.e.ads.PortraitADActivityAlt";
    }

    public static String getLandscapeActivityAlt() {
        return "com.qq.e.ads.LandscapeADActivityAlt";
    }
}
