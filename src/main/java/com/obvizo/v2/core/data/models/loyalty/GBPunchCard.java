package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

/**
 * The user's punch card: {"punches": 3, "punchesLimit": 10, "reward": {...}}, the reward being
 * what a full card gives.
 */
public class GBPunchCard extends GBBaseModel {

    private static final long serialVersionUID = -3417769128855160524L;

    private final int punches;
    private final int punchesLimit;
    private final GBReward reward;

    public GBPunchCard(JSONObject json) {
        punches = json.optInt("punches");
        punchesLimit = json.optInt("punchesLimit");
        JSONObject rewardJson = json.optJSONObject("reward");
        // A missing reward gives one with every field null, so getGBReward never returns null.
        reward = new GBReward(rewardJson != null ? rewardJson : new JSONObject());
    }

    public int getPunches() {
        return punches;
    }

    public int getPunchesLimit() {
        return punchesLimit;
    }

    public GBReward getGBReward() {
        return reward;
    }

    /**
     * A card can be punched when it has punches to fill.
     */
    public boolean isValid() {
        // The limit is 0 when the key is missing. The punches themselves are not compared with it.
        return punchesLimit > 0;
    }
}
