// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): the interstitial video's loader.
package com.qq.e.comm.plugin.intersitial3;

import android.content.Context;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.videoad.VideoAdController;

public class InterstitialVideoAdLoader extends VideoAdController {
    public InterstitialVideoAdLoader(Context context, String appId, String posId, ADListener listener) {
        super(context, appId, posId, listener);
    }
}
