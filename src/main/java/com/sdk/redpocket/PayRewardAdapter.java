package com.sdk.redpocket;

import android.content.Context;

import com.sdk.utils.YPubUtils;

import java.util.List;

/**
 * Rows of the cumulative-recharge rewards, laid out like the level rewards.
 * For these rows level holds the recharge threshold in fen.
 */
public class PayRewardAdapter extends LevelCashAdapter {

    public PayRewardAdapter(Context context, int resource, List<CommCashInfo> objects) {
        super(context, resource, objects);
    }

    @Override
    String condition(CommCashInfo item) {
        return "累计充值" + YPubUtils.changeFen2Yuan(item.getLevel()) + "元";
    }
}
