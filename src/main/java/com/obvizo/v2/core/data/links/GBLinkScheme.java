package com.obvizo.v2.core.data.links;

import com.obvizo.v2.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where a link leads inside the app: a type, the section and item it names, and the parts of the
 * link the target screen may use (path segments after the section slug, query parameters). Each
 * generate method sets the type and the matching custom-scheme form of the link
 * ({@link #getScheme()}); a scheme nobody generated stays UNKNOWN, which the link manager does not
 * route. It travels in intents as the "EXTRA_LINK_SCHEME" extra.
 */
public class GBLinkScheme implements Serializable {

	/**
	 * Instances are serialized into intent extras, so a change to the fields that breaks reading
	 * needs a new value here.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Java serializes enum constants by name, so renaming a constant breaks reading schemes saved
	 * with the old name.
	 */
	public enum GBLinkType {
		UNKNOWN,
		HOME,
		SECTION,
		ITEM_BY_ID,
		ITEM_BY_URL,
		PLUGIN_DEEP_VIEW,
		NOT_FOUND,
		PROFILE,
		CUSTOM_TYPELINK,
		COMMERCE_PRODUCT_DETAIL,
		ACTION_LOGIN,
		ACTION_LOGOUT,
		ACTION_SUBSCRIBE,
		ACTION_RESTORE,
		ACTION_SHARE,
		ACTION_SMS,
		ACTION_SMSTO,
		ACTION_MAILTO,
		ACTION_CALL,
		STORE,
		EXTERN_BROWSER,
		INTERN_BROWSER,
		SCREEN_PUSH_HISTORY,
		SCREEN_PUSH_SETTINGS,
		SCREEN_SAVED_COUPONS,
		SCREEN_COUPON_HISTORY,
		SCREEN_MYGIFTS,
		SCREEN_CLUBCARD,
		SCREEN_CHAT_MESSAGE,
		SCREEN_CHAT_NEW_MESSAGE
	}

	/**
	 * An object that no generator touched keeps UNKNOWN and is not routed.
	 */
	private GBLinkType type = GBLinkType.UNKNOWN;
	private String scheme;
	private String url;
	private String sectionId;
	private String itemId;
	private String categoryIndex;
	/**
	 * These three are never null, because the setters turn null into an empty collection.
	 * hasExtraPathParams and getLastPathParam rely on that.
	 */
	private ArrayList<String> extraPathParams = new ArrayList<String>();
	private HashMap<String, String> qparams = new HashMap<String, String>();
	private HashMap<String, ArrayList<String>> qFullparams = new HashMap<String, ArrayList<String>>();

	// region Generators

	public void generateHomeScheme() {
		set(GBLinkType.HOME, null, "root");
	}

	public void generateSectionScheme(String sectionId) {
		set(GBLinkType.SECTION, sectionId, "section=" + sectionId);
	}

	/**
	 * A section opened on one of its categories; without a category id it is the plain section.
	 */
	public void generateCategoryScheme(String sectionId, String categoryId) {
		// A null or empty category gives the same scheme as generateSectionScheme, with no "&cat"
		// part.
		if (categoryId == null || categoryId.isEmpty()) {
			generateSectionScheme(sectionId);
			return;
		}
		set(GBLinkType.SECTION, sectionId, "section=" + sectionId + "&cat=" + categoryId);
		// This must follow set(), which clears the category.
		this.categoryIndex = categoryId;
	}

	public void generateItemScheme(String sectionId, String itemId) {
		set(GBLinkType.ITEM_BY_ID, sectionId, "section=" + sectionId + "&item=" + itemId);
		// This must follow set(), which clears the item.
		this.itemId = itemId;
	}

	/**
	 * An item known only by its web address, to be looked up by URL in the section.
	 */
	public void generateItemUrlScheme(String sectionId, String itemUrl) {
		set(GBLinkType.ITEM_BY_URL, sectionId, "section=" + sectionId + "&url=" + itemUrl);
	}

	public void generatePluginDeepViewScheme(String sectionId) {
		set(GBLinkType.PLUGIN_DEEP_VIEW, sectionId, "section=" + sectionId + "&screen=deepview");
	}

	/**
	 * Without a section the body is just "notfound"; with section 12 it is "notfound?section=12".
	 */
	public void generateNotFoundScheme(String sectionId) {
		set(GBLinkType.NOT_FOUND, sectionId, "notfound" + (sectionId != null ? "?section=" + sectionId : ""));
	}

	public void generateProfileScheme(String sectionId) {
		set(GBLinkType.PROFILE, sectionId, "section=" + sectionId + "&screen=profile");
	}

	/**
	 * A commerce profile section opened on one of its own pages (cart, orders).
	 */
	public void generateCommerceProfileDetailsScheme(String sectionId) {
		set(GBLinkType.CUSTOM_TYPELINK, sectionId, "section=" + sectionId + "&screen=commerce");
	}

	/**
	 * A product page: the product and category ids are in the last path segment, as
	 * "productId#categoryId".
	 */
	public void generateCommerceProductDetailLink() {
		set(GBLinkType.COMMERCE_PRODUCT_DETAIL, null, "products");
	}

	public void generatePushHistoryScreenScheme(String sectionId) {
		set(GBLinkType.SCREEN_PUSH_HISTORY, sectionId, "section=" + sectionId + "&screen=push");
	}

	public void generatePushSettingsScreenScheme(String sectionId) {
		set(GBLinkType.SCREEN_PUSH_SETTINGS, sectionId, "section=" + sectionId + "&screen=pushsettings");
	}

	public void generateCouponingSavedScreenScheme(String sectionId) {
		set(GBLinkType.SCREEN_SAVED_COUPONS, sectionId, "section=" + sectionId + "&screen=saved");
	}

	public void generateCouponingHistoryScreenScheme(String sectionId) {
		set(GBLinkType.SCREEN_COUPON_HISTORY, sectionId, "section=" + sectionId + "&screen=history");
	}

	public void generateClubCardScreenScheme(String sectionId) {
		set(GBLinkType.SCREEN_CLUBCARD, sectionId, "section=" + sectionId + "&screen=clubcard");
	}

	public void generateLoginScheme() {
		set(GBLinkType.ACTION_LOGIN, null, "login");
	}

	public void generateLogoutScheme() {
		set(GBLinkType.ACTION_LOGOUT, null, "logout");
	}

	public void generateSubscribeScheme() {
		set(GBLinkType.ACTION_SUBSCRIBE, null, "subscribe");
	}

	public void generateRestoreScheme() {
		set(GBLinkType.ACTION_RESTORE, null, "restorepurchase");
	}

	/**
	 * Every generator goes through here, so reusing a scheme for another link drops the previous
	 * item and category. The url, path segments and query maps are not cleared, so the translator
	 * can fill them before it picks a generator.
	 */
	private void set(GBLinkType type, String sectionId, String schemeBody) {
		this.type = type;
		this.sectionId = sectionId;
		this.itemId = null;
		this.categoryIndex = null;
		this.scheme = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + schemeBody;
	}

	// endregion

	public GBLinkType getType() {
		return type;
	}

	/**
	 * Only the type changes; getScheme() still returns what the last generator set.
	 */
	public void setType(GBLinkType type) {
		this.type = type;
	}

	/**
	 * The custom-scheme form of the link, or null when no generator was applied.
	 */
	public String getScheme() {
		return scheme;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * The category to open in the section, or null.
	 */
	public String getCategoryIndexString() {
		return categoryIndex;
	}

	public List<String> getExtraPathParams() {
		return extraPathParams;
	}

	public void setExtraPathParams(List<String> extraPathParams) {
		// The list is copied, so later changes to the caller's list do not reach this scheme.
		this.extraPathParams = extraPathParams != null ? new ArrayList<String>(extraPathParams) : new ArrayList<String>();
	}

	public boolean hasExtraPathParams() {
		return !extraPathParams.isEmpty();
	}

	/**
	 * The last path segment after the section slug, or null when there is none.
	 */
	public String getLastPathParam() {
		// For a product link this is "productId#categoryId"; for the segments ["a", "b"] it is
		// "b".
		return extraPathParams.isEmpty() ? null : extraPathParams.get(extraPathParams.size() - 1);
	}

	public Map<String, String> getQparams() {
		return qparams;
	}

	public void setQparams(Map<String, String> qparams) {
		this.qparams = qparams != null ? new HashMap<String, String>(qparams) : new HashMap<String, String>();
	}

	/**
	 * Query parameters with every value of a repeated key.
	 */
	public Map<String, ArrayList<String>> getqFullparams() {
		return qFullparams;
	}

	public void parceAndSetqFullparams(Map<String, ArrayList<String>> qFullparams) {
		// Each value list must be non-null. It is copied, so the caller may change its lists
		// afterwards.
		this.qFullparams = new HashMap<String, ArrayList<String>>();
		if (qFullparams != null) {
			for (Map.Entry<String, ArrayList<String>> entry : qFullparams.entrySet()) {
				this.qFullparams.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
			}
		}
	}
}
