// Stand-in for the WeChat OpenSDK (a sign-in service). There is no WeChat app here: sendReq keeps
// the request in sentRequest, and handleIntent reads WeChat's answer to an auth request from the
// intent's extras "errCode", "errStr", "code" and "state".
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static volatile BaseReq sentRequest;

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequest = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.errStr = intent.getStringExtra("errStr");
                resp.code = intent.getStringExtra("code");
                resp.state = intent.getStringExtra("state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
