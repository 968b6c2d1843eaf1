// Stand-in for the WeChat SDK (not served): called members only.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
