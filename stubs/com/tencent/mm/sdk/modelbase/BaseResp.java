// Stand-in for the WeChat SDK (not served): called members only.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int mType;

    public BaseResp(int type, int errCode) {
        mType = type;
        this.errCode = errCode;
    }

    public int getType() {
        return mType;
    }
}
