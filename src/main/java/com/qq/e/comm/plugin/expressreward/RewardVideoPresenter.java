/*
 * Runs a template rewarded video ad through two listeners that translate event types in opposite
 * directions. initAd creates a RewardVideoAdLoader once and forwards each of its events unchanged
 * to the caller, then also sends a translated event. It reports types 103 and 106 to the cache
 * controller. load wraps the caller's listener around a new RewardVideoAd, translating its types
 * 2–9 into 101–108, and loads RewardADData built from the model. showAd displays that
 * RewardVideoAd, so load must have run before it.
 */
package com.qq.e.comm.plugin.expressreward;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.adtype.AdLoadMode;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.model.RewardADData;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoAd;
import com.qq.e.comm.plugin.rewardvideo2.RewardVideoAdLoader;
import com.qq.e.comm.plugin.util.DebugLog;

public class RewardVideoPresenter extends BaseRewardVideoPresenter {
    /**
     * Created by load and read by showAd without a null check.
     */
    private RewardVideoAd rewardVideoAd;

    protected ExpressRewardVideoAdDataModel createModel(BaseAdInfo baseAdInfo, boolean soundEnabled, AdLoadMode loadMode, VideoOption2 videoOption2) {
        // Builds the model for the REWARDVIDEOAD2 product with the video options from show. A null
        // baseAdInfo gives null.
        return baseAdInfo == null ? null : new ExpressRewardVideoAdDataModel(baseAdInfo.getAppId(), baseAdInfo.getPosId(), baseAdInfo.getAdId(), AdProductType.REWARDVIDEOAD2, loadMode, baseAdInfo.getJsonData(), 0, 0, videoOption2);
    }

    public void load(Context context, ExpressRewardVideoAdDataModel expressRewardVideoAdDataModel, final ADListener adListener, AdLoadMode loadMode) {
        this.rewardVideoAd = new RewardVideoAd(context, expressRewardVideoAdDataModel.getAppId(), expressRewardVideoAdDataModel.getPosId(), new ADListener() {
            public void onADEvent(ADEvent adEvent) {
                if (adEvent != null && adListener != null) {
                    // Types map as 2→101, 3→102, 4→103, 5→104, 6→105, 7→108, 8→106 and 9→107.
                    // Nothing is sent when the event or the caller's listener is null.
                    switch (adEvent.getType()) {
                        case 2:
                            adListener.onADEvent(new ADEvent(101));
                            return;
                        case 3:
                            adListener.onADEvent(new ADEvent(102));
                            return;
                        case 4:
                            adListener.onADEvent(new ADEvent(103));
                            return;
                        case 5:
                            // Type 5 is forwarded only with exactly one parameter of type String,
                            // which becomes the single parameter of 104.
                            if (adEvent.getParas().length == 1 && (adEvent.getParas()[0] instanceof String)) {
                                adListener.onADEvent(new ADEvent(104, new Object[]{adEvent.getParas()[0]}));
                                return;
                            }
                            return;
                        case 6:
                            adListener.onADEvent(new ADEvent(105));
                            return;
                        case 7:
                            adListener.onADEvent(new ADEvent(108));
                            return;
                        case 8:
                            adListener.onADEvent(new ADEvent(106));
                            return;
                        case 9:
                            adListener.onADEvent(new ADEvent(107));
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        // Carries the ids, json, loadMode, template and extra info from the model, and is marked
        // express before loading.
        RewardADData rewardADData = new RewardADData(expressRewardVideoAdDataModel.getAppId(), expressRewardVideoAdDataModel.getPosId(), expressRewardVideoAdDataModel.getAdId(), expressRewardVideoAdDataModel.getJsonData(), loadMode);
        rewardADData.setExpressAd(true);
        rewardADData.setTemplateInfo(expressRewardVideoAdDataModel.getTemplateInfo());
        rewardADData.setExtraInfo(expressRewardVideoAdDataModel.getExtraInfo());
        this.rewardVideoAd.loadAd(rewardADData, false, true);
    }

    /**
     * Only the first call builds the loader, which keeps the adListener captured at that time.
     */
    protected void initAd(String appId, String posId, final ADListener adListener) {
        Context appContext = GDTADManager.getInstance().getAppContext();
        if (this.adController == null) {
            this.adController = new RewardVideoAdLoader(appContext, appId, posId, new ADListener() {
                public void onADEvent(ADEvent adEvent) {
                    if (adEvent != null && adListener != null) {
                        // Each event first reaches the caller unchanged, then the switch sends a
                        // translated copy. Types outside 100–108 are therefore delivered once. The
                        // table reverses load's: 108→7 undoes 7→108 and 106→8 undoes 8→106, while
                        // 100→1 has no counterpart there.
                        adListener.onADEvent(adEvent);
                        switch (adEvent.getType()) {
                            case 100:
                                adListener.onADEvent(new ADEvent(1));
                                return;
                            case 101:
                                adListener.onADEvent(new ADEvent(2));
                                return;
                            case 102:
                                adListener.onADEvent(new ADEvent(3));
                                return;
                            case 103:
                                adListener.onADEvent(new ADEvent(4));
                                // After the translated 4, onAdExposed is called on the cache
                                // controller when one was passed to show.
                                DebugLog.log("激励视频显示模板激励视频曝光 定时缓存:" + RewardVideoPresenter.this.cacheController);
                                if (RewardVideoPresenter.this.cacheController != null) {
                                    RewardVideoPresenter.this.cacheController.onAdExposed();
                                    return;
                                }
                                return;
                            case 104:
                                // A String first parameter is required for the translated 5;
                                // otherwise only the unchanged 104 reaches the caller.
                                if (adEvent.getParas().length >= 1 && (adEvent.getParas()[0] instanceof String)) {
                                    adListener.onADEvent(new ADEvent(5, new Object[]{adEvent.getParas()[0]}));
                                    return;
                                }
                                return;
                            case 105:
                                adListener.onADEvent(new ADEvent(6));
                                return;
                            case 106:
                                adListener.onADEvent(new ADEvent(8));
                                DebugLog.log("激励视频显示模板激励视频关闭 执行缓存:" + RewardVideoPresenter.this.cacheController);
                                // After the translated 8, the cache controller gets onAdClosed
                                // when one was passed to show.
                                if (RewardVideoPresenter.this.cacheController != null) {
                                    RewardVideoPresenter.this.cacheController.onAdClosed();
                                    return;
                                }
                                return;
                            case 107:
                                // An Integer first parameter is required for the translated 9;
                                // otherwise only the unchanged 107 is delivered.
                                if (adEvent.getParas().length >= 1 && (adEvent.getParas()[0] instanceof Integer)) {
                                    adListener.onADEvent(new ADEvent(9, new Object[]{adEvent.getParas()[0]}));
                                    return;
                                }
                                return;
                            case 108:
                                adListener.onADEvent(new ADEvent(7));
                                return;
                            default:
                                return;
                        }
                    }
                }
            });
        }
    }

    /**
     * An Activity context is used directly. Any other context, null included, falls back to the
     * application context with different flag arguments.
     */
    public void showAd(Context context) {
        if (context instanceof Activity) {
            this.rewardVideoAd.showAd((Activity) context, false, true);
            return;
        }
        this.rewardVideoAd.showAd(GDTADManager.getInstance().getAppContext(), true, true);
    }
}
