package c.b.b.a.a.z;

/**
 * Stand-in for the ads SDK's rewarded ad callback, told as a video is opened, watched and closed.
 */
public abstract class b_2 {
    public void onRewardedAdOpened() {
    }

    public void onUserEarnedReward() {
    }

    public void onRewardedAdClosed() {
    }
}
