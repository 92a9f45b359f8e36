// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): which full-screen activities to use.
package com.qq.e.comm.plugin.delegate;

public class ActivityDelegateSelector {
    public static boolean useAltActivity() {
        return false;
    }
}
