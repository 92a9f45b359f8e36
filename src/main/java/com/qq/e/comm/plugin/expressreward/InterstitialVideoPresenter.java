/*
 * Runs a template full-screen interstitial video ad in two stages. initAd creates an
 * InterstitialVideoAdLoader once and translates its event types into the types expected by the
 * caller's listener, the media listener and the reward listener. It also reports event types 103
 * and 106 to the cache controller. load builds a fresh InterstitialAdPresenter and
 * InterstitialFSADData from the model and resets the shown flag. showAd starts the full-screen
 * activity from the application context, reports the outcome, and registers a delegate listener
 * keyed by the ad's unique key that maps the activity's event types back into the 10x range. One
 * load allows at most one successful show.
 */
package com.qq.e.comm.plugin.expressreward;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.ADRewardListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.adtype.AdLoadMode;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.delegate.ActivityDelegateSelector;
import com.qq.e.comm.plugin.delegate.AdDelegateHub;
import com.qq.e.comm.plugin.intersitial2.presenter.InterstitialAdPresenter;
import com.qq.e.comm.plugin.intersitial3.InterstitialVideoAdLoader;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.model.InterstitialFSADData;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtils;
import com.qq.e.comm.plugin.tracking.AdTrackingParams;
import com.qq.e.comm.plugin.util.ActivityClassNames;
import com.qq.e.comm.plugin.util.AdReporter;
import com.qq.e.comm.plugin.util.DebugLog;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.Map;

public class InterstitialVideoPresenter extends BaseRewardVideoPresenter {
    /**
     * Created anew by each load. showAd reads its tracking params, ad data and listener without a
     * null check, so load must run before showAd.
     */
    private InterstitialAdPresenter interstitialAd;

    /**
     * Optional. Loader event types 108, 203, 204, 208, 209 and 210 are passed to it, and are
     * dropped while it is null.
     */
    private UnifiedInterstitialMediaListener mediaListener;

    /**
     * Optional. It receives the reward map built from loader event 104 and gets nothing while
     * null.
     */
    private ADRewardListener rewardListener;
    /**
     * Set true by the first showAd that finds ad data, and reset by load. A second showAd before
     * the next load fails with 4015.
     */
    private boolean shown;

    /**
     * Builds the model for the INTERSTITIAL3_FULL product with the video options from show. A null
     * baseAdInfo gives null, which the base show never passes because it checks first.
     */
    protected ExpressRewardVideoAdDataModel createModel(BaseAdInfo baseAdInfo, boolean soundEnabled, AdLoadMode loadMode, VideoOption2 videoOption2) {
        return baseAdInfo == null ? null : new ExpressRewardVideoAdDataModel(baseAdInfo.getAppId(), baseAdInfo.getPosId(), baseAdInfo.getAdId(), AdProductType.INTERSTITIAL3_FULL, loadMode, baseAdInfo.getJsonData(), 0, 0, videoOption2);
    }

    public void load(Context context, ExpressRewardVideoAdDataModel expressRewardVideoAdDataModel, ADListener adListener, AdLoadMode loadMode) {
        this.shown = false;
        // Each call replaces the presenter, so data from an earlier load is no longer reachable
        // here. The presenter always gets AdLoadMode.DEFAULT, while the loadMode argument goes
        // only into the ad data.
        this.interstitialAd = new InterstitialAdPresenter(context, new ADSize(-1, -2), expressRewardVideoAdDataModel.getAppId(), expressRewardVideoAdDataModel.getPosId(), AdLoadMode.DEFAULT, adListener);
        // Copies the ids, json and loadMode from the model, then marks the data as express and
        // carries the template and extra info across before loading.
        InterstitialFSADData interstitialFSADData = new InterstitialFSADData(expressRewardVideoAdDataModel.getAppId(), expressRewardVideoAdDataModel.getPosId(), expressRewardVideoAdDataModel.getAdId(), expressRewardVideoAdDataModel.getJsonData(), loadMode);
        interstitialFSADData.setExpressAd(true);
        interstitialFSADData.setTemplateInfo(expressRewardVideoAdDataModel.getTemplateInfo());
        interstitialFSADData.setTemplateInfo(expressRewardVideoAdDataModel.getExpressTemplate());
        interstitialFSADData.setExtraInfo(expressRewardVideoAdDataModel.getExtraInfo());
        this.interstitialAd.loadAd(interstitialFSADData, true);
    }

    public void setRewardListener(ADRewardListener adRewardListener) {
        this.rewardListener = adRewardListener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener unifiedInterstitialMediaListener) {
        this.mediaListener = unifiedInterstitialMediaListener;
    }

    /**
     * Only the first call builds the loader. Later calls keep that loader and the adListener
     * captured here, even if a different listener is passed.
     */
    protected void initAd(String appId, String posId, final ADListener adListener) {
        Context appContext = GDTADManager.getInstance().getAppContext();
        if (this.adController == null) {
            this.adController = new InterstitialVideoAdLoader(appContext, appId, posId, new ADListener() {
                public void onADEvent(ADEvent adEvent) {
                    Map map;
                    if (adEvent != null) {
                        // Loader types map to caller types as 100→2, 101→21, 102→22, 103→5, 105→6,
                        // 106→7, 109→4 and 110→3. Types 2, 5, 6 and 7 carry the adInfo stored by
                        // show. Type 104 goes to the reward listener, 107 becomes type 1, and 108
                        // goes to the media listener.
                        switch (adEvent.getType()) {
                            case 100:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(2, new Object[]{InterstitialVideoPresenter.this.adInfo}));
                                    return;
                                }
                                return;
                            case 101:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(21));
                                    return;
                                }
                                return;
                            case 102:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(22));
                                    return;
                                }
                                return;
                            case 103:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(5, new Object[]{InterstitialVideoPresenter.this.adInfo}));
                                }
                                // After the caller gets type 5, the cache controller passed to
                                // show is told through onAdExposed. This happens even when the
                                // caller's listener is null.
                                DebugLog.log("插屏视频显示模板插屏视频曝光 定时缓存:" + InterstitialVideoPresenter.this.cacheController);
                                if (InterstitialVideoPresenter.this.cacheController != null) {
                                    InterstitialVideoPresenter.this.cacheController.onAdExposed();
                                    return;
                                }
                                return;
                            case 104:
                                // An event with no parameters produces no reward. A String payload
                                // such as "abc" becomes {transId: formatTransId("abc")}. A Map
                                // payload is passed on unchanged. Any other type yields null, and
                                // the reward listener is then skipped.
                                if (adEvent.getParas().length >= 1) {
                                    Object obj = adEvent.getParas()[0];
                                    if (obj instanceof String) {
                                        HashMap hashMap = new HashMap();
                                        String transId = String.valueOf(adEvent.getParas()[0]);
                                        if (TextUtils.isEmpty(transId)) {
                                            transId = "";
                                        }
                                        hashMap.put("transId", RewardVideoUtils.formatTransId(transId));
                                        map = hashMap;
                                    } else if (obj instanceof Map) {
                                        map = (Map) obj;
                                    } else {
                                        map = null;
                                    }
                                    if (!(InterstitialVideoPresenter.this.rewardListener == null || map == null)) {
                                        InterstitialVideoPresenter.this.rewardListener.onReward(map);
                                    }
                                    return;
                                }
                                return;
                            case 105:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(6, new Object[]{InterstitialVideoPresenter.this.adInfo}));
                                    return;
                                }
                                return;
                            case 106:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(7, new Object[]{InterstitialVideoPresenter.this.adInfo}));
                                }
                                // Mirrors the exposure case: after type 7, the cache controller
                                // passed to show gets onAdClosed.
                                DebugLog.log("插屏视频显示模板插屏视频关闭 定时缓存:" + InterstitialVideoPresenter.this.cacheController);
                                if (InterstitialVideoPresenter.this.cacheController != null) {
                                    InterstitialVideoPresenter.this.cacheController.onAdClosed();
                                    return;
                                }
                                return;
                            case 107:
                                // Only an Integer first parameter is forwarded, as the single
                                // parameter of type 1; anything else drops the event.
                                if (adEvent.getParas().length >= 1 && (adEvent.getParas()[0] instanceof Integer) && adListener != null) {
                                    adListener.onADEvent(new ADEvent(1, new Object[]{adEvent.getParas()[0]}));
                                    return;
                                }
                                return;
                            case 108:
                                if (InterstitialVideoPresenter.this.mediaListener != null) {
                                    InterstitialVideoPresenter.this.mediaListener.onVideoComplete();
                                    return;
                                }
                                return;
                            case 109:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(4));
                                    return;
                                }
                                return;
                            case 110:
                                if (adListener != null) {
                                    adListener.onADEvent(new ADEvent(3));
                                    return;
                                }
                                return;
                            // Types outside 100–110 fall through two more switches. 203 and 204
                            // reach onVideoStart and onVideoPause, 208 and 209 reach
                            // onVideoLoading and onVideoInit, and all other types are ignored.
                            default:
                                switch (adEvent.getType()) {
                                    case 203:
                                        if (InterstitialVideoPresenter.this.mediaListener != null) {
                                            InterstitialVideoPresenter.this.mediaListener.onVideoStart();
                                            return;
                                        }
                                        return;
                                    case 204:
                                        if (InterstitialVideoPresenter.this.mediaListener != null) {
                                            InterstitialVideoPresenter.this.mediaListener.onVideoPause();
                                            return;
                                        }
                                        return;
                                    default:
                                        switch (adEvent.getType()) {
                                            case 208:
                                                if (InterstitialVideoPresenter.this.mediaListener != null) {
                                                    InterstitialVideoPresenter.this.mediaListener.onVideoLoading();
                                                    return;
                                                }
                                                return;
                                            case 209:
                                                if (InterstitialVideoPresenter.this.mediaListener != null) {
                                                    InterstitialVideoPresenter.this.mediaListener.onVideoInit();
                                                    return;
                                                }
                                                return;
                                            case 210:
                                                // onVideoReady needs exactly one parameter of type
                                                // Integer. With zero or several parameters nothing
                                                // is called.
                                                if (adEvent.getParas().length == 1 && (adEvent.getParas()[0] instanceof Integer) && InterstitialVideoPresenter.this.mediaListener != null) {
                                                    InterstitialVideoPresenter.this.mediaListener.onVideoReady((Integer) adEvent.getParas()[0]);
                                                    return;
                                                }
                                                return;
                                            default:
                                                return;
                                        }
                                }
                        }
                    }
                }
            });
        }
    }

    /**
     * Every failure path ends at reportShowFailed with its own error code. The success path
     * returns early after registering the delegate listener.
     */
    public void showAd(Context context) {
        // A null context is rejected before anything is reported. Apart from this check the
        // context is unused, because the activity is started from the application context.
        if (context == null) {
            GDTLogger.e("广告展示失败，Context为空");
            return;
        }
        AdProductType adProductType = AdProductType.UNIFIED_INTERSTITIAL_FULLSCREEN;
        AdTrackingParams trackingParams = this.interstitialAd.getTrackingParams();
        // Called and checked are reported before any validation, so failed attempts are recorded
        // too.
        AdReporter.reportShowCalled(adProductType, true, trackingParams);
        AdReporter.reportShowChecked(trackingParams);
        // Stays 0 only on the success path, which returns before reaching the failure report.
        int errorCode = 0;
        // The repeat check comes before the data check, so a second show fails with 4015 even
        // though the data is still present.
        if (this.shown) {
            GDTLogger.e("广告展示失败，同一条广告不允许多次展示，请再次拉取后展示");
            errorCode = 4015;
        } else {
            // When this is null the presenter holds no loaded data, and the call ends with 4014.
            final InterstitialFSADData adData = this.interstitialAd.getAdData();
            if (adData != null) {
                this.shown = true;
                AdReporter.reportShowSuccess(trackingParams);
                Context appContext = GDTADManager.getInstance().getAppContext();
                Intent intent = new Intent();
                // Screen orientation "l" picks a landscape activity and any other value a portrait
                // one. In both cases ActivityDelegateSelector chooses between the alt and the
                // standard class. For example, portrait with alt off gives getPortraitActivity().
                intent.setClassName(appContext, "l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()) ? ActivityDelegateSelector.useAltActivity() ? ActivityClassNames.getLandscapeActivityAlt() : ActivityClassNames.getLandscapeActivity() : ActivityDelegateSelector.useAltActivity() ? ActivityClassNames.getPortraitActivityAlt() : ActivityClassNames.getPortraitActivity());
                // The extras name the delegate and pass the app id and the ad data itself to the
                // started activity.
                intent.putExtra("gdt_activity_delegate_name", "interstitialFullScreen");
                intent.putExtra("appid", adData.getAppId());
                intent.putExtra("admodel", adData);
                // A new task is required because the activity is started from the application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                // Captured as final so the delegate listener can use it. A null listener turns
                // every translated event into a no-op.
                final ADListener adListener = this.interstitialAd.getAdListener();
                // The hub registers the listener under this key, and onEvent ignores events that
                // arrive with any other key.
                final String uniqueKey = adData.getUniqueKey();
                // Forwards events of the full-screen activity to the ad's listener
                AdDelegateHub.DelegateListener delegateListener = new AdDelegateHub.DelegateListener() {
                    @Override
                    public void onEvent(String key, int eventType, Object obj) {
                        // Activity types map back as 10001→102, 10002→103, 10003→105, 10004→106,
                        // 10005→101 and 10012→108. Unknown types produce nothing.
                        if (key.equals(uniqueKey)) {
                            switch (eventType) {
                                case 10001:
                                    if (adListener != null) {
                                        adListener.onADEvent(new ADEvent(102));
                                        return;
                                    }
                                    return;
                                case 10002:
                                    if (adListener != null) {
                                        adListener.onADEvent(new ADEvent(103));
                                        return;
                                    }
                                    return;
                                case 10003:
                                    if (adListener != null) {
                                        adListener.onADEvent(new ADEvent(105));
                                        return;
                                    }
                                    return;
                                case 10004:
                                    if (adListener != null) {
                                        adListener.onADEvent(new ADEvent(106));
                                        return;
                                    }
                                    return;
                                case 10005:
                                    if (adListener != null) {
                                        adListener.onADEvent(new ADEvent(101));
                                        return;
                                    }
                                    return;
                                default:
                                    switch (eventType) {
                                        case 10012:
                                            if (adListener != null) {
                                                adListener.onADEvent(new ADEvent(108));
                                                return;
                                            }
                                            return;
                                        case 10014:
                                            if (adListener != null) {
                                                // The payload is turned into a string, so 42 becomes
                                                // "42" and a null payload becomes "null". It is
                                                // wrapped as {transId: formatTransId(...)} and sent
                                                // as type 104. reportReward runs afterwards, and
                                                // only when a listener is present.
                                                HashMap hashMap = new HashMap();
                                                String transId = String.valueOf(obj);
                                                if (TextUtils.isEmpty(transId)) {
                                                    transId = "";
                                                }
                                                hashMap.put("transId", RewardVideoUtils.formatTransId(transId));
                                                adListener.onADEvent(new ADEvent(104, new Object[]{hashMap}));
                                                RewardVideoUtils.reportReward(adData, InterstitialVideoPresenter.this.interstitialAd.getRewardOptions());
                                                return;
                                            }
                                            return;
                                        case 10015:
                                            if (adListener != null) {
                                                // An AdError payload is passed along with type 107;
                                                // any other payload is replaced by null.
                                                adListener.onADEvent(new ADEvent(107, new Object[]{obj instanceof AdError ? obj : null}));
                                                return;
                                            }
                                            return;
                                        default:
                                            return;
                                    }
                            }
                        }
                    }
                };
                // Reached only on the success path, after the activity has been started and the
                // shown flag set.
                AdDelegateHub.getInstance().register(uniqueKey, delegateListener);
                return;
            }
            GDTLogger.e("广告展示失败，广告数据尚未准备好");
            errorCode = 4014;
        }
        // Reached by both failure paths, carrying 4015 for a repeat show or 4014 for missing data.
        AdReporter.reportShowFailed(adProductType, true, errorCode, trackingParams);
    }
}
