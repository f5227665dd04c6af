package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldeno.airhockeywear.SelectMap;

/**
 * Carries the manager, context, map screen and position for reward handling. A watched video
 * unlocks the board at position; on close the next video is loaded.
 */
public class RewardCallback  extends c.b.b.a.a.z.b_2 {
    public final RewardedAdManager helper;
    public final Context context;
    public final SelectMap selectMap;
    public final int position;

    public RewardCallback(RewardedAdManager helper, Context context,
                          SelectMap selectMap, int position) {
        this.helper = helper;
        this.context = context;
        this.selectMap = selectMap;
        this.position = position;
    }

    @Override
    public void onUserEarnedReward() {
        // The key Haptics.isBoardUnlocked reads.
        SharedPreferences.Editor editor = selectMap.mapStore.prefs.edit();
        editor.putBoolean("VIEWED_VIDEO_AD" + position, true);
        editor.commit();
        selectMap.updateSelection();
    }

    @Override
    public void onRewardedAdClosed() {
        helper.loadRewardedAd(context);
    }
}
