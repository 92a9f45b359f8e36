/*
 * Tests each server job through MYSDK against the game server the Answers rule starts: init, guest
 * login, cloud save and read, a banned player's exit, coins and balance, the timestamp, reports,
 * the withdrawal calls, and the refusals and failures that reach the callbacks. Answers are
 * compared whole, as "Name.method args", after waiting for them by prefix. MYConstants' login and
 * key state is static and shared by every test, so setUp clears it, tearDown restores GAMEID, and
 * login() redoes init and a guest login where a job needs a user.
 */
package com.privevex.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;

import com.privevex.ylh.common.MYConstants;
import com.privevex.ylh.net.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;

import sdk.base.core.net.ApiResult;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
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
        // Static state left by earlier tests: a user name from a login and a key from init.
        MYConstants.sUserName = "";
        MYConstants.sPublicKey = null;
    }

    @After
    public void tearDown() {
        MYConstants.GAMEID = "<GAME_ID>";
    }

    /**
     * init first keeps the server's key, which the refusal test shows answers are read with, and
     * the guest login then sets sUserName.
     */
    private String login() {
        sdk.init(activity);
        answers.await("MYResult.onSuccess");
        sdk.guestLogin();
        answers.await("MYLogin.onLoginSuccess");
        return MYConstants.sUserName;
    }

    @Test
    public void initKeepsTheServersKeyAndGameUrl() {
        sdk.init(activity);
        assertEquals("MYResult.onSuccess", answers.await("MYResult."));
        // A key longer than 100 characters and a game URL ending in /game/ both come from the
        // server's init answer.
        assertTrue(MYConstants.sPublicKey.length() > 100);
        assertTrue(MYConstants.sGameUrl.endsWith("/game/"));

        // With the game id cleared, the server refuses init with 1003.
        MYConstants.GAMEID = "";
        sdk.init(activity);
        assertEquals("MYResult.onFail 1003 game_id is missing", answers.await("MYResult."));
    }

    @Test
    public void guestLoginIsTheSameGuestOnTheSameDevice() {
        // No init first: a guest login works without one.
        sdk.guestLogin();
        String first = answers.await("MYLogin.");
        // Expects user playerN, a 36-character token in UUID form, and ext guest.
        assertTrue(first, first.matches("MYLogin.onLoginSuccess player\\d+ [0-9a-f-]{36} guest"));
        // split(" ")[1] is the user name, which the login also keeps in sUserName.
        assertEquals(first.split(" ")[1], MYConstants.sUserName);
        sdk.guestLogin();
        // A second login on the same device gives the same user.
        assertEquals(first.split(" ")[1], answers.await("MYLogin.").split(" ")[1]);
    }

    @Test
    public void cloudSaveIsReadBack() {
        login();
        sdk.saveGameData("{\"level\":3,\"rc_shipin\":1,\"rc_zshipin\":2}");
        // The save succeeds with an empty result, hence the trailing space.
        assertEquals("SaveGameData.onSuccess ", answers.await("SaveGameData."));
        sdk.readGameData();
        assertEquals("PullGameData.onSuccess {\"level\":3,\"rc_shipin\":1,\"rc_zshipin\":2}", answers.await("PullGameData."));

        // A second save replaces the data rather than merging, since level 4 comes back alone.
        sdk.saveGameData("{\"level\":4}");
        assertEquals("SaveGameData.onSuccess ", answers.await("SaveGameData."));
        sdk.readGameData();
        assertEquals("PullGameData.onSuccess {\"level\":4}", answers.await("PullGameData."));
    }

    @Test
    public void aBannedPlayerIsToldAndLeaves() {
        server.banned.add(login());
        sdk.saveGameData("{\"level\":1}");
        // A banned save still answers onSuccess; the ban shows only as the toast and the exit that
        // follows.
        answers.await("SaveGameData.onSuccess");
        assertEquals("账号已被封禁", ShadowToast.getTextOfLatestToast());
        // 1990 ms and then 10 more: the exit runs 2000 ms after the save's answer, not sooner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(activity.isFinishing());
        // Robolectric's ShadowProcess records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Forgets the first kill, so the next check sees only the one after the read.
        ShadowProcess.clearKilledProcesses();
        // The first activity is finishing, so a fresh one is given to the SDK to watch the second
        // exit.
        sdk.activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.readGameData();
        // The read still returns the data saved before the ban.
        answers.await("PullGameData.onSuccess {\"level\":1}");
        // The read's exit comes later: 4990 ms, then 10 more to reach 5000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4990));
        assertFalse(sdk.activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(sdk.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void coinsAddUpToTheBalance() {
        login();
        sdk.addCoin("10", "nonce-1");
        // Each add answers with the new total: 10, then 10 + 5 = 15.
        assertEquals("AddCoin.onSuccess 10", answers.await("AddCoin."));
        sdk.addCoin("5", "nonce-2");
        assertEquals("AddCoin.onSuccess 15", answers.await("AddCoin."));
        sdk.coinBalance();
        assertEquals("CoinBalance.onSuccess 15", answers.await("CoinBalance."));
    }

    @Test
    public void timestampIsTheServers() {
        sdk.timeStamp();
        String[] answer = answers.await("Timestamp.").split(" ");
        assertEquals("Timestamp.onSuccess", answer[0]);
        // The first field is Unix time in seconds, within 5 s of this machine's clock.
        assertTrue(Math.abs(Long.parseLong(answer[1]) - System.currentTimeMillis() / 1000) < 5);
        // The second field is the date as yyyy-MM-dd, equal to today's local date.
        assertEquals(LocalDate.now().toString(), answer[2]);
    }

    @Test
    public void reportsReachTheServerAndTheAdLogs() throws Exception {
        // A report has no callback, so it's checked through the server's recorded events.
        sdk.submitData("通关第3关", "level");
        Answers.waitFor(() -> server.events.contains("通关第3关") ? true : null);

        sdk.gdtCommonSubmitData("start");
        assertNotNull(Answers.logged("GDTAction", "start"));
        // Without properties, the detector's log shows an empty {}.
        assertNotNull(Answers.logged("GDTDataDetector", "start {}"));
        sdk.gdtCommonSubmitData("pay", new JSONObject("{\"amount\":6,\"item\":\"gem\"}"));
        assertNotNull(Answers.logged("GDTAction", "pay {\"amount\":6,\"item\":\"gem\"}"));
        // The properties are logged as JSON under GDTAction and as a key=value map under
        // GDTDataDetector.
        assertNotNull(Answers.logged("GDTDataDetector", "pay {amount=6, item=gem}"));
    }

    @Test
    public void withdrawalCallsAndAccessTokenReachTheServer() {
        login();
        sdk.addCoin("10", "nonce-1");
        answers.await("AddCoin.onSuccess");
        // These calls have no callback; their results are only logged under MYSDK, so the test
        // waits for the logged JSON and its code.
        HttpUtil.getInstance().requestWithdrawalCheck("", "", "8");
        Answers.waitFor(() -> Answers.logged("MYSDK", "withdrawal check result : {\"code\":0"));
        HttpUtil.getInstance().requestWithdrawalSuccess("", "", "8", "0.8");
        Answers.waitFor(() -> Answers.logged("MYSDK", "withdrawal success result : {\"code\":0"));
        HttpUtil.getInstance().requestWithdrawalCheck("", "", "3");
        // After those two calls, a check for 3 is refused with code 1005.
        Answers.waitFor(() -> Answers.logged("MYSDK", "withdrawal check result : {\"code\":1005"));
        // TIMESTAMPURL serves as the address for the access-token request here.
        HttpUtil.getInstance().requestAccessToken(MYConstants.TIMESTAMPURL);
        Answers.waitFor(() -> Answers.logged("MYSDK", "requestAccessToken result received"));
    }

    @Test
    public void serverRefusalsAndFailuresReachTheCallbacks() throws Exception {
        login();
        // An unknown user name: the server refuses with 1002 and names the user in its message.
        MYConstants.sUserName = "nobody";
        sdk.coinBalance();
        assertEquals("CoinBalance.onFail 1002 unknown user: nobody", answers.await("CoinBalance."));

        // login() sets the real user again.
        login();
        sdk.addCoin("1", "nonce-1");
        answers.await("AddCoin.onSuccess");
        // The same nonce a second time is refused with 1004, so an add can't be repeated under it.
        sdk.addCoin("1", "nonce-1");
        assertEquals("AddCoin.onFail 1004 reason already used: nonce-1", answers.await("AddCoin."));

        // With the kept public key replaced, the balance answer can't be read, and the failure has
        // code -2 and the SDK's own message.
        MYConstants.sPublicKey = "bm90IGEga2V5";
        sdk.coinBalance();
        assertEquals("CoinBalance.onFail -2 解析游戏数据失败", answers.await("CoinBalance."));

        // Calls the endpoint directly with a wrong sign to see the server's refusal as ApiResult
        // parses it: code 1001, msg "bad sign", not a success.
        ApiResult forged = new ApiResult(new String(new URL(MYConstants.BALANCE_COIN_URL + "?sign=0").openStream().readAllBytes(), "UTF-8"));
        assertFalse(forged.isSuccess());
        assertEquals(1001, forged.code);
        assertEquals("bad sign", forged.msg);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, which NetStatusUtils.isConnected reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.timeStamp();
        // Offline, a job shows the network toast and fails with -1 and "net error".
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("Timestamp.onFail -1 net error", answers.await("Timestamp."));
        sdk.guestLogin();
        assertEquals("MYLogin.onLoginFail -1 net error", answers.await("MYLogin."));
        sdk.submitData("通关第4关", "level");
        // Offline, a report gives no answer at all; the list is empty because every earlier answer
        // was awaited and removed.
        assertEquals("[]", answers.list.toString());
    }
}
