// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// a video loader: keeps its listener, which the SDK hands on to the presenter's load; loadAd
// keeps the model and sends 100 (loaded), close sends 106 (closed).
package com.qq.e.comm.plugin.videoad;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;

public abstract class VideoAdController {
    private final ADListener listener;
    private ExpressRewardVideoAdDataModel model;

    protected VideoAdController(Context context, String appId, String posId, ADListener listener) {
        this.listener = listener;
    }

    public void loadAd(ExpressRewardVideoAdDataModel model) {
        this.model = model;
        listener.onADEvent(new ADEvent(100));
    }

    public ADListener getListener() {
        return listener;
    }

    public ExpressRewardVideoAdDataModel getModel() {
        return model;
    }

    public void close(Activity activity, boolean closeActivity) {
        listener.onADEvent(new ADEvent(106));
    }
}
