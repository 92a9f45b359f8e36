/*
 * Receives WeChat's answer to the auth request: onCreate hands the intent that started the
 * activity to the WeChat API, which calls onReq or onResp. A successful SendAuth answer sends its
 * code, together with MYConstants.qkey, to HttpUtil's withdrawal request; any other answer goes to
 * the SDK's withdrawal callback as a failure with WeChat's error code and text. The activity
 * finishes as soon as either method has run.
 */
package com.privevex.ylh.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.privevex.ylh.MYSDK;
import com.privevex.ylh.common.MYConstants;
import com.privevex.ylh.net.HttpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers the auth request here; an OK answer's code goes on to the withdrawal.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the answer out of the intent and calls back onReq or onResp here;
        // Answers.weChatAnswers builds such an intent in the tests.
        WXAPIFactory.createWXAPI(this, MYConstants.WX_APP_ID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat aren't handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both checks are needed: only a SendAuth answer carries a code, and only ERR_OK marks a
        // successful authorization, so a cancelled or refused one takes the failure branch.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // qkey is read here, so it must be set before WeChat answers.
            HttpUtil.getInstance().requestWithDraw(((SendAuth.Resp) resp).code, MYConstants.qkey);
        } else {
            // The failure goes to whichever withdrawal callback MYSDK.getInstance() holds at this
            // moment.
            MYSDK.getInstance().getWithDrawCallback().onFail(resp.errCode, resp.errStr);
        }
        // Finishing after either branch means returning to the game doesn't pass through this
        // activity again.
        finish();
    }
}
