// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// a banner view; loadAD() posts onADReceive then onADExposure, or onNoAD for an empty placement id;
// after destroy() it posts nothing more.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad for an empty placement id"));
                return;
            }
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
