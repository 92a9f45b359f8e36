/*
 * Turns a BaseAdInfo into a template video ad for a subclass to present. show stores the ad info
 * and cache controller, and has the subclass create its loader through initAd. It then builds the
 * model with createModel, marks it as a template and passes it to the loader. Subclasses supply
 * load and showAd for their own ad type. close does nothing until show has created a loader.
 */
package com.qq.e.comm.plugin.expressreward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adtype.AdLoadMode;
import com.qq.e.comm.plugin.cache.CacheController;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.videoad.VideoAdController;

public abstract class BaseRewardVideoPresenter {

    /**
     * Simple name of the runtime subclass, for example "RewardVideoPresenter", not the base class
     * name.
     */
    protected final String className = getClass().getSimpleName();

    /**
     * Created by a subclass's initAd on the first non-null show and kept after that.
     */
    protected VideoAdController adController;

    protected BaseAdInfo adInfo;

    protected CacheController cacheController;

    /**
     * baseAdInfo must not be null; an empty or null video URL gives false.
     */
    public boolean hasVideoUrl(BaseAdInfo baseAdInfo) {
        return !TextUtils.isEmpty(baseAdInfo.getVideoUrl());
    }

    protected abstract ExpressRewardVideoAdDataModel createModel(BaseAdInfo baseAdInfo, boolean soundEnabled, AdLoadMode loadMode, VideoOption2 videoOption2);

    protected abstract void initAd(String appId, String posId, final ADListener adListener);

    public abstract void load(Context context, ExpressRewardVideoAdDataModel expressRewardVideoAdDataModel, ADListener adListener, AdLoadMode loadMode);

    /**
     * A null baseAdInfo makes the whole call a no-op. adInfo and cacheController are replaced on
     * every call, but the loader is not.
     */
    public void show(BaseAdInfo baseAdInfo, boolean soundEnabled, AdLoadMode loadMode, ADListener adListener, CacheController cacheController) {
        if (baseAdInfo != null) {
            this.adInfo = baseAdInfo;
            this.cacheController = cacheController;
            initAd(baseAdInfo.getAppId(), baseAdInfo.getPosId(), adListener);
            // Sound setting flips into autoplay muting: soundEnabled true gives autoplay unmuted,
            // false gives muted. The detail page is never muted and autoplay is always on.
            ExpressRewardVideoAdDataModel model = createModel(baseAdInfo, soundEnabled, loadMode, new VideoOption2.Builder().setAutoPlayMuted(!soundEnabled).setDetailPageMuted(false).setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS).build());
            model.setTemplateAd(true);
            model.setTemplateInfo(baseAdInfo.getTemplateInfo());
            model.setExtraInfo(baseAdInfo.getExtraInfo());
            this.adController.loadAd(model);
        }
    }

    public abstract void showAd(Context context);

    public void close(Context context) {
        if (this.adController != null) {
            // Only an Activity is handed to the loader; any other context, null included, becomes
            // null.
            if (context instanceof Activity) {
                this.adController.close((Activity) context, true);
                return;
            }
            this.adController.close(null, true);
        }
    }
}
