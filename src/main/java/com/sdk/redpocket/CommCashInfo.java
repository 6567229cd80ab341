package com.sdk.redpocket;

import com.sdk.utils.PubUtils;

/**
 * One reward row: a level reward (type 0) or a cumulative-recharge reward (type 1).
 * state 3 = reached and claimable, 0 = not reached, any other value = claimed.
 */
public class CommCashInfo {

    private String desc;
    private String cashs;
    private int level;
    private int state;
    private int type;

    /**
     * @param desc  the config's cashdesc
     * @param cashs the config's reward amount in fen, as text ("" when no config matched)
     * @param cash  the server's cash for this row (fen)
     * @param level the level, or the recharge threshold in fen for type 1
     * @param state the row state
     * @param desc1 the config's desc
     * @param type  0 level reward, 1 cumulative-recharge reward
     */
    public CommCashInfo(String desc, String cashs, int cash, int level, int state, String desc1, int type) {
        this.desc = desc;
        this.cashs = cashs;
        this.level = level;
        this.state = state;
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The configured reward in fen; 0 when the config text is empty or not a number.
     */
    public int getCashs() {
        return PubUtils.parseInt(cashs);
    }

    public int getLevel() {
        return level;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
