package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A reward of the loyalty program, as the loyalty API gives it in a punch card or a user's reward:
 * {"title", "description", "reward" (what the user gets), "detailBackgroundImageUrl", "iconUrl",
 *  "iconEnabled": bool, "iconColored": bool, "willExpireAt" (date, may be empty),
 *  "qrcodeValidationUrl" (url the staff's QR code must start with)}.
 */
public class GBReward implements Serializable {

    /**
     * Changing this breaks reading rewards serialized with the current value.
     */
    private static final long serialVersionUID = -1754296512290963508L;

    private final String title;
    private final String description;
    private final String reward;
    private final String detailBackgroundImageUrl;
    private final String iconUrl;
    private final boolean iconEnabled;
    private final boolean iconColored;
    private final String willExpireAt;
    private final String qrcodeValidationUrl;

    /**
     * An empty object gives every text null and both icon flags false.
     */
    public GBReward(JSONObject json) {
        title = optString(json, "title");
        description = optString(json, "description");
        reward = optString(json, "reward");
        detailBackgroundImageUrl = optString(json, "detailBackgroundImageUrl");
        iconUrl = optString(json, "iconUrl");
        iconEnabled = json.optBoolean("iconEnabled", false);
        iconColored = json.optBoolean("iconColored", false);
        // Kept as text; GBGiftDetail.isGiftValid parses it.
        willExpireAt = optString(json, "willExpireAt");
        qrcodeValidationUrl = optString(json, "qrcodeValidationUrl");
    }

    /**
     * Null for a missing key or a JSON null (optString would give "null").
     */
    static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getReward() {
        return reward;
    }

    public String getDetailBackgroundImageUrl() {
        return detailBackgroundImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public boolean isIconColored() {
        return iconColored;
    }

    public String getWillExpireAt() {
        return willExpireAt;
    }

    public String getQrcodeValidationUrl() {
        return qrcodeValidationUrl;
    }
}
