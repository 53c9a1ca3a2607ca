// Stand-in for the WeChat SDK (the served SDK is under another package): the reply to a login request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
