// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): the rewarded video's loader.
package com.qq.e.comm.plugin.rewardvideo2;

import android.content.Context;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.videoad.VideoAdController;

public class RewardVideoAdLoader extends VideoAdController {
    public RewardVideoAdLoader(Context context, String appId, String posId, ADListener listener) {
        super(context, appId, posId, listener);
    }
}
