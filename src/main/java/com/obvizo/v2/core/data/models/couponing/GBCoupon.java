package com.obvizo.v2.core.data.models.couponing;

import com.obvizo.v2.core.common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A coupon of the couponing API: {"id": 7, "title", "thumbnail", "validationProcessMode":
 * "redeem" | "promoCode", "categories": ["..."], "sort": "...", "shareUrl": "..."}.
 * "categories" and "sort" are those of the list the coupon was read in, so that the details can
 * page through the same list.
 */
public class GBCoupon implements Serializable {

    /**
     * Changing this breaks reading coupons serialized with the current value.
     */
    private static final long serialVersionUID = 4713320921093785341L;

    /**
     * How a coupon is used at the shop: redeemed once by the staff, or as a promo code copied by
     * the user. UNKNOWN for any other value.
     */
    public enum ValidationProcessModeType {
        REDEEM,
        PROMO_CODE,
        UNKNOWN
    }

    private final int id;
    private final String title;
    private final String thumbnail;
    private final ValidationProcessModeType validationProcessModeType;
    private final List<String> listCategories;
    private final String sortRequested;
    private final String shareUrl;

    public GBCoupon(JSONObject json) {
        id = json.optInt("id");
        title = optString(json, "title");
        thumbnail = optString(json, "thumbnail");
        String mode = optString(json, "validationProcessMode");
        // The comparison is case-sensitive: "Redeem", a missing mode or a JSON null all give
        // UNKNOWN.
        if ("redeem".equals(mode)) {
            validationProcessModeType = ValidationProcessModeType.REDEEM;
        } else if ("promoCode".equals(mode)) {
            validationProcessModeType = ValidationProcessModeType.PROMO_CODE;
        } else {
            validationProcessModeType = ValidationProcessModeType.UNKNOWN;
        }
        List<String> categories = new ArrayList<>();
        JSONArray categoriesJson = json.optJSONArray("categories");
        if (categoriesJson != null) {
            for (int i = 0; i < categoriesJson.length(); i++) {
                // Non-string entries are kept as their text, e.g. 3 becomes "3".
                categories.add(categoriesJson.optString(i));
            }
        }
        // Unmodifiable, and empty when "categories" is missing.
        listCategories = Collections.unmodifiableList(categories);
        sortRequested = optString(json, "sort");
        shareUrl = optString(json, "shareUrl");
    }

    private static String optString(JSONObject json, String key) {
        // Null for a missing key or a JSON null, never the text "null".
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public ValidationProcessModeType getValidationProcessModeType() {
        return validationProcessModeType;
    }

    public List<String> getListCategories() {
        return listCategories;
    }

    public String getSortRequested() {
        return sortRequested;
    }

    /**
     * The url to share the coupon with, its "[SECTION_ID]" tag naming the section it is shared
     * from; null when the coupon cannot be shared.
     */
    public String getCouponShareUrl(String sectionId) {
        if (!Utils.isStringValid(shareUrl)) {
            return null;
        }
        // A null section removes the tag, e.g. "a/[SECTION_ID]/b" with "s1" gives "a/s1/b".
        return shareUrl.replace("[SECTION_ID]", sectionId != null ? sectionId : "");
    }
}
