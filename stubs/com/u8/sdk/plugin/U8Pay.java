/* Stand-in for the SDK's pay plugin: it holds the parameters of the current payment. */
package com.u8.sdk.plugin;

import com.u8.sdk.PayParams;

public class U8Pay {

    private static final U8Pay instance = new U8Pay();
    private PayParams currPayParams;

    public static U8Pay getInstance() {
        return instance;
    }

    public PayParams getCurrPayParaems() {
        return currPayParams;
    }

    public void setCurrPayParams(PayParams payParams) {
        this.currPayParams = payParams;
    }
}
