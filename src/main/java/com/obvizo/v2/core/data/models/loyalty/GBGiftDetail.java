package com.obvizo.v2.core.data.models.loyalty;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Date;

import org.json.JSONObject;

/**
 * A reward the user earned (a gift): {"id": 12, "redeemedOn": "<date>" | null, "reward": {...}}.
 */
public class GBGiftDetail extends GBBaseModel {

    private static final long serialVersionUID = 2291751542958093871L;

    private final int id;
    /**
     * Not final, so that a screen can mark the gift as redeemed through setRedeemedOn.
     */
    private String redeemedOn;
    private final GBReward reward;

    public GBGiftDetail(JSONObject json) {
        id = json.optInt("id");
        redeemedOn = GBReward.optString(json, "redeemedOn");
        JSONObject rewardJson = json.optJSONObject("reward");
        // A missing reward gives one with every field null, so getReward never returns null.
        reward = new GBReward(rewardJson != null ? rewardJson : new JSONObject());
    }

    public int getId() {
        return id;
    }

    /**
     * When the gift was redeemed; null or empty while it was not.
     */
    public String getRedeemedOn() {
        return redeemedOn;
    }

    public void setRedeemedOn(String redeemedOn) {
        this.redeemedOn = redeemedOn;
    }

    public GBReward getReward() {
        return reward;
    }

    /**
     * A gift can be used while it is not redeemed and its reward has not expired (a date that
     * cannot be read does not expire it).
     */
    public boolean isGiftValid() {
        // Any non-empty redeemedOn counts as redeemed, whatever its date.
        if (Utils.isStringValid(redeemedOn)) {
            return false;
        }
        if (Utils.isStringValid(reward.getWillExpireAt())) {
            Date expiry = Utils.parseDate(reward.getWillExpireAt(), CommonConstants.FORMATERS);
            // A date that cannot be parsed counts as not expired. An expiry equal to now counts as
            // expired, because after is strict.
            return expiry == null || expiry.after(new Date());
        }
        return true;
    }
}
