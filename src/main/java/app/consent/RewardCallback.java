package app.consent;

import android.content.Context;

import com.taldeno.airhockeywear.SelectMap;

/**
 * Carries the manager, context, map screen and position for reward handling. It overrides nothing
 * itself.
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
}
