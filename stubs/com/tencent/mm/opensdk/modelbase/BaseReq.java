// Stand-in for the WeChat open SDK: the base of every request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

/**
 * Only the transaction field here; the SDK's BaseReq also declares getType() and checkArgs().
 */
public abstract class BaseReq {

    /**
     * Set by the caller to tell its requests apart.
     */
    public String transaction;
}
