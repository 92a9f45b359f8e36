/*
 * Drives RewardVideoPresenter and InterstitialVideoPresenter the way the ad SDK would. Every
 * ADListener event, and every call on the Answers-made callbacks, lands in one shared list, so the
 * order across both can be asserted. take() drains that list, so each assertion sees only what
 * happened since the previous take. The rewarded presenter relays callbacks posted by the stub
 * ExpressRewardVideoAD. The interstitial presenter starts a full-screen activity and relays the
 * events AdDelegateHub delivers under its ad's key. Payload types are checked, and an event whose
 * payload has the wrong shape is dropped.
 */
package com.qq.e.comm.plugin.expressreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import com.qq.e.ads.interstitial2.ADRewardListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adtype.AdLoadMode;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.cache.CacheController;
import com.qq.e.comm.plugin.delegate.AdDelegateHub;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.model.InterstitialFSADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.privevex.ylh.Answers;

/**
 * Plays the ad SDK's part: builds the ad info, a cache controller and listeners that record
 * what they get, and calls the presenters in the SDK's order.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPresentersTest {
    private final Answers answers = new Answers(false);
    /**
     * This is the same list as answers.list. That is why callback calls such as
     * "CacheController.onAdExposed" appear in between the ADListener lines.
     */
    private final List<String> got = answers.list;
    /**
     * Records each event as its type followed by its parameters. A BaseAdInfo is written as
     * "info", so the expected lists do not depend on its toString.
     */
    private final ADListener listener = event -> {
        StringBuilder sb = new StringBuilder().append(event.getType());
        for (Object para : event.getParas()) {
            sb.append(' ').append(para instanceof BaseAdInfo ? "info" : para);
        }
        got.add(sb.toString());
    };
    private final CacheController cache = answers.callback(CacheController.class);
    private BaseAdInfo info;
    private Activity activity;
    private Application app;

    @Before
    public void setUp() {
        info = new BaseAdInfo("app1", "pos1", "ad1", "{}");
        info.setTemplateInfo("template");
        info.setExtraInfo("extra");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Copies the list before clearing it, so the returned list is not emptied along with got.
     */
    private List<String> take() {
        List<String> taken = new ArrayList<>(got);
        got.clear();
        return taken;
    }

    @Test
    public void rewardedVideoRelaysTheSdksEvents() {
        RewardVideoPresenter presenter = new RewardVideoPresenter();
        // With null info, show creates no adController and records nothing.
        presenter.show(null, false, AdLoadMode.DEFAULT, listener, cache);
        assertNull(presenter.adController);

        presenter.show(info, false, AdLoadMode.DEFAULT, listener, cache);
        ExpressRewardVideoAdDataModel model = presenter.adController.getModel();
        assertEquals(AdProductType.REWARDVIDEOAD2, model.getAdProductType());
        assertEquals("template", model.getExpressTemplate());
        assertEquals("extra", model.getExtraInfo());
        VideoOption2 option = model.getVideoOption2();
        assertTrue(option.isAutoPlayMuted());
        assertFalse(option.isDetailPageMuted());
        assertEquals(VideoOption2.AutoPlayPolicy.ALWAYS, option.getAutoPlayPolicy());
        // Each rewarded step records a pair: a 100-range loader event, then the event relayed to
        // the app listener (here "100" then "1").
        assertEquals(Arrays.asList("100", "1"), take());

        presenter.load(activity, model, presenter.adController.getListener(), AdLoadMode.DEFAULT);
        assertEquals(Arrays.asList("101", "2"), take());
        presenter.showAd(activity);
        List<String> shown = take();
        // The transId is a random UUID from the stub, so it is read back from the sixth entry.
        // Taking substring(4) skips the "104 " prefix.
        String transId = shown.get(5).substring(4);
        // Expected order: show (102, 3), then expose (103, 4) with the cache told, then reward
        // (104, 5) with the transId. After that come video complete (108, 7) and close (106, 8)
        // with the cache told again.
        assertEquals(Arrays.asList("102", "3", "103", "4", "CacheController.onAdExposed", "104 " + transId, "5 " + transId,
                "108", "7", "106", "8", "CacheController.onAdClosed"), shown);

        // Showing on a plain ContextWrapper is still attempted ("102" first), and a DebugLog line
        // names that context. Only the first entry is asserted.
        presenter.showAd(new ContextWrapper(app));
        assertEquals("102", take().get(0));
        assertNotNull(Answers.logged("DebugLog", "RewardVideoAd shows on " + app));
        // close relays 106 and 8 and tells the cache, the same as an ad that closes by itself.
        presenter.close(activity);
        assertEquals(Arrays.asList("106", "8", "CacheController.onAdClosed"), take());
    }

    @Test
    public void interstitialStartsTheFullScreenActivityAndRelaysItsEvents() {
        InterstitialVideoPresenter presenter = new InterstitialVideoPresenter();
        presenter.setRewardListener(answers.callback(ADRewardListener.class));
        presenter.setMediaListener(answers.callback(UnifiedInterstitialMediaListener.class));
        // Unlike the rewarded presenter, show here records only the relayed "2 info", with no
        // loader event.
        presenter.show(info, true, AdLoadMode.DEFAULT, listener, cache);
        assertEquals(Collections.singletonList("2 info"), take());

        ExpressRewardVideoAdDataModel model = presenter.adController.getModel();
        presenter.load(activity, model, presenter.adController.getListener(), AdLoadMode.DEFAULT);
        presenter.showAd(activity);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qq.e.ads.PortraitADActivity", started.getComponent().getClassName());
        // The flag is needed because the activity is started from a context outside any task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        InterstitialFSADData data = started.getSerializableExtra("admodel", InterstitialFSADData.class);
        assertEquals("app1", started.getStringExtra("appid"));

        AdDelegateHub hub = AdDelegateHub.getInstance();
        hub.sendEvent(data.getUniqueKey(), 10002, null);
        hub.sendEvent(data.getUniqueKey(), 10014, "tx1");
        hub.sendEvent(data.getUniqueKey(), 10012, null);
        // No listener is registered under "another ad", so this event adds nothing to the list.
        hub.sendEvent("another ad", 10004, null);
        hub.sendEvent(data.getUniqueKey(), 10004, null);
        // 10002 gives exposure plus the cache call, 10014 gives the reward map, 10012 gives
        // onVideoComplete, and 10004 gives close plus the cache call.
        assertEquals(Arrays.asList("5 info", "CacheController.onAdExposed", "ADRewardListener.onReward {transId=tx1}",
                "UnifiedInterstitialMediaListener.onVideoComplete", "7 info", "CacheController.onAdClosed"), take());

        // A second showAd without a new load starts nothing. It reports a show failure of type
        // UNIFIED_INTERSTITIAL_FULLSCREEN with 4015 instead.
        presenter.showAd(activity);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(Answers.logged("AdReporter", "show failed UNIFIED_INTERSTITIAL_FULLSCREEN 4015"));
        presenter.load(activity, model, presenter.adController.getListener(), AdLoadMode.DEFAULT);
        // After a fresh load, a null context still starts nothing, and a GDTLogger line is
        // written.
        presenter.showAd(null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(Answers.logged("GDTLogger", "Context为空"));

        // With a landscape configuration, the same presenter starts LandscapeADActivity instead of
        // PortraitADActivity.
        RuntimeEnvironment.setQualifiers("+land");
        presenter.showAd(activity);
        assertEquals("com.qq.e.ads.LandscapeADActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payloadsOfTheWrongShapeAreDropped() {
        RewardVideoPresenter reward = new RewardVideoPresenter();
        reward.show(info, false, AdLoadMode.DEFAULT, listener, cache);
        ADListener rewardLoader = reward.adController.getListener();
        take();
        // Rewarded 104 takes its first parameter as the transId ("t1" becomes "5 t1"). A
        // non-String first parameter is recorded but not relayed.
        rewardLoader.onADEvent(new ADEvent(104, new Object[]{"t1", 2}));
        rewardLoader.onADEvent(new ADEvent(104, new Object[]{3}));
        // Rewarded 107 is relayed as "9" only when its code is an Integer. The String "4015" is
        // recorded but goes no further.
        rewardLoader.onADEvent(new ADEvent(107, new Object[]{4015}));
        rewardLoader.onADEvent(new ADEvent(107, new Object[]{"4015"}));
        assertEquals(Arrays.asList("104 t1 2", "5 t1", "104 3", "107 4015", "9 4015", "107 4015"), take());

        InterstitialVideoPresenter interstitial = new InterstitialVideoPresenter();
        interstitial.setRewardListener(answers.callback(ADRewardListener.class));
        interstitial.setMediaListener(answers.callback(UnifiedInterstitialMediaListener.class));
        interstitial.show(info, true, AdLoadMode.DEFAULT, listener, cache);
        ADListener loader = interstitial.adController.getListener();
        take();
        // Interstitial 104 accepts either a String transId or a map. A bare Integer such as 5
        // gives no reward, and no loader lines are recorded here.
        loader.onADEvent(new ADEvent(104, new Object[]{"t2"}));
        loader.onADEvent(new ADEvent(104, new Object[]{Collections.singletonMap("transId", "t3")}));
        loader.onADEvent(new ADEvent(104, new Object[]{5}));
        // Interstitial 107 is relayed as "1 4014" only for an Integer code. The String form is
        // dropped.
        loader.onADEvent(new ADEvent(107, new Object[]{4014}));
        loader.onADEvent(new ADEvent(107, new Object[]{"4014"}));
        // 203, 204, 208 and 209 map to onVideoStart, onVideoPause, onVideoLoading and onVideoInit,
        // in that order.
        for (int type : new int[]{203, 204, 208, 209}) {
            loader.onADEvent(new ADEvent(type));
        }
        // 210 is relayed as onVideoReady only with exactly one parameter. The two-parameter form
        // is dropped.
        loader.onADEvent(new ADEvent(210, new Object[]{15}));
        loader.onADEvent(new ADEvent(210, new Object[]{15, 16}));
        assertEquals(Arrays.asList("ADRewardListener.onReward {transId=t2}", "ADRewardListener.onReward {transId=t3}", "1 4014",
                "UnifiedInterstitialMediaListener.onVideoStart", "UnifiedInterstitialMediaListener.onVideoPause",
                "UnifiedInterstitialMediaListener.onVideoLoading", "UnifiedInterstitialMediaListener.onVideoInit",
                "UnifiedInterstitialMediaListener.onVideoReady 15"), take());
    }
}
