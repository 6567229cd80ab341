/*
 * Fills each row with a condition, a reward amount, a description and a state label. It reuses
 * recycled row views when it can. The condition text comes from condition(), which
 * PayRewardAdapter overrides, so both reward lists share this layout.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.YPubUtils;

import java.util.List;

/**
 * Rows of the level rewards: condition, amount, description and state.
 */
public class LevelCashAdapter extends ArrayAdapter<CommCashInfo> {

    /**
     * Row layout id, kept for inflating rows that have no recycled view.
     */
    private int resourceId;

    public LevelCashAdapter(Context context, int resource, List<CommCashInfo> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context c = getContext();
        View view = convertView;
        // Recycled rows are reused; only new rows are inflated, without being attached to the
        // parent.
        if (view == null) {
            view = LayoutInflater.from(c).inflate(resourceId, parent, false);
        }
        CommCashInfo item = getItem(position);
        TextView condition = view.findViewById(PubUtils.getIdentifier(c, "cash_condition", "id"));
        TextView amount = view.findViewById(PubUtils.getIdentifier(c, "cash_amount", "id"));
        TextView desc = view.findViewById(PubUtils.getIdentifier(c, "cash_desc", "id"));
        TextView state = view.findViewById(PubUtils.getIdentifier(c, "cash_state", "id"));

        condition.setText(condition(item));
        // The configured fen amount is shown in yuan; an empty config gives 0.
        amount.setText("+" + YPubUtils.changeFen2Yuan(item.getCashs()) + "元");
        desc.setText(item.getDesc());
        // State 3 means claimable and 0 means not reached; every other value shows as claimed.
        if (item.getState() == 3) {
            state.setText("可领取");
        } else if (item.getState() == 0) {
            state.setText("未达成");
        } else {
            state.setText("已领取");
        }
        return view;
    }

    /**
     * Package-private so that a subclass in this package can replace the condition text.
     */
    String condition(CommCashInfo item) {
        return "等级达到" + item.getLevel() + "级";
    }
}
