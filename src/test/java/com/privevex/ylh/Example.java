/*
 * Drives the whole SDK in the order a game would, on one Answers rule that prints: init and guest
 * login, two rounds of save and read, coins, balance, timestamp and the reports, then direct
 * HttpUtil calls, then a banner and a rewarded video, and finally a withdrawal whose WeChat answer
 * is played by Answers.weChatAnswers. Every call is followed by a wait for its answer, so each job
 * starts only after the previous one has answered, and the jobs needing a logged-in user come
 * after the login. The printed answers form the example's readable trace.
 */
package com.privevex.ylh;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privevex.ylh.common.MYConstants;
import com.privevex.ylh.net.HttpUtil;
import com.privevex.ylh.ui.MYApplication;
import com.qq.e.comm.plugin.expressreward.AdSdkPart;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The README's example: runs the SDK's jobs the way a game calls them, on Robolectric, against
 * the stand-in game server, and prints every answer. Start it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * true: every answer is printed as it is recorded.
     */
    @Rule
    public final Answers answers = new Answers(true);

    @Test
    public void run() throws Exception {
        // sContext is set, which shows Robolectric ran MYApplication.onCreate.
        System.out.println("app started: " + MYApplication.sContext.getClass().getSimpleName()
                + " (" + MYApplication.sContext.getPackageName() + ")");
        MYSDK sdk = answers.sdk;
        serverJobs(sdk, answers.activity, answers.server);
        adJobs(sdk, answers.activity);
        // Starts a withdrawal, which first asks WeChat for authorization.
        sdk.withDraw("withdraw key 1");
        // Waits until the request to WeChat has been sent, before answering it.
        Answers.waitFor(() -> WXAPIFactory.sentRequest);
        System.out.println("WeChat was asked for scope " + ((SendAuth.Req) WXAPIFactory.sentRequest).scope + "; it answers with code c1");
        // errCode 0 is ERR_OK, so WXEntryActivity passes the code c1 on to the withdrawal request.
        Answers.weChatAnswers(0, null, "c1");
        // The withdrawal's result comes back through the SDK's WithDraw callback.
        answers.await("WithDraw.");
        AdSdkPart.run(answers.activity, answers);
    }

    private void serverJobs(MYSDK sdk, Activity activity, GameServer server) throws Exception {
        sdk.init(activity);
        // Each await takes its answer off the list, so a later await with the same prefix waits
        // for a new one.
        answers.await("MYResult.");
        sdk.guestLogin();
        answers.await("MYLogin.");
        // Two rounds, so the second read shows the second save replacing the first.
        for (String gameData : new String[]{"{\"level\":1,\"rc_shipin\":2,\"rc_zshipin\":0}", "{\"level\":2,\"rc_shipin\":3,\"rc_zshipin\":1}"}) {
            sdk.saveGameData(gameData);
            answers.await("SaveGameData.");
            sdk.readGameData();
            answers.await("PullGameData.");
        }
        // Distinct nonces: reusing one is refused with 1004, as ServerJobsTest checks.
        sdk.addCoin("100", "nonce-1");
        answers.await("AddCoin.");
        sdk.addCoin("50", "nonce-2");
        answers.await("AddCoin.");
        sdk.coinBalance();
        answers.await("CoinBalance.");
        sdk.timeStamp();
        answers.await("Timestamp.");
        sdk.submitData("通关第1关", "level");
        // A report has no callback, so the wait is for the server to have recorded the event.
        System.out.println("server recorded: " + Answers.waitFor(() -> server.events.contains("通关第1关") ? server.events : null));
        // Sent without properties and then with a JSONObject of them; both forms show up in the
        // GDTAction and GDTDataDetector logs read below.
        sdk.gdtCommonSubmitData("start");
        sdk.gdtCommonSubmitData("pay", new JSONObject("{\"amount\":6}"));
        System.out.println("action log: " + Answers.logged("GDTAction", "pay") + "; detector: " + Answers.logged("GDTDataDetector", "pay"));
        // Called on HttpUtil directly; their results are only logged under MYSDK, so the waits
        // look for those messages.
        HttpUtil.getInstance().requestWithdrawalCheck("", "", "120");
        System.out.println(Answers.waitFor(() -> Answers.logged("MYSDK", "withdrawal check result")));
        HttpUtil.getInstance().requestWithdrawalSuccess("", "", "120", "1.2");
        System.out.println(Answers.waitFor(() -> Answers.logged("MYSDK", "withdrawal success result")));
        // TIMESTAMPURL serves as the address for the access-token request here.
        HttpUtil.getInstance().requestAccessToken(MYConstants.TIMESTAMPURL);
        System.out.println(Answers.waitFor(() -> Answers.logged("MYSDK", "requestAccessToken")));
    }

    private void adJobs(MYSDK sdk, Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The banner's view is in the container at once, so its size can be read before any
        // callback arrives.
        sdk.loadBannerAd(container);
        ViewGroup.LayoutParams size = container.getChildAt(0).getLayoutParams();
        System.out.println("banner: " + size.width + " x " + size.height + " px");
        answers.await("Banner.onADExposure");
        sdk.closeBanner();
        System.out.println("banner closed, views left in its container: " + container.getChildCount());
        sdk.loadVideoAd();
        answers.await("VideoAd.onVideoCached");
        sdk.showRewardVideoAd();
        // A next ad is preloaded after the close; waiting for its onVideoCached keeps those
        // answers from mixing into the withdrawal that follows.
        answers.await("VideoAd.onADClose");
        answers.await("VideoAd.onVideoCached");
    }
}
