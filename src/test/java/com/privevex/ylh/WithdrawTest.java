package com.privevex.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privevex.ylh.net.HttpUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private final Answers answers = new Answers(false);
    private GameServer server;
    private MYSDK sdk;

    @Before
    public void setUp() throws Exception {
        server = Answers.startServer();
        sdk = answers.newSdk(Robolectric.buildActivity(Activity.class).setup().get());
        WXAPIFactory.sentRequest = null;
    }

    @After
    public void tearDown() {
        HttpUtil.getInstance().cancelAll();
        server.stop();
    }

    @Test
    public void withdrawSendsWeChatsCodeAndTheKeyToTheServer() {
        sdk.withDraw("some key");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.sentRequest).scope);
        Activity entry = Answers.weChatAnswers(0, null, "c1");
        assertEquals("WithDraw.onSuccess success", answers.await("WithDraw."));
        assertEquals(Collections.singletonList("c1 some key"), server.withdrawals);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aRefusedAnswerOrAMissingKeyFails() {
        sdk.withDraw("some key");
        shadowOf(Looper.getMainLooper()).idle();
        Answers.weChatAnswers(-4, "auth denied", null);
        assertEquals("WithDraw.onFail -4 auth denied", answers.await("WithDraw."));

        sdk.withDraw("");
        shadowOf(Looper.getMainLooper()).idle();
        Answers.weChatAnswers(0, null, "c2");
        assertEquals("WithDraw.onFail 1003 qkey is missing", answers.await("WithDraw."));
        assertTrue(server.withdrawals.isEmpty());
    }
}
