// Stand-in for the WeChat SDK (the served SDK is under another package): a request that WeChat sent.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

    private final int type;

    public BaseReq(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
