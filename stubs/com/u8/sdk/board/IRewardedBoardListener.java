/* Stand-in for the SDK's rewarded-ad listener, with the callbacks the game implements. */
package com.u8.sdk.board;

public interface IRewardedBoardListener {

    void onClicked();

    void onClosed();

    void onFailed(int errCode, String message);

    void onLoaded(RewardedVideoBoard ad);

    void onReward(String id, int quantity);

    void onShow();

    void onSkip();
}
