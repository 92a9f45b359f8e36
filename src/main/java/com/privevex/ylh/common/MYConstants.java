/*
 * Holds the endpoint addresses, the game and ad ids, and mutable static state filled in at run
 * time: the logged-in user name, the server's public key and game URL, and qkey, which
 * WXEntryActivity passes on with WeChat's code. Being static, all of it outlives an activity and a
 * test, which is why the tests reset the fields they change.
 */
package com.privevex.ylh.common;

/**
 * SDK settings and the state kept while the game runs.
 */
public class MYConstants {
    // The game server's address: the stand-in server in stubs/server listens on this port.
    public static final String SERVER_URL = "http://localhost:18723/sdk/";

    /**
     * Every endpoint is SERVER_URL followed by its own path, so they all move together when
     * SERVER_URL does.
     */
    public static final String INITURL = SERVER_URL + "init";
    public static final String BINDURL = SERVER_URL + "bind";
    public static final String ADD_COIN_URL = SERVER_URL + "coin/add";
    public static final String BALANCE_COIN_URL = SERVER_URL + "coin/balance";
    public static final String WITHDRAWAL_CHECK_URL = SERVER_URL + "withdrawal/check";
    public static final String WITHDRAWAL_SUCCESS_URL = SERVER_URL + "withdrawal/success";
    public static final String SAVE_GAME_DATA_URL = SERVER_URL + "gamedata/save";
    public static final String PULL_GAME_DATA_URL = SERVER_URL + "gamedata/pull";
    public static final String TIMESTAMPURL = SERVER_URL + "timestamp";
    public static final String SUBMIT_DATA_URL = SERVER_URL + "submit";
    public static final String WITHDRAW_URL = SERVER_URL + "withdraw";

    /**
     * Plain statics rather than final: the tests change GAMEID, bannerId and expressVideoId[0] and
     * restore them afterwards.
     */
    public static String GAMEID = "<GAME_ID>";
    public static String AD_APP_ID = "<AD_APP_ID>";
    public static String WX_APP_ID = "<WX_APP_ID>";
    public static String bannerId = "<BANNER_POS_ID>";
    public static String[] expressVideoId = {"<REWARD_VIDEO_POS_ID>"};

    // Toasts the ad callbacks' tips when true.
    public static boolean isShowCallbackTip = false;

    /**
     * sUserName starts empty and is set by a login; sPublicKey and sGameUrl are filled from the
     * server's init answer, as ServerJobsTest checks.
     */
    public static String sUserName = "";
    public static String sPublicKey;
    public static String sGameUrl;
    public static String qkey;
}
