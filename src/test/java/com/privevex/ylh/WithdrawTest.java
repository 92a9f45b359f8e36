/*
 * Tests the withdraw flow under Robolectric. sdk.withDraw starts a WeChat authorization request,
 * and the test then plays WeChat's answer with Answers.weChatAnswers. The test expects the outcome
 * as one "WithDraw." callback line, and a successful withdrawal as an entry in the server's
 * withdrawals list. WXAPIFactory.sentRequest is static, so it is cleared before each test.
 */
package com.privevex.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * A JUnit rule, so its setup and teardown wrap every test in this class.
     */
    @Rule
    public final Answers answers = new Answers(false);

    @Before
    public void setUp() {
        // Clears the static request, so a request left by an earlier test cannot pass the scope
        // check.
        WXAPIFactory.sentRequest = null;
    }

    @Test
    public void withdrawSendsWeChatsCodeAndTheKeyToTheServer() {
        answers.sdk.withDraw("some key");
        // The request is read only after the main looper is idled, so anything withDraw posted
        // there has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.sentRequest).scope);
        // Plays a successful answer (code 0) carrying the WeChat code "c1". The returned entry
        // activity is expected to have finished by the end.
        Activity entry = Answers.weChatAnswers(0, null, "c1");
        assertEquals("WithDraw.onSuccess success", answers.await("WithDraw."));
        // The server gets the WeChat code and the key joined by a space: "c1" and "some key" give
        // "c1 some key".
        assertEquals(Collections.singletonList("c1 some key"), answers.server.withdrawals);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aRefusedAnswerOrAMissingKeyFails() {
        answers.sdk.withDraw("some key");
        shadowOf(Looper.getMainLooper()).idle();
        // A refused answer passes WeChat's error code and message through unchanged: -4 and "auth
        // denied".
        Answers.weChatAnswers(-4, "auth denied", null);
        assertEquals("WithDraw.onFail -4 auth denied", answers.await("WithDraw."));

        // With an empty key, WeChat's answer succeeds with "c2", yet the result is onFail 1003,
        // and nothing reaches the server.
        answers.sdk.withDraw("");
        shadowOf(Looper.getMainLooper()).idle();
        Answers.weChatAnswers(0, null, "c2");
        assertEquals("WithDraw.onFail 1003 qkey is missing", answers.await("WithDraw."));
        assertTrue(answers.server.withdrawals.isEmpty());
    }
}
