// Stand-in for the WeChat SDK and the WeChat app (the served SDK is under another package).
// WeChat calls the app back with an intent; this stand-in reads what it sent from these extras:
//   "wx_req_type" (int)                  a request of that type, or else a reply:
//   "wx_errcode" (int), "wx_errstr"      the reply's code and text;
//   "wx_auth_code", "wx_auth_state"      present for the reply to a login (SendAuth.Resp).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.hasExtra("wx_req_type")) {
                    handler.onReq(new BaseReq(intent.getIntExtra("wx_req_type", 0)));
                    return true;
                }
                if (!intent.hasExtra("wx_errcode"))
                    return false;
                BaseResp resp;
                if (intent.hasExtra("wx_auth_state")) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx_auth_code");
                    auth.state = intent.getStringExtra("wx_auth_state");
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra("wx_errcode", 0);
                resp.errStr = intent.getStringExtra("wx_errstr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
