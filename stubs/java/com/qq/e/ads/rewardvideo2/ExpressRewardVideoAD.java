// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// a rewarded video. loadAD() posts onAdLoaded and onVideoCached (onError for an empty placement
// id); a newer load replaces one not yet delivered. showAD() posts onShow, onExpose, onReward,
// onVideoComplete and onClose. checkValidity(): NONE_CACHE until a load's onVideoCached is
// delivered, SHOWED from showAD until the next load is delivered, OVERDUE 30 minutes after the
// load, else VALID.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Collections;
import java.util.UUID;

public class ExpressRewardVideoAD {
    private static final long EXPIRY_MILLIS = 30 * 60 * 1000;

    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loadGeneration;
    private long cachedAt = -1;
    private boolean showed;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final int generation = ++loadGeneration;
        handler.post(() -> {
            if (generation != loadGeneration) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(AdError.NO_AD, "no ad for an empty placement id"));
                return;
            }
            showed = false;
            listener.onAdLoaded();
            cachedAt = SystemClock.elapsedRealtime();
            listener.onVideoCached();
        });
    }

    /**
     * The activity is ignored in this stub, which posts the whole sequence from onShow to onClose
     * at once. In the SDK, the video is shown in the given activity, and these callbacks follow
     * the user's viewing.
     */
    public void showAD(Activity activity) {
        showed = true;
        handler.post(() -> {
            listener.onShow();
            listener.onExpose();
            listener.onReward(Collections.singletonMap("transId", (Object) UUID.randomUUID().toString()));
            listener.onVideoComplete();
            listener.onClose();
        });
    }

    public VideoAdValidity checkValidity() {
        if (cachedAt < 0) {
            return VideoAdValidity.NONE_CACHE;
        }
        if (showed) {
            return VideoAdValidity.SHOWED;
        }
        if (SystemClock.elapsedRealtime() - cachedAt >= EXPIRY_MILLIS) {
            return VideoAdValidity.OVERDUE;
        }
        return VideoAdValidity.VALID;
    }
}
