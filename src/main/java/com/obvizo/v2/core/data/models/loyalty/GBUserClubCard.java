package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

/**
 * Where the user stands in the club: {"clubCard": {...} | null (the card the user holds),
 * "nextClubCard": {...} | null (the next card punches lead to), "totalPunches": 42,
 * "remainingPunchesBecomeMember": 8 (-1 when there is no next card)}.
 */
public class GBUserClubCard extends GBBaseModel {

    private static final long serialVersionUID = -8096126618359424437L;

    private final GBClubCard clubCard;
    private final GBClubCard nextClubCard;
    private final int totalUserPunches;
    private final int remainingPunchesBecomeMember;

    public GBUserClubCard(JSONObject json) {
        JSONObject clubCardJson = json.optJSONObject("clubCard");
        // Null when the key is missing, null or not an object.
        clubCard = clubCardJson != null ? new GBClubCard(clubCardJson) : null;
        JSONObject nextClubCardJson = json.optJSONObject("nextClubCard");
        nextClubCard = nextClubCardJson != null ? new GBClubCard(nextClubCardJson) : null;
        // 0 when the key is missing.
        totalUserPunches = json.optInt("totalPunches");
        // -1 when the key is missing, the same value used when there is no next card.
        remainingPunchesBecomeMember = json.optInt("remainingPunchesBecomeMember", -1);
    }

    /**
     * The card the user holds, or null.
     */
    public GBClubCard getClubCard() {
        return clubCard;
    }

    /**
     * The next card level, or null at the top level.
     */
    public GBClubCard getNextClubCard() {
        return nextClubCard;
    }

    /**
     * The card the remaining punches lead to (the next card level), or null.
     */
    public GBClubCard getPunchesNextClubCard() {
        // Returns the same card as getNextClubCard.
        return nextClubCard;
    }

    public int getTotalUserPunches() {
        return totalUserPunches;
    }

    public int getRemainingPunchesBecomeMember() {
        return remainingPunchesBecomeMember;
    }
}
