/*
 * Sends the SDK's signed HTTP calls for init, account bind, coin, withdrawal, game-data save/pull,
 * timestamp and event reporting, and routes each reply to the matching MYSDK callback. Every call
 * builds a sorted parameter map, appends a "sign" over it, and submits through the private add(),
 * which drops the request when offline and stamps common headers. Calls share static state in
 * MYConstants: requestInit stores the public key used to decrypt later "en_str" payloads, and
 * requestBind stores the username that most later calls send. So init and bind must succeed before
 * the coin and game-data calls can decrypt or name the user.
 */
package com.privevex.ylh.net;

import sdk.base.core.net.ApiResult;
import sdk.base.core.net.PullBanExitTask;
import sdk.base.core.net.SaveBanExitTask;
import sdk.base.core.net.TransDataEncoder;
import sdk.base.core.util.CodecUtil;
import sdk.base.core.util.CryptoUtil;
import sdk.base.core.util.NetStatusUtils;
import sdk.base.core.util.SignUtil;

import android.os.Handler;

import com.privevex.ylh.MYSDK;
import com.privevex.ylh.callback.IMYResultCallback;
import com.privevex.ylh.common.MYConstants;
import com.privevex.ylh.model.LoginResult;
import com.privevex.ylh.ui.MYApplication;
import com.privevex.ylh.util.DeviceUtil;
import com.privevex.ylh.util.MYLogUtil;
import com.privevex.ylh.util.MYToastUtil;
import com.privevex.ylh.util.MYUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    public volatile static HttpUtil instance = null;
    /**
     * Single queue of five worker threads, shared by every request because only one HttpUtil is
     * normally created through getInstance.
     */
    public RequestQueue queue = NoHttp.newRequestQueue(5);


    /**
     * The first null check skips the lock once the instance exists. The second, inside the lock,
     * stops two threads that both passed the first check from each creating an instance.
     */
    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Gate for every request in this class. When the device is offline it shows a toast and calls
     * onFailed(-1, null) at once on the caller's thread without queuing anything. Listeners
     * therefore see the same "net error" path as a real transport failure and must not read the
     * null response.
     */
    private <T> void add(int what, Request<T> request, OnResponseListener responseListener) {
        if (!NetStatusUtils.isConnected(MYApplication.sContext)) {
            netErrorTip();
            if (responseListener != null) {
                responseListener.onFailed(-1, null);
            }

            return;
        }
        // Every queued request carries the device uuid and SDK version headers, so the individual
        // request methods never set them.
        request.addHeader("Sdk-Puid", DeviceUtil.getDeviceUuid());
        request.addHeader("Sdk-Version", "1.0");
        // The numeric "what" code also serves as the cancel sign, so cancelBySign with, say, 25
        // targets save-game-data requests and leaves the others alone.
        request.setCancelSign(what);
        queue.add(what, request, responseListener);
    }

    private void netErrorTip() {
        MYToastUtil.showNormalToast("网络异常，请稍后重试");
    }

    /**
     * Copies each header entry onto the request. A null map is ignored, and duplicate keys cannot
     * occur because they come from a HashMap.
     */
    public <T> void addHeader(Request<T> request, HashMap<String, String> header) {
        if (header == null) {
            return;
        }

        Set<Map.Entry<String, String>> entries = header.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Cancels everything still waiting or running in the shared queue, whatever its "what" code.
     */
    public void cancelAll() {
        queue.cancelAll();
    }

    /**
     * Cancels only requests whose cancel sign equals the given object, which add() sets to the
     * request's "what" code.
     */
    public void cancelBySign(Object sign) {
        queue.cancelBySign(sign);
    }

    /**
     * Unsigned GET to the given URL. The reply is only logged and no SDK callback fires, so
     * callers learn nothing of success or failure.
     */
    public void requestAccessToken(String url) {
        Request<String> request = new StringRequest(url, RequestMethod.GET);
        this.add(119, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("requestAccessToken result received");
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public void requestBind(String channelUid) {

        // Unix time in seconds turned into a string, e.g. 1700000000123 ms / 1000 = 1700000000
        // then "1700000000". The same pattern is used by every signed call here.
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.BINDURL, RequestMethod.POST);
        // A TreeMap keeps the keys sorted, so the parameters reach SignUtil.sign in a fixed order
        // whatever order they were put in.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("channel_uid", channelUid);
        treeMap.put("channel_token", "");
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");

        // The sign is computed before its own key is inserted, so it covers exactly the entries
        // above. Any parameter added after this line would be sent but not signed.
        treeMap.put("sign", SignUtil.sign(treeMap, "<BIND_SIGN_KEY>"));

        // Adds the map, sign included, as the request's form parameters.
        request.add(treeMap);

        this.add(18, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("bind result received");
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();
                    ApiResult aResult = new ApiResult(result);
                    // A success code with no data object is still reported as a login failure with
                    // code -2, because there is no username or token to hand back.
                    if (aResult.isSuccess() && aResult.data == null) {
                        MYSDK.getInstance().getLoginCallback().onLoginFail(-2, "获取登录数据失败");
                    } else if (aResult.isSuccess()) {
                        LoginResult loginResult = new LoginResult();
                        // optString yields an empty string for a missing key, so a partial data
                        // object still produces a LoginResult with blank fields and not an
                        // exception.
                        loginResult.username = aResult.data.optString("sdk_username");
                        loginResult.token = aResult.data.optString("sdk_token");
                        loginResult.ext = aResult.data.optString("sdk_ext");
                        //保存username
                        MYConstants.sUserName = loginResult.username;

                        MYSDK.getInstance().getLoginCallback().onLoginSuccess(loginResult);
                    } else {
                        MYSDK.getInstance().getLoginCallback().onLoginFail(aResult.code, aResult.msg);
                    }
                } else {
                    // Any HTTP status other than 200 is collapsed into a -1 failure, and the body
                    // is not parsed.
                    MYSDK.getInstance().getLoginCallback().onLoginFail(-1, "net error");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                // Reached both on transport failure and on the offline short-circuit in add(), so
                // the login callback always hears back when a bind is attempted.
                MYSDK.getInstance().getLoginCallback().onLoginFail(-1, "net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * resultCallback must be non-null because every outcome calls it unchecked, including the
     * offline path through add().
     */
    public void requestInit(final IMYResultCallback resultCallback) {
        String tm = System.currentTimeMillis() / 1000 + "";
        String pack = MYUtils.getPackageName();
        final String k = "<INIT_SIGN_KEY>";
        Request<String> request = new StringRequest(MYConstants.INITURL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        treeMap.put("package", pack);
        // psign is a digest of package name, timestamp, the value from MYUtils.getSign() and the
        // key, concatenated in that order. It is placed in the map before "sign", so the outer
        // signature covers it too.
        treeMap.put("psign", SignUtil.digest(pack + tm + MYUtils.getSign() + k));
        treeMap.put("sign", SignUtil.sign(treeMap, k));
        request.add(treeMap);

        this.add(17, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Logs the raw body before the status check, so non-200 replies are logged as
                // well.
                MYLogUtil.d("init result : " + response.get());
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();
                    ApiResult aResult = new ApiResult(result);
                    if (aResult.isSuccess()) {
                        if (aResult.data != null) {
                            // The public key stored here is later decoded and used by
                            // requestAddCoin, requestCoinBalance and requestPullGameData to
                            // decrypt their "en_str" payloads. Those calls depend on this reply
                            // having arrived.
                            MYConstants.sPublicKey = aResult.data.optString("public_key");
                            MYConstants.sGameUrl = aResult.data.optString("game_url");
                            // onSuccess fires only when the server code is a success and a data
                            // object exists. Missing keys still count as success, with empty
                            // strings stored.
                            resultCallback.onSuccess();
                        } else {
                            resultCallback.onFail(aResult.code, aResult.msg);
                        }
                    } else {
                        resultCallback.onFail(aResult.code, aResult.msg);
                    }
                } else {
                    resultCallback.onFail(-1, "net error");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                resultCallback.onFail(-1, "net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * server_id and role_id are sent as empty strings, and they still take part in the signature
     * because they are in the map before "sign".
     */
    public void requestAddCoin(String coin, String reason) {
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.ADD_COIN_URL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", "");
        treeMap.put("reason", reason);
        treeMap.put("role_id", "");
        treeMap.put("coin", coin);
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        treeMap.put("sign", SignUtil.sign(treeMap, "<COIN_SIGN_KEY>"));

        request.add(treeMap);

        // On a success reply the encrypted "en_str" field is base-decoded, decrypted with the
        // decoded public key from init, and parsed as JSON for "coin".
        this.add(19, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("add coin result : " + response.get());
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();

                    ApiResult aResult = new ApiResult(result);
                    if (aResult.isSuccess()) {


                        if (aResult.data != null) {
                            String data = aResult.data.optString("en_str");
                            //解密
                            try {
                                // Decoding, decryption and JSON parsing share one try, so any
                                // failure among them, such as an empty key because init never ran,
                                // becomes an onFail with code -2.
                                byte[] decryptBy = CodecUtil.decode(data);

                                byte[] keyBy = CodecUtil.decode(MYConstants.sPublicKey);

                                byte[] strByte = CryptoUtil.decrypt(decryptBy, keyBy);

                                // Built with the platform default charset, so the decrypted bytes
                                // are read as that encoding.
                                String decodeStr = new String(strByte);
                                JSONObject dataJson = new JSONObject(decodeStr);
                                String coin = dataJson.optString("coin");
                                // onSuccess sits inside the try, so an exception thrown by the
                                // callback itself is caught and the same callback then also
                                // receives onFail(-2).
                                MYSDK.getInstance().getAddCoinCallback().onSuccess(coin);
                                MYLogUtil.d("MYSDK", "解密的游戏数据：decodeStr = " + decodeStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MYSDK.getInstance().getAddCoinCallback().onFail(-2, "解析游戏数据失败");
                            }

                        } else {
                            MYSDK.getInstance().getAddCoinCallback().onFail(-2, "获取游戏数据失败");

                        }
                    } else {
                        MYSDK.getInstance().getAddCoinCallback().onFail(aResult.code, aResult.msg);
                    }
                } else {
                    // A non-200 status skips parsing and is reported as a generic -1 failure.
                    MYSDK.getInstance().getAddCoinCallback().onFail(-1, "net error");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                MYSDK.getInstance().getAddCoinCallback().onFail(-1, "net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Signs and posts the withdrawal-check parameters. The reply is only logged: no callback fires
     * on success, failure or the offline path.
     */
    public void requestWithdrawalCheck(String server_id, String role_id, String coin_amount) {
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.WITHDRAWAL_CHECK_URL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", server_id);
        treeMap.put("role_id", role_id);
        treeMap.put("coin", coin_amount);
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        treeMap.put("sign", SignUtil.sign(treeMap, "<COIN_SIGN_KEY>"));

        request.add(treeMap);

        this.add(23, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("withdrawal check result : " + response.get());
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Same flow as requestAddCoin but reads "coin_balance" from the decrypted JSON. Its -1
     * failures carry a different message text from the other calls.
     */
    public void requestCoinBalance() {
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.BALANCE_COIN_URL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", "");
        treeMap.put("role_id", "");
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        treeMap.put("sign", SignUtil.sign(treeMap, "<COIN_SIGN_KEY>"));

        request.add(treeMap);

        this.add(22, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("balance coin result : " + response.get());
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();

                    ApiResult aResult = new ApiResult(result);
                    if (aResult.isSuccess()) {


                        if (aResult.data != null) {
                            String data = aResult.data.optString("en_str");
                            //解密
                            try {
                                // Any decode, decrypt or parse failure here lands in the catch
                                // below and becomes a -2 failure.
                                byte[] decryptBy = CodecUtil.decode(data);

                                byte[] keyBy = CodecUtil.decode(MYConstants.sPublicKey);

                                byte[] strByte = CryptoUtil.decrypt(decryptBy, keyBy);

                                String decodeStr = new String(strByte);
                                JSONObject dataJson = new JSONObject(decodeStr);
                                String coin = dataJson.optString("coin_balance");
                                // As in requestAddCoin, an exception thrown inside this callback
                                // is caught below and turns into an extra onFail(-2).
                                MYSDK.getInstance().getCoinBalanceCallback().onSuccess(coin);
                                MYLogUtil.d("MYSDK", "解密的游戏数据：decodeStr = " + decodeStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MYSDK.getInstance().getCoinBalanceCallback().onFail(-2, "解析游戏数据失败");
                            }

                        } else {
                            MYSDK.getInstance().getCoinBalanceCallback().onFail(-2, "获取游戏数据失败");

                        }
                    } else {
                        MYSDK.getInstance().getCoinBalanceCallback().onFail(aResult.code, aResult.msg);
                    }
                } else {
                    // Both a non-200 status and a transport failure report -1 with the same
                    // message, so callers cannot tell them apart.
                    MYSDK.getInstance().getCoinBalanceCallback().onFail(-1, "服务器错误");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                MYSDK.getInstance().getCoinBalanceCallback().onFail(-1, "服务器错误");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Sends both the coin count and the withdrawn amount under the "coin" and "amount" keys. As
     * with the check call, the reply is only logged.
     */
    public void requestWithdrawalSuccess(String server_id, String role_id, String coin_amount, String withdrawal_coin_amount) {
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.WITHDRAWAL_SUCCESS_URL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", server_id);
        treeMap.put("role_id", role_id);
        treeMap.put("coin", coin_amount);
        treeMap.put("amount", withdrawal_coin_amount);
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        treeMap.put("sign", SignUtil.sign(treeMap, "<COIN_SIGN_KEY>"));

        request.add(treeMap);

        this.add(24, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("withdrawal success result : " + response.get());
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * The raw game data string goes out as "gamedata". An "ext" copy of two of its fields is also
     * sent when they can be read.
     */
    public void requestSaveGameData(String gameData) {
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.SAVE_GAME_DATA_URL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", "");
        treeMap.put("role_id", "");
        treeMap.put("gamedata", gameData);

        try {
            // If gameData is not valid JSON, or lacks either "rc_shipin" or "rc_zshipin" (get
            // throws), "ext" is left out entirely and the request is still signed and sent without
            // it.
            JSONObject dataJson = new JSONObject(gameData);
            JSONObject extJson = new JSONObject();
            Object rcShipin = dataJson.get("rc_shipin");
            Object rcZshipin = dataJson.get("rc_zshipin");
            extJson.put("rc_shipin", rcShipin);
            extJson.put("rc_zshipin", rcZshipin);
            treeMap.put("ext", extJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        // Signing happens after the optional "ext" entry is added, so the signature matches
        // whichever parameter set is actually sent.
        treeMap.put("sign", SignUtil.sign(treeMap, "<GAME_DATA_SIGN_KEY>"));

        request.add(treeMap);

        this.add(25, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.e("save game data result : " + response.get());
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();
                    ApiResult aResult = new ApiResult(result);
                    if (aResult.isSuccess()) {
                        try {
                            // The ban check runs only for a success code. Its JSONException
                            // (missing "is_ban" or "ban_tips") is swallowed, so saving is still
                            // reported as successful.
                            JSONObject rJson = aResult.data;

                            if (rJson != null && rJson.getInt("is_ban") == 1) {
                                // An is_ban value of 1 shows the server's ban text, then schedules
                                // SaveBanExitTask 2000 ms later.
                                MYToastUtil.showNormalToast(rJson.getString("ban_tips"));
                                // new Handler() binds to the looper of the thread running this
                                // callback, so SaveBanExitTask runs later on that same thread.
                                new Handler().postDelayed(new SaveBanExitTask(), 2000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // onSuccess("") is called even after a ban was detected and an exit
                        // scheduled, so the caller sees a normal save result.
                        MYSDK.getInstance().getSaveGameDataCallback().onSuccess("");
                    } else {
                        MYSDK.getInstance().getSaveGameDataCallback().onFail(aResult.code, aResult.msg);
                    }
                } else {
                    MYSDK.getInstance().getSaveGameDataCallback().onFail(-1, "net error");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                MYSDK.getInstance().getSaveGameDataCallback().onFail(-1, "net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Fetches the saved game data. It needs both the username from bind and the public key from
     * init.
     */
    public void requestPullGameData() {
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.PULL_GAME_DATA_URL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", "");
        treeMap.put("role_id", "");
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        treeMap.put("sign", SignUtil.sign(treeMap, "<GAME_DATA_SIGN_KEY>"));

        request.add(treeMap);

        this.add(32, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.e("pull game data result : " + response.get());
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();
                    ApiResult aResult = new ApiResult(result);
                    if (aResult.isSuccess()) {
                        if (aResult.data != null) {

                            String data = aResult.data.optString("en_str");
                            //解密
                            try {
                                // Decode, decrypt and JSON parse share one try, so an empty or
                                // malformed "en_str" ends in onFail(-2).
                                byte[] decryptBy = CodecUtil.decode(data);

                                byte[] keyBy = CodecUtil.decode(MYConstants.sPublicKey);

                                byte[] strByte = CryptoUtil.decrypt(decryptBy, keyBy);

                                String decodeStr = new String(strByte);
                                JSONObject dataJson = new JSONObject(decodeStr);
                                String gameData = dataJson.optString("gamedata");
                                // The caller gets the game data before the ban check runs, so a
                                // banned user still receives onSuccess first.
                                MYSDK.getInstance().getPullGameDataCallback().onSuccess(gameData);
                                MYLogUtil.e("MYSDK", "解密的游戏数据：decodeStr = " + decodeStr);
                                // optInt treats a missing "is_ban" as 0, so no ban. getString
                                // throws when "ban_tips" is missing, which sends the catch an
                                // onFail after onSuccess was already delivered.
                                if (aResult.data.optInt("is_ban") == 1) {
                                    MYToastUtil.showNormalToast(aResult.data.getString("ban_tips"));
                                    // Exit is scheduled 5000 ms out here, against 2000 ms after a
                                    // save, on the looper of the callback's thread.
                                    new Handler().postDelayed(new PullBanExitTask(), 5000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MYSDK.getInstance().getPullGameDataCallback().onFail(-2, "解析游戏数据失败");
                            }

                        } else {
                            MYSDK.getInstance().getPullGameDataCallback().onFail(-2, "获取游戏数据失败");

                        }
                    } else {
                        MYSDK.getInstance().getPullGameDataCallback().onFail(aResult.code, aResult.msg);
                    }
                } else {
                    MYSDK.getInstance().getPullGameDataCallback().onFail(-1, "net error");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                MYSDK.getInstance().getPullGameDataCallback().onFail(-1, "net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Unsigned POST with no parameters, so it works before bind or init have run.
     */
    public void requestTimestamp() {
        Request<String> request = new StringRequest(MYConstants.TIMESTAMPURL, RequestMethod.POST);

        this.add(33, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("timestamp result : " + response.get());
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();
                    ApiResult aResult = new ApiResult(result);
                    // A success code without a data object is reported as failure -2. Otherwise
                    // "timestamp" and "date" are passed on as strings, empty if absent.
                    if (aResult.isSuccess() && aResult.data == null) {
                        MYSDK.getInstance().getTimestampCallback().onFail(-2, "获取时间戳失败");
                    } else if (aResult.isSuccess()) {
                        String timestamp = aResult.data.optString("timestamp");
                        String date = aResult.data.optString("date");
                        MYSDK.getInstance().getTimestampCallback().onSuccess(timestamp, date);
                    } else {
                        MYSDK.getInstance().getTimestampCallback().onFail(aResult.code, aResult.msg);
                    }
                } else {
                    MYSDK.getInstance().getTimestampCallback().onFail(-1, "net error");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                MYSDK.getInstance().getTimestampCallback().onFail(-1, "net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Event report sent as a GET. It carries "puid" and omits "plt", and no "sign" entry is added.
     */
    public void requestSubmitData(String event, String timeTag) {
        String tm = System.currentTimeMillis() / 1000 + "";
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", "");
        treeMap.put("role_id", "");
        treeMap.put("evt", event);
        treeMap.put("t", timeTag);
        treeMap.put("puid", DeviceUtil.getDeviceUuid());
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");

        String transData = "";
        try {
            // The sorted parameters are joined by SignUtil.joinParams and encoded with the key
            // into "transdata". An encoding exception leaves transData empty and the request is
            // still sent.
            transData = TransDataEncoder.encode(SignUtil.joinParams(treeMap), "<SUBMIT_DATA_KEY>");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Request<String> request = new StringRequest(MYConstants.SUBMIT_DATA_URL, RequestMethod.GET);
        // The encoded form and the plain parameters are both attached, so the server receives
        // every field twice in different forms.
        request.add("transdata", transData);
        request.add(treeMap);

        // Fire and forget: both success and failure are only logged, and no SDK callback exists
        // for this call.
        this.add(34, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.e("requestSubmitData result : " + response.get());
            }

            @Override
            public void onFailed(int what, Response response) {
                MYLogUtil.e("requestSubmitData failed : net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Posts the withdrawal request with the given auth code and key. These are signed together
     * with the username taken from the earlier bind.
     */
    public void requestWithDraw(String wx_authcode, String qkey) {
        MYLogUtil.d("requestWithDraw start");
        String tm = System.currentTimeMillis() / 1000 + "";
        Request<String> request = new StringRequest(MYConstants.WITHDRAW_URL, RequestMethod.POST);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("game_id", MYConstants.GAMEID);
        treeMap.put("channel_id", "1147");
        treeMap.put("plt", "1");
        treeMap.put("username", MYConstants.sUserName);
        treeMap.put("server_id", "");
        treeMap.put("role_id", "");
        treeMap.put("wx_authcode", wx_authcode);
        treeMap.put("qkey", qkey);
        treeMap.put("tm", tm);
        treeMap.put("ver", "v1");
        treeMap.put("sign", SignUtil.sign(treeMap, "<WITHDRAW_SIGN_KEY>"));

        request.add(treeMap);

        this.add(35, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                MYLogUtil.d("requestWithDraw result : " + response.get());
                int code = response.getHeaders().getResponseCode();
                if (code == 200) {
                    String result = response.get().toString();
                    ApiResult aResult = new ApiResult(result);
                    // Any success code counts as a completed withdrawal, and the reply's data
                    // object is never read.
                    if (aResult.isSuccess()) {

                        MYSDK.getInstance().getWithDrawCallback().onSuccess("success");

                    } else {
                        MYSDK.getInstance().getWithDrawCallback().onFail(aResult.code, aResult.msg);
                    }
                } else {
                    // A non-200 status, a transport failure and the offline path all report -1 to
                    // the withdraw callback.
                    MYSDK.getInstance().getWithDrawCallback().onFail(-1, "net error");
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                MYSDK.getInstance().getWithDrawCallback().onFail(-1, "net error");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
