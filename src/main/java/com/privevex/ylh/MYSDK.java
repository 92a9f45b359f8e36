/*
 * Singleton facade that game code calls for server requests, WeChat login, GDT event reporting,
 * banners and reward videos. Server work goes to HttpUtil, and results reach the game through the
 * callback fields, which have getters and setters here. The listeners in this class call those
 * getters without null checks, so each callback must be set before its event can fire. init stores
 * the Activity that the ad code later uses, so it must run before any ad method. loadVideoAd,
 * showRewardVideoAd and the video listener share loadCount, errorCount, canShow and one
 * ExpressRewardVideoAD, and together they retry failed loads and defer a failed show until the
 * next load finishes.
 */
package com.privevex.ylh;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privevex.ylh.callback.IAddCoinCallback;
import com.privevex.ylh.callback.IBannerCallback;
import com.privevex.ylh.callback.ICoinBalanceCallback;
import com.privevex.ylh.callback.IMYLoginCallback;
import com.privevex.ylh.callback.IMYResultCallback;
import com.privevex.ylh.callback.IPullGameDataCallback;
import com.privevex.ylh.callback.ISaveGameDataCallback;
import com.privevex.ylh.callback.ITimestampCallback;
import com.privevex.ylh.callback.IVideoAdCallback;
import com.privevex.ylh.callback.IWithDrawCallback;
import com.privevex.ylh.common.MYConstants;
import com.privevex.ylh.login.WxLogin;
import com.privevex.ylh.net.HttpUtil;
import com.privevex.ylh.util.DeviceUtil;
import com.privevex.ylh.util.MYToastUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.datadetect.GDTDataDetector;
import com.qq.e.comm.datadetect.GDTDetectEvent;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.qq.gdt.action.GDTAction;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核心代码，提供广告、登录、数据上报等方法
 */
public class MYSDK {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()); //主线程
    /**
     * Null until init runs; the banner view, the reward video object and showAD all use this
     * Activity.
     */
    public Activity activity;


    /**
     * Counts every loadVideoAd call and is used only to choose an index into the video id array.
     */
    public int loadCount = 0;
    /**
     * Counts failed video loads since the last successful load and caps automatic retries in
     * onError.
     */
    public int errorCount = 0;
    /**
     * False means a show was asked for but the ad was not usable; the next onAdLoaded then shows
     * the ad at once, and onShow sets the flag back to true.
     */
    public boolean canShow = true;
    /**
     * Replaced on each loadBannerAd call and set to null by closeBanner.
     */
    public UnifiedBannerView bannerView;
    /**
     * Created on the first loadVideoAd call and reused after that.
     */
    public ExpressRewardVideoAD expressRewardVideoAD;

    public IMYResultCallback foyoResultCallback;
    public IPullGameDataCallback pullGameDataCallback;
    public ISaveGameDataCallback saveGameDataCallback;
    public IWithDrawCallback withDrawCallback;
    public IAddCoinCallback addCoinCallback;
    public ITimestampCallback timestampCallback;
    public ICoinBalanceCallback coinBalanceCallback;
    public IBannerCallback bannerCallback;
    public IVideoAdCallback videoAdCallback;

    public IMYLoginCallback loginCallback; // 登录回调

    /**
     * The JVM initializes this nested class on the first getInstance call, so the instance is
     * created lazily and class initialization runs once even across threads.
     */
    public static class InstanceHolder {
        public static MYSDK instance = new MYSDK();
    }

    public static MYSDK getInstance() {
        return InstanceHolder.instance;
    }

    public void coinBalance() {
        HttpUtil.getInstance().requestCoinBalance();
    }

    public void addCoin(String coin, String nonceId) {
        HttpUtil.getInstance().requestAddCoin(coin, nonceId);
    }

    public void submitData(String operation, String timeTag) {
        HttpUtil.getInstance().requestSubmitData(operation, timeTag);
    }

    public void UMSubmitData(Activity activity, String key) {

    }

    /**
     * Reports the same key to GDTAction and to GDTDataDetector, with no extra properties.
     */
    public void gdtCommonSubmitData(String key) {
        GDTAction.logAction(key);
        GDTDetectEvent event = new GDTDetectEvent(key);
        GDTDataDetector.getInstance().report(event);
    }

    /**
     * The action is logged with the whole JSON object first. The detect event then gets each
     * top-level key copied into it, so a JSONException skips only the detector report.
     */
    public void gdtCommonSubmitData(String key, JSONObject jsonObject) {
        GDTAction.logAction(key, jsonObject);
        try {
            GDTDetectEvent event = new GDTDetectEvent(key);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String name = it.next();
                event.put(name, jsonObject.get(name));
            }
            GDTDataDetector.getInstance().report(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void timeStamp() {
        HttpUtil.getInstance().requestTimestamp();
    }

    /**
     * The Activity must be stored before the request starts, because ad calls may follow as soon
     * as the init result arrives.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // The listener reads the registered result callback when the response comes back, so
        // setFoyoResultCallback may run after init but must run before the response arrives.
        HttpUtil.getInstance().requestInit(new IMYResultCallback() {
            @Override
            public void onSuccess() {
                MYSDK.getInstance().getFoyoResultCallback().onSuccess();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                MYSDK.getInstance().getFoyoResultCallback().onFail(errorCode, errorMsg);
            }
        });
    }

    public void guestLogin() {
        // The device UUID from DeviceUtil is the only identity sent for a guest bind.
        String deviceId = DeviceUtil.getDeviceUuid();
        HttpUtil.getInstance().requestBind(deviceId);
    }

    public void saveGameData(String gameData) {
        HttpUtil.getInstance().requestSaveGameData(gameData);
    }

    public void readGameData() {
        HttpUtil.getInstance().requestPullGameData();
    }

    public void withDraw(String qkey) {
        // qkey goes into a shared static field before the WeChat login starts, so it is already
        // set when the login flow runs.
        MYConstants.qkey = qkey;
        wxLogin();
    }

    public void wxLogin() {
        // loginWx is posted to the main thread, so it starts later even when this method is called
        // on the UI thread.
        runOnMainThread(WxLogin::loginWx);
    }

    public void runOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            // post adds the runnable to the queue and returns at once; the runnable never runs
            // inline.
            mainHandler.post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable,long delayMillis) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public IMYResultCallback getFoyoResultCallback() {
        return foyoResultCallback;
    }

    public IMYLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public IVideoAdCallback getVideoAdCallback() {
        return videoAdCallback;
    }

    public IWithDrawCallback getWithDrawCallback() {
        return withDrawCallback;
    }

    public IAddCoinCallback getAddCoinCallback() {
        return addCoinCallback;
    }

    public ICoinBalanceCallback getCoinBalanceCallback() {
        return coinBalanceCallback;
    }

    public IBannerCallback getBannerCallback() {
        return bannerCallback;
    }

    public IPullGameDataCallback getPullGameDataCallback() {
        return pullGameDataCallback;
    }

    public ISaveGameDataCallback getSaveGameDataCallback() {
        return saveGameDataCallback;
    }

    public ITimestampCallback getTimestampCallback() {
        return timestampCallback;
    }

    public void setFoyoResultCallback(IMYResultCallback foyoResultCallback) {
        this.foyoResultCallback = foyoResultCallback;
    }

    public void setLoginCallback(IMYLoginCallback callback) {
        loginCallback = callback;
    }

    public void setSaveGameDataCallback(ISaveGameDataCallback saveGameDataCallback) {
        this.saveGameDataCallback = saveGameDataCallback;
    }

    public void setPullGameDataCallback(IPullGameDataCallback pullGameDataCallback) {
        this.pullGameDataCallback = pullGameDataCallback;
    }

    public void setTimestampCallback(ITimestampCallback timestampCallback) {
        this.timestampCallback = timestampCallback;
    }

    public void setWithDrawCallback(IWithDrawCallback withDrawCallback) {
        this.withDrawCallback = withDrawCallback;
    }

    public void setAddCoinCallback(IAddCoinCallback addCoinCallback) {
        this.addCoinCallback = addCoinCallback;
    }

    public void setCoinBalanceCallback(ICoinBalanceCallback coinBalanceCallback) {
        this.coinBalanceCallback = coinBalanceCallback;
    }

    public void setBannerCallback(IBannerCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    public void setVideoAdCallback(IVideoAdCallback videoAdCallback) {
        this.videoAdCallback = videoAdCallback;
    }

    /**
     * Each call builds a new view and overwrites bannerView; an earlier banner stays in its
     * container unless closeBanner was called first.
     */
    public void loadBannerAd(FrameLayout bannerContainer) {
        bannerView = new UnifiedBannerView(activity, MYConstants.bannerId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                getBannerCallback().onADReceive();
            }

            @Override
            public void onADExposure() {
                getBannerCallback().onADExposure();

            }

            @Override
            public void onADClosed() {
                getBannerCallback().onADClosed();

            }

            @Override
            public void onADClicked() {
                getBannerCallback().onADClicked();
            }

            @Override
            public void onADLeftApplication() {
                getBannerCallback().onADLeftApplication();
            }

            @Override
            public void onNoAD(AdError adError) {
                getBannerCallback().onNoAD(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADOpenOverlay() {
                getBannerCallback().onADOpenOverlay();
            }

            @Override
            public void onADCloseOverlay() {
                getBannerCallback().onADCloseOverlay();
            }
        });

        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int w = screenSize.x;
        // Keeps a 6.4:1 width-to-height ratio; for example, a 1080 px wide screen gives 1080 / 6.4
        // = 168.75, rounded to 169 px.
        int h = Math.round(w / 6.4f);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(w, h);
        // The banner is pinned to the bottom centre of the container, whatever the container's own
        // gravity.
        adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.addView(bannerView, adParams);
        // The load starts only after the view is in the hierarchy, so the ad fills a view that is
        // already laid out.
        bannerView.loadAD();
    }

    /**
     * Detaches the view from its parent, destroys it and drops the reference. Calling it twice
     * does nothing more.
     */
    public void closeBanner() {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
        }
        bannerView = null;
    }

    public void loadVideoAd() {
        loadCount++;
        // Any int mod 1 is 0, so the first entry of expressVideoId is always used.
        int index = loadCount % 1;
        String videoAdsId = MYConstants.expressVideoId[index];
        // The toast appears only when MYConstants.isShowCallbackTip allows it.
        MYToastUtil.showNormalToast("加载的广告id：" + videoAdsId, MYConstants.isShowCallbackTip);
        // The ad id and listener are fixed when the object is first created; later calls only run
        // loadAD again on that same object.
        if (expressRewardVideoAD == null) {
            expressRewardVideoAD = new ExpressRewardVideoAD(activity, videoAdsId, new ExpressRewardVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    // A successful load resets the retry budget in onError.
                    errorCount = 0;
                    getVideoAdCallback().onADLoad();
                    // When an earlier show attempt failed, the freshly loaded ad is shown here
                    // without another call from the game.
                    if (!canShow) {
                        expressRewardVideoAD.showAD(activity);
                    }
                }

                @Override
                public void onVideoCached() {
                    getVideoAdCallback().onVideoCached();
                }

                @Override
                public void onShow() {
                    getVideoAdCallback().onADShow();
                    // Clears the deferred-show flag so later loads only cache the ad.
                    canShow = true;
                    submitData("广告展示成功", "open");
                    gdtCommonSubmitData("onADShow");
                }

                @Override
                public void onExpose() {
                    getVideoAdCallback().onADExpose();
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    getVideoAdCallback().onReward();
                }

                @Override
                public void onClick() {
                    getVideoAdCallback().onADClick();
                }

                @Override
                public void onVideoComplete() {
                    getVideoAdCallback().onVideoComplete();
                }

                @Override
                public void onClose() {
                    getVideoAdCallback().onADClose();
                    //广告关闭后预加载下一个视频
                    getInstance().loadVideoAd();
                }

                @Override
                public void onError(AdError adError) {
                    errorCount++;
                    String error = String.format(Locale.getDefault(), "广告加载onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                    getVideoAdCallback().onError(error);
                    // With errorCount reset on load, the first and second failures each trigger a
                    // reload (1 and 2 are at most 2), and the third in a row stops the retries.
                    if (errorCount <= 2) {
                        getInstance().loadVideoAd();
                    }
                    //上报广告加载失败信息
                    String message = "广告加载失败：" + adError.getErrorCode();
                    // Failures are reported to the server and to GDT after any retry has already
                    // been started.
                    submitData(message, "open");
                    gdtCommonSubmitData("adError");
                }
            });
        }
        expressRewardVideoAD.loadAD();
    }

    public void showRewardVideoAd() {
        // loadVideoAd must have run at least once, because expressRewardVideoAD is created there.
        VideoAdValidity validity = expressRewardVideoAD.checkValidity();
        switch (validity) {
            // Each unusable state (already shown, expired, not cached) reports an error, starts a
            // reload and sets canShow to false, so onAdLoaded shows the reloaded ad automatically.
            case SHOWED:
                getVideoAdCallback().onError("已经展示的广告");
                getInstance().loadVideoAd();
                MYToastUtil.showNormalToast("已经展示的广告", MYConstants.isShowCallbackTip);
                canShow = false;
                submitData("已经展示的广告", "open");
                gdtCommonSubmitData("SHOWED");
                break;
            case OVERDUE:
                getVideoAdCallback().onError("过期的广告");
                getInstance().loadVideoAd();
                MYToastUtil.showNormalToast("过期的广告", MYConstants.isShowCallbackTip);
                canShow = false;
                submitData("过期的广告", "open");
                gdtCommonSubmitData("OVERDUE");
                break;
            case NONE_CACHE:
                getVideoAdCallback().onError("视频未缓存的广告");
                getInstance().loadVideoAd();
                MYToastUtil.showNormalToast("视频未缓存的广告", MYConstants.isShowCallbackTip);
                canShow = false;
                submitData("视频未缓存的广告", "open");
                gdtCommonSubmitData("NONE_CACHE");

                break;
            case VALID:
                // Only a valid ad is shown right away; canShow stays as it was.
                expressRewardVideoAD.showAD(activity);
                break;
            default:
                // Any other validity value starts no reload, so a deferred show waits for the next
                // loadVideoAd call.
                canShow = false;
                break;
        }

    }
}
