/*
 * Used as a JUnit rule: before each test it starts the game server and an activity and builds a
 * MYSDK whose callbacks are dynamic proxies; after the test it cancels HttpUtil's requests and
 * stops the server. Callbacks append to list from any thread, and tests take answers off it with
 * await or poll with waitFor, both of which run Robolectric's main looper between checks so posted
 * work happens on the test thread. An answer recorded off the main thread gets a prefix, so exact
 * comparisons fail when a callback isn't delivered on the main thread.
 */
package com.privevex.ylh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import com.privevex.ylh.model.LoginResult;
import com.privevex.ylh.net.HttpUtil;
import com.privevex.ylh.wxapi.WXEntryActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import server.GameServer;

/**
 * For the tests and the example: callbacks that record each answer as "Name.method args"
 * (printed too when asked), WeChat's answer, and waits that run the main looper. As a rule, it
 * starts the stand-in game server on MYConstants' port and a MYSDK for an activity, with every
 * callback recording here, and stops the server after.
 */
public class Answers extends ExternalResource {
    /**
     * CopyOnWriteArrayList, so callbacks can add while a test iterates and removes; each loop sees
     * a snapshot of the list.
     */
    public final List<String> list = new CopyOnWriteArrayList<>();
    private final boolean print;
    public GameServer server;
    public Activity activity;
    public MYSDK sdk;

    public Answers(boolean print) {
        this.print = print;
    }

    @Override
    protected void before() throws Exception {
        // The port is taken from SERVER_URL, so the server listens where the SDK sends its
        // requests.
        server = GameServer.start(URI.create(MYConstants.SERVER_URL).getPort(), Collections.synchronizedSet(new HashSet<>()));
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = newSdk(activity);
    }

    @Override
    protected void after() {
        // Queued requests are cancelled before the server stops, so none of this test's requests
        // runs on after it.
        HttpUtil.getInstance().cancelAll();
        server.stop();
    }

    /** A new MYSDK for the activity, with every callback recording here. */
    public MYSDK newSdk(Activity activity) {
        MYSDK sdk = new MYSDK();
        // Replaces the held instance, so code that reaches the SDK through MYSDK.getInstance(),
        // such as WXEntryActivity and SaveBanExitTask, gets this one and its recording callbacks.
        MYSDK.InstanceHolder.instance = sdk;
        sdk.activity = activity;
        sdk.setFoyoResultCallback(callback(IMYResultCallback.class));
        sdk.setLoginCallback(callback(IMYLoginCallback.class));
        sdk.setSaveGameDataCallback(callback(ISaveGameDataCallback.class));
        sdk.setPullGameDataCallback(callback(IPullGameDataCallback.class));
        sdk.setTimestampCallback(callback(ITimestampCallback.class));
        sdk.setWithDrawCallback(callback(IWithDrawCallback.class));
        sdk.setAddCoinCallback(callback(IAddCoinCallback.class));
        sdk.setCoinBalanceCallback(callback(ICoinBalanceCallback.class));
        sdk.setBannerCallback(callback(IBannerCallback.class));
        sdk.setVideoAdCallback(callback(IVideoAdCallback.class));
        return sdk;
    }

    /** A callback of the type that records "Name.method args" here. */
    @SuppressWarnings("unchecked")
    public <T> T callback(Class<T> type) {
        String name = type.getSimpleName().replaceAll("^I|Callback$", "");
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object's own methods are answered here and not recorded: equals by identity,
            // hashCode as 0, and toString as the short name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : name;
            }
            StringBuilder answer = new StringBuilder(name).append('.').append(method.getName());
            // A method with no arguments gets null args, hence the empty array.
            for (Object arg : args == null ? new Object[0] : args) {
                LoginResult login = arg instanceof LoginResult ? (LoginResult) arg : null;
                // A LoginResult prints as username, token and ext; other arguments print through
                // string conversion, so an empty string leaves a trailing space, as in
                // "SaveGameData.onSuccess ".
                answer.append(' ').append(login == null ? arg : login.username + " " + login.token + " " + login.ext);
            }
            // The prefix makes the answer unequal to what the tests expect, so exact assertions
            // catch a callback delivered off the main thread.
            if (!Looper.getMainLooper().isCurrentThread()) {
                answer.insert(0, "off the main thread: ");
            }
            list.add(answer.toString());
            if (print) {
                System.out.println(answer);
            }
            // Every callback method is void, so null is the only value returned.
            return null;
        });
    }

    /** Runs the main looper until an answer starts with the prefix, and takes it off the list. */
    public String await(String prefix) {
        return waitFor(() -> {
            for (String answer : list) {
                // remove returns false when the answer is already gone, and then the search goes
                // on; it removes only the first equal entry, so a duplicate answer stays for the
                // next await.
                if (answer.startsWith(prefix) && list.remove(answer)) {
                    return answer;
                }
            }
            return null;
        });
    }

    /** Plays WeChat's part: its answer to the auth request arrives at WXEntryActivity. */
    public static Activity weChatAnswers(int errCode, String errStr, String code) {
        // The answer's fields travel as extras of the intent that starts WXEntryActivity, whose
        // onCreate hands it to handleIntent.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("errCode", errCode).putExtra("errStr", errStr).putExtra("code", code);
        // setup() runs onCreate, so the answer is handed over before this returns.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /** The first message logged under the tag that holds the text, or null. */
    public static String logged(String tag, String text) {
        // ShadowLog keeps every Log call, so a message logged earlier in the same test also
        // matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return item.msg;
            }
        }
        return null;
    }

    /** Runs the main looper until found gives a value, for at most ten seconds. */
    public static <T> T waitFor(Supplier<T> found) {
        // Ten-second deadline; past it the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything due on the main looper, such as callbacks posted from network
            // threads, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            // null means not yet; any other value, even false, ends the wait, which is why callers
            // return true or null.
            T value = found.get();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep lets background threads move on between polls.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                throw new AssertionError(e);
            }
        }
    }
}
