/*
 * Tests the ad jobs on Robolectric against the game server that Answers starts: a banner's
 * placement, size and close, a rewarded video's load, show and preload of the next one, the errors
 * and reloads for an ad that can't be shown, and the retry limit on failed loads. Answers are read
 * from Answers.list in order as "Name.method args", and the waits run the main looper so posted
 * callbacks arrive. The ad ids are static, so tests that clear them restore them in tearDown.
 */
package com.privevex.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.privevex.ylh.common.MYConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * The five callbacks of one showing, in the order a show delivers them; the unusable-ad test
     * only checks that all of them appear.
     */
    private static final List<String> SHOW = Arrays.asList("VideoAd.onADShow", "VideoAd.onADExpose",
            "VideoAd.onReward", "VideoAd.onVideoComplete", "VideoAd.onADClose");

    @Rule
    public final Answers answers = new Answers(false);
    private GameServer server;
    private Activity activity;
    private MYSDK sdk;

    @Before
    public void setUp() {
        server = answers.server;
        activity = answers.activity;
        sdk = answers.sdk;
    }

    @After
    public void tearDown() {
        // The ids are static in MYConstants and outlive this test, so ids left cleared would make
        // the next tests' ads fail.
        MYConstants.bannerId = "<BANNER_POS_ID>";
        MYConstants.expressVideoId[0] = "<REWARD_VIDEO_POS_ID>";
    }

    private List<String> awaitAnswers(int count) {
        // Returns the live list once it holds at least count answers; an equality check right
        // after also fails if more have arrived by then.
        return Answers.waitFor(() -> answers.list.size() >= count ? answers.list : null);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void bannerFillsTheBottomOfTheScreenUntilClosed() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The banner's view is in the container right after this call; its callbacks come later,
        // through the looper.
        sdk.loadBannerAd(container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The screen is 1080dp wide at Robolectric's default density, where one dp is one pixel,
        // so 1080 px is the full width.
        assertEquals(1080, params.width);
        assertEquals(169, params.height);
        assertEquals(Arrays.asList("Banner.onADReceive", "Banner.onADExposure"), awaitAnswers(2));

        sdk.closeBanner();
        assertEquals(0, container.getChildCount());
        // A second close, with no banner left, must not throw.
        sdk.closeBanner();

        answers.list.clear();
        // With the placement id cleared, the load answers onNoAD with code 5004 and that message.
        MYConstants.bannerId = "";
        sdk.loadBannerAd(container);
        assertEquals("Banner.onNoAD 5004 no ad for an empty placement id", answers.await("Banner."));
    }

    @Test
    public void rewardedVideoShowsReportsAndPreloadsTheNext() {
        sdk.loadVideoAd();
        // Loading reports onADLoad and then onVideoCached; showing needs the cached ad.
        assertEquals(Arrays.asList("VideoAd.onADLoad", "VideoAd.onVideoCached"), awaitAnswers(2));
        answers.list.clear();
        sdk.showRewardVideoAd();
        // 7 = the 5 SHOW callbacks plus onADLoad and onVideoCached of the next ad, which is
        // preloaded after the close.
        List<String> shown = awaitAnswers(7);
        assertEquals(SHOW, shown.subList(0, 5));
        assertEquals(Arrays.asList("VideoAd.onADLoad", "VideoAd.onVideoCached"), shown.subList(5, 7));
        // The show is also reported to the game server and logged under GDTAction.
        Answers.waitFor(() -> server.events.contains("广告展示成功") ? true : null);
        assertNotNull(Answers.logged("GDTAction", "onADShow"));
    }

    @Test
    public void anUnusableAdReportsItsErrorReloadsAndShowsTheNewOne() {
        sdk.loadVideoAd();
        // Shown before the looper has run, so the ad isn't cached yet; the error is the first
        // answer and is already there without any wait.
        sdk.showRewardVideoAd();
        assertEquals("VideoAd.onError 视频未缓存的广告", answers.list.get(0));
        // 8 = the error, the reload's onADLoad and onVideoCached, and the 5 SHOW callbacks of the
        // new ad, which the SDK shows without another call.
        assertTrue(awaitAnswers(8).containsAll(SHOW));

        answers.list.clear();
        sdk.showRewardVideoAd();
        // Steps one task at a time and stops right after onADClose, so the next show still meets
        // the ad just shown rather than one loaded afterwards.
        while (!answers.list.contains("VideoAd.onADClose")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        answers.list.clear();
        sdk.showRewardVideoAd();
        assertEquals("VideoAd.onError 已经展示的广告", answers.list.get(0));
        assertTrue(awaitAnswers(8).containsAll(SHOW));

        // Moves the main looper's clock 30 minutes on, after which the test expects the cached ad
        // to count as expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        answers.list.clear();
        sdk.showRewardVideoAd();
        assertEquals("VideoAd.onError 过期的广告", answers.list.get(0));
        assertTrue(awaitAnswers(8).containsAll(SHOW));
        // Each of the three errors also reaches the server, recorded by its text.
        Answers.waitFor(() -> server.events.containsAll(Arrays.asList("视频未缓存的广告", "已经展示的广告", "过期的广告")) ? true : null);
    }

    @Test
    public void aFailedLoadRetriesTwiceAndAGoodLoadResetsTheCount() {
        // With the placement id cleared, every load fails with code 5004.
        MYConstants.expressVideoId[0] = "";
        sdk.loadVideoAd();
        // idle also runs the posted retries, so every attempt has finished here.
        shadowOf(Looper.getMainLooper()).idle();
        // 3 answers, the last carrying the error code and message, and loadCount 3: the first load
        // and two retries, after which loading stops.
        assertEquals(3, answers.list.size());
        assertEquals("VideoAd.onError 广告加载onError, error code: 5004, error msg: no ad for an empty placement id", answers.list.get(2));
        assertEquals(3, sdk.loadCount);

        MYConstants.expressVideoId[0] = "<REWARD_VIDEO_POS_ID>";
        // A fresh MYSDK so the failed run's loadCount doesn't carry over; errorCount is set by
        // hand to check that a good load resets it to 0.
        sdk = answers.newSdk(activity);
        sdk.errorCount = 3;
        sdk.loadVideoAd();
        answers.await("VideoAd.onADLoad");
        assertEquals(0, sdk.errorCount);
    }
}
