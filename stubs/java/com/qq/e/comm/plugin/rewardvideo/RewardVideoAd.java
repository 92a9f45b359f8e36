// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// a rewarded video: loadAd sends 2 (cached); showAd sends 3 show, 4 expose, 5 reward (a transId),
// 7 complete and 8 close, or 9 before a load.
package com.qq.e.comm.plugin.rewardvideo;

import android.content.Context;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.model.RewardADData;
import com.qq.e.comm.plugin.util.DebugLog;

import java.util.UUID;

public class RewardVideoAd {
    private final ADListener listener;
    private RewardADData adData;

    public RewardVideoAd(Context context, String appId, String posId, ADListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardADData adData, boolean preload, boolean express) {
        this.adData = adData;
        listener.onADEvent(new ADEvent(2));
    }

    public void showAd(Context context, boolean newTask, boolean express) {
        DebugLog.log("RewardVideoAd shows on %s", context);
        if (adData == null) {
            listener.onADEvent(new ADEvent(9));
            return;
        }
        listener.onADEvent(new ADEvent(3));
        listener.onADEvent(new ADEvent(4));
        listener.onADEvent(new ADEvent(5, new Object[]{UUID.randomUUID().toString()}));
        listener.onADEvent(new ADEvent(7));
        listener.onADEvent(new ADEvent(8));
    }
}
