/* Stand-in for the SDK's listener, with the callbacks the game implements. */
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.verify.URealNameInfo;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken data);

    void onLogout();

    void onPayResult(int code, String msg);

    void onResult(int code, String msg);

    void onProductQueryResult(List<ProductQueryResult> retList);

    void onSinglePayResult(int code, U8Order order);

    void onSwitchAccount(UToken data);

    void onRealnameResult(URealNameInfo info);

    void onDestroy();
}
