/* Stand-in for the SDK's ad plugin: it hands out ads that play through, unless a test says none is there. */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.board.IRewardedBoardListener;
import com.u8.sdk.board.RewardedVideoBoard;

public class U8Board {

    public static final int CODE_NO_AD = 1;
    private static final U8Board instance = new U8Board();
    private boolean adAvailable = true;

    public static U8Board getInstance() {
        return instance;
    }

    /** Only a test calls this, to play a load that finds no ad. */
    public void setAdAvailable(boolean adAvailable) {
        this.adAvailable = adAvailable;
    }

    public void loadR(String productId, int count, IRewardedBoardListener listener) {
        Log.d("U8Board", "loadR " + productId + " x" + count);
        if (!adAvailable) {
            listener.onFailed(CODE_NO_AD, "no ad for " + productId);
            return;
        }
        listener.onLoaded(new RewardedVideoBoard(productId, count, listener));
    }
}
