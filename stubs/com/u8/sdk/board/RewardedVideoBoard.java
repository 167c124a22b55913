/* Stand-in for a loaded rewarded ad: there is no ad service, so showing it plays through at once. */
package com.u8.sdk.board;

import android.app.Activity;
import android.util.Log;

public class RewardedVideoBoard {

    private final String productId;
    private final int count;
    private final IRewardedBoardListener listener;

    public RewardedVideoBoard(String productId, int count, IRewardedBoardListener listener) {
        this.productId = productId;
        this.count = count;
        this.listener = listener;
    }

    public void show(Activity activity) {
        Log.d("RewardedVideoBoard", "show " + productId + " x" + count + " on " + activity.getLocalClassName());
        listener.onShow();
        listener.onReward(productId, count);
        listener.onClosed();
    }
}
