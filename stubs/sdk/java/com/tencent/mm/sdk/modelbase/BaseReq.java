// Stand-in for the WeChat open SDK's base request (pay part).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
