/*
 * Registers WX_APP_ID with the WeChat API and sends an auth request for the user-info scope,
 * marked with the state "withdraw"; nothing comes back through this method.
 */
package com.privevex.ylh.login;

import com.privevex.ylh.common.MYConstants;
import com.privevex.ylh.ui.MYApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Asks WeChat for an auth code; the answer arrives at WXEntryActivity.
 */
public class WxLogin {
    public static void loginWx() {
        // Built on the application context, so MYApplication.onCreate must already have set
        // sContext.
        IWXAPI api = WXAPIFactory.createWXAPI(MYApplication.sContext, MYConstants.WX_APP_ID, true);
        api.registerApp(MYConstants.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "withdraw";
        api.sendReq(req);
    }
}
