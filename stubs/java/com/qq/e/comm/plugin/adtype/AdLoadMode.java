// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): how an ad is loaded.
package com.qq.e.comm.plugin.adtype;

public enum AdLoadMode {
    DEFAULT
}
