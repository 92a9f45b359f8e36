/*
 * Runs both video presenters once, in the same call order VideoPresentersTest uses, and prints
 * what the ADListener receives. The rewarded presenter's events come from the stub SDK. The
 * interstitial's events are sent by hand through AdDelegateHub, under the key carried in the
 * started activity's intent.
 */
package com.qq.e.comm.plugin.expressreward;

import android.app.Activity;
import android.content.Intent;

import com.qq.e.ads.interstitial2.ADRewardListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adtype.AdLoadMode;
import com.qq.e.comm.plugin.cache.CacheController;
import com.qq.e.comm.plugin.delegate.AdDelegateHub;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.InterstitialFSADData;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import com.privevex.ylh.Answers;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the README's example: the ad SDK's part, which no more than calls the presenters' public
 * methods in its order, hands on its loader's listener, and sends the full-screen activity's events.
 */
public class AdSdkPart {
    /**
     * Expects a started activity and an Answers instance. It is meant to run inside a Robolectric
     * environment, because it reads the started intent from the application shadow.
     */
    public static void run(Activity activity, Answers answers) {
        ADListener listener = event -> System.out.println("ADListener.onADEvent " + event.getType() + " " + Arrays.toString(event.getParas()));
        BaseAdInfo info = new BaseAdInfo("app1", "pos1", "ad1", "{}");
        info.setTemplateInfo("template");
        info.setExtraInfo("extra");
        // Calls to this controller go through Answers, as the test's expected lists show for
        // onAdExposed and onAdClosed.
        CacheController cache = answers.callback(CacheController.class);

        System.out.println("rewarded video presenter:");
        RewardVideoPresenter reward = new RewardVideoPresenter();
        // show must come first, because it is what sets adController. load then receives the model
        // and loader listener that adController got from show.
        reward.show(info, false, AdLoadMode.DEFAULT, listener, cache);
        reward.load(activity, reward.adController.getModel(), reward.adController.getListener(), AdLoadMode.DEFAULT);
        reward.showAd(activity);

        System.out.println("interstitial video presenter:");
        InterstitialVideoPresenter interstitial = new InterstitialVideoPresenter();
        interstitial.setRewardListener(answers.callback(ADRewardListener.class));
        interstitial.setMediaListener(answers.callback(UnifiedInterstitialMediaListener.class));
        interstitial.show(info, false, AdLoadMode.DEFAULT, listener, cache);
        interstitial.load(activity, interstitial.adController.getModel(), interstitial.adController.getListener(), AdLoadMode.DEFAULT);
        interstitial.showAd(activity);
        // showAd on the interstitial starts a full-screen activity. Its intent carries the ad data
        // under "admodel".
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("started " + started.getComponent().getClassName());
        // This unique key is the AdDelegateHub key that the presenter listens under. Events sent
        // under any other key are dropped.
        String key = started.getSerializableExtra("admodel", InterstitialFSADData.class).getUniqueKey();
        // Per VideoPresentersTest, 10002 is relayed as exposure, 10014 with "tx1" as a reward,
        // 10012 as video complete, and 10004 as close. Only 10014 carries a payload.
        for (int event : new int[]{10002, 10014, 10012, 10004}) {
            AdDelegateHub.getInstance().sendEvent(key, event, event == 10014 ? "tx1" : null);
        }
    }
}
