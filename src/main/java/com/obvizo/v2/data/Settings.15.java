package com.obvizo.v2.data;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class to easily access settings data
 */
public class Settings {

	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/infosFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsProgressbarInfosfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsProgressbarInfosfontNode(sectionId);
		// The progress bar info font defaults to WHITE at size 22 when its node does not set them.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(22).build();
	}

	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/icon
	 * 
	 * @param sectionId
	 * 
	 * @return Representative icon object
	 */
	public static GBIconImage getGbsettingsSectionsProgressbarIcon(String sectionId) {

		// The icon comes from progressBar/icon under the section.
		return new GBIconImage(getObject(getGbsettingsSectionsProgressbar(sectionId), "icon"));
	}

	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/image
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	public static JsonNode getGbsettingsSectionsProgressbarImageNode(String sectionId) {

		return getObject(getGbsettingsSectionsProgressbar(sectionId), "image");
	}

	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/image
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Image object
	 */
	public static GBSettingsImage getGbsettingsSectionsProgressbarImage(String sectionId) {

		// The image object wraps the same node that getGbsettingsSectionsProgressbarImageNode
		// returns.
		return new GBSettingsImage(getGbsettingsSectionsProgressbarImageNode(sectionId));
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreens(String sectionId) {

		return getObject(getGbsettingsSections(sectionId), "actionScreens");
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensResult(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreens(sectionId), "result");
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/textFont
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensResultTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreensResult(sectionId), "textFont");
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsActionscreensResultTextfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsActionscreensResultTextfontNode(sectionId);
		// The result text font defaults to WHITE at size 24.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(24).build();
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensResultIconcolor(String sectionId) {

		// This reads the same "result" node that getGbsettingsSectionsActionscreensResult returns,
		// just resolved inline. Both paths must stay pointing at the same key.
		return Settings.getColor(
				getObject(getGbsettingsSectionsActionscreens(sectionId), "result"),
				"iconColor", Color.WHITE);
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensResultBackgroundcolor(String sectionId) {

		// As for iconColor, this resolves actionScreens/result inline rather than through the
		// result helper.
		return Settings.getColor(
				getObject(getGbsettingsSectionsActionscreens(sectionId), "result"),
				"backgroundColor", Color.BLACK);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/confirmationButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button Object
	 */
	public static GBSettingsButton getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(String sectionId) {

		// The button is built from actionScreens/confirmation/confirmationButton under the
		// section.
		return new GBSettingsButton(getObject(
				getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"confirmationButton"));
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensConfirmation(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreens(sectionId), "confirmation");
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/textFont
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensConfirmationTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"textFont");
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsActionscreensConfirmationTextfont(String sectionId) {
		JsonNode node = getGbsettingsSectionsActionscreensConfirmationTextfontNode(sectionId);
		// The confirmation text font defaults to WHITE at size 26, larger than the result text
		// default of 24.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(26).build();
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(String sectionId) {

		// The confirmation background defaults to BLACK, the same as the result screen.
		return Settings.getColor(
				getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"backgroundColor", Color.BLACK);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/text
	 * 
	 * @param sectionId
	 * 
	 * @return String (eg: Are you sure ?)
	 */
	public static String getGbsettingsSectionsActionscreensConfirmationText(String sectionId) {
		// Without a configured "text", the confirmation falls back to the localized reward
		// confirmation string.
		return Settings.getString(getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"text", Languages.getAreYourSureReward());
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensQrcode(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreens(sectionId), "qrCode");
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode/buttonBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensQrcodeButtonbackgroundcolor(String sectionId) {
		// The qrCode button background defaults to WHITE and the button color defaults to BLACK.
		return Settings.getColor(getGbsettingsSectionsActionscreensQrcode(sectionId),
				"buttonBackgroundColor", Color.WHITE);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode/buttonBackgroundColorGradient
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Gradient Settings Object
	 */
	public static GBSettingsGradient getGbsettingsSectionsActionscreensQrcodeButtonbackgroundcolorgradient(String sectionId) {
		// The gradient object is built from the qrCode node's buttonBackgroundColorGradient. It is
		// read independently of the plain buttonBackgroundColor above.
		JsonNode buttonBackgroundColorGradientNode = getObject(getGbsettingsSectionsActionscreensQrcode(sectionId),
				"buttonBackgroundColorGradient");

		// How a missing gradient node is handled is left to GBSettingsGradient.
		return new GBSettingsGradient(buttonBackgroundColorGradientNode);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode/buttonColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensQrcodeButtoncolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsActionscreensQrcode(sectionId),
				"buttonColor", Color.BLACK);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewards(String sectionId) {
		return Settings.getObject(getGbsettingsSections(sectionId), "rewards");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/template
	 * 
	 * @param sectionId
	 * 
	 * @return LoyaltyRewardsTemplate value
	 */
	public static SettingsConstants.LoyaltyRewardsTemplate getGbsettingsSectionsRewardsTemplate(String sectionId) {

		// The raw "template" value of rewards is mapped through getLoyaltyRewardsTemplate.
		return getLoyaltyRewardsTemplate(getGbsettingsSectionsRewards(sectionId), "template");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/listBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) {
		// A default of 0 is an ARGB int with alpha 0, i.e. fully transparent. The list shows no
		// background color unless one is configured.
		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"listBackgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/listBackgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) {
		// The opacity defaults to 1.0f, fully opaque. It only has a visible effect once a
		// non-transparent list background color is set.
		return Settings.getFloat(getGbsettingsSectionsRewards(sectionId),
				"listBackgroundOpacity", 1.0f);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/separatorColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsSeparatorcolor(String sectionId) {
		// With no section value, the global separator color is used, so sections share it unless
		// they override it.
		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"separatorColor", getGbsettingsSeparatorcolor());
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/separatorType
	 * 
	 * @param sectionId
	 * 
	 * @return SeparatorType value
	 */
	public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsSeparatortype(String sectionId) {
		// The global separator type is the fallback, mirroring the separator color above.
		return Settings.getSeparatorType(getGbsettingsSectionsRewards(sectionId),
				"separatorType", getGbsettingsSeparatortype());
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/titleFont
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsTitlefontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "titleFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsTitlefontNode(sectionId);
		// The list title font defaults to WHITE at size 16. The rewards textFont inherits these
		// defaults.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(16)
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/subtitleFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsSubtitlefontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "subtitleFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/subtitleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsSubtitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsSubtitlefontNode(sectionId);
		// The subtitle font defaults to WHITE at size 12.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(12)
				.build();
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/giftFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsGiftfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "giftFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/giftFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsGiftfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsGiftfontNode(sectionId);
		// The size defaults to the resolved detail giftFont size. That is 25 unless
		// detail/giftFont sets its own size, so a size change on the detail screen also changes
		// the list gift text when the list font has no size. The color default stays WHITE on its
		// own.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(getGbsettingsSectionsRewardsDetailGiftfont(sectionId).getSize())
				.build();
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/linkColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsLinkcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"linkColor", Color.WHITE);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/infosFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsInfosfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "infosFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/infosFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsInfosfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsInfosfontNode(sectionId);
		// Everything not set in rewards/infosFont is taken from the resolved detail infosFont:
		// WHITE and 14 unless detail/infosFont overrides them. Changing the detail defaults
		// therefore changes this font too.
		return GBSettingsFont.Builder(node)
				.setDefaultFontObject(getGbsettingsSectionsRewardsDetailInfosfont(sectionId))
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/textFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "textFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsTextfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsTextfontNode(sectionId);
		// Missing text font properties fall back to the resolved rewards titleFont, so WHITE and
		// 16 when neither node sets them. Editing the title font defaults changes this font as
		// well.
		return GBSettingsFont.Builder(node)
				.setDefaultFontObject(getGbsettingsSectionsRewardsTitlefont(sectionId))
				.build();
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"iconColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetail(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "detail");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/redeemButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button Object
	 */
	public static GBSettingsButton getGbsettingsSectionsRewardsRedeembuttonSettingsButton(String sectionId) {

		// This reads the same rewards/redeemButton node as
		// getGbsettingsSectionsRewardsRedeembutton; the button object and the button text share
		// one source.
		return new GBSettingsButton(getObject(getGbsettingsSectionsRewards(sectionId),
				"redeemButton"));
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/redeemButton
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsRedeembutton(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId),
				"redeemButton");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/redeemButton/text
	 * 
	 * @param sectionId
	 * 
	 * @return String
	 */
	public static String getGbsettingsSectionsRewardsRedeembuttonText(String sectionId) {

		// The button text falls back to the localized redeem label when "text" is missing.
		return Settings.getString(
				getGbsettingsSectionsRewardsRedeembutton(sectionId),
				"text", Languages.getRedeem());
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/listBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsDetailListbackgroundcolor(String sectionId) {

		// As on the list, 0 is a fully transparent ARGB value when the detail list has no
		// "listBackgroundColor".
		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"listBackgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/listBackgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsDetailListbackgroundopacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsDetail(sectionId),
				"listBackgroundOpacity", 1.0f);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsRewardsDetailIconcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"iconColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/titleFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailTitlefontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"titleFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailTitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailTitlefontNode(sectionId);
		// The detail title font defaults to WHITE at size 30.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(30)
				.build();
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/infosFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailInfosfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"infosFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/infosFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailInfosfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailInfosfontNode(sectionId);
		// The detail infos font defaults to WHITE at size 14. The list infosFont inherits this
		// whole object.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(14)
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/textFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"textFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailTextfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailTextfontNode(sectionId);
		// The detail text font defaults to WHITE at size 18.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(18)
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/giftFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailGiftfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"giftFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/giftFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailGiftfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailGiftfontNode(sectionId);
		// The detail gift font defaults to WHITE at size 25. Its resolved size is reused as the
		// list giftFont default.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(25)
				.build();
	}
	
	/**
	 * Section detail - sendMessageButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button object
	 */
	public static GBSettingsButton getGbsettingsSectionsDetailSendmessagebutton(String sectionId) {

		// Unlike the rewards getters, this and the next two read from the section detail node, not
		// from the rewards subtree.
		return new GBSettingsButton(getObject(getGbsettingsSectionDetail(sectionId),
				"sendMessageButton"));
	}
	
	/**
	 * Section detail - linkFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsDetailLinkfont(String sectionId) {

		// The section detail link font defaults to BLACK at size 14.
		return GBSettingsFont.Builder(
				getObject(getGbsettingsSectionDetail(sectionId), "linkFont"))
				.setDefaultColor(Color.BLACK)
				.setDefaultSize(14)
				.build();
	}
	
	/**
	 * Section detail - linkColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsDetailLinkcolor(String sectionId) {

		// The section detail link color defaults to BLUE, while the rewards link colors default to
		// WHITE.
		return Settings.getColor(getGbsettingsSectionDetail(sectionId),
				"linkColor", Color.BLUE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/linkColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsDetailLinkcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"linkColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/separatorColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsDetailSeparatorcolor(String sectionId) {

		// The detail screen falls back to the global separator color, not to the rewards list
		// separatorColor of the same section.
		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"separatorColor", getGbsettingsSeparatorcolor());
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/redeemButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button Object
	 */
	public static GBSettingsButton getGbsettingsSectionsRewardsDetailRedeembuttonSettingsButton(String sectionId) {

		// This reads the same detail/redeemButton node as
		// getGbsettingsSectionsRewardsDetailRedeembutton, which the text getter below uses.
		return new GBSettingsButton(getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"redeemButton"));
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/redeemButton
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JSONNODE
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailRedeembutton(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"redeemButton");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/redeemButton/text
	 * 
	 * @param sectionId
	 * 
	 * @return String
	 */
	public static String getGbsettingsSectionsRewardsDetailRedeembuttonText(String sectionId) {

		// The detail redeem text falls back to the same localized label as the list button.
		return Settings.getString(
				getGbsettingsSectionsRewardsDetailRedeembutton(sectionId),
				"text", Languages.getRedeem());
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JSONNODE
	 */
	private static JsonNode getGbsettingsSectionsRewardsPager(String sectionId) {

		return Settings.getObject(getGbsettingsSectionsRewards(sectionId), "pager");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager/onColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsPagerOncolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsRewardsPager(sectionId),
				"onColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsPagerBackgroundColor(String sectionId) {
		// A pager background of 0 is transparent by default; the backgroundOpacity of 1.0f below
		// only matters once a color is set.
		return Settings.getColor(getGbsettingsSectionsRewardsPager(sectionId),
				"backgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager/backgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsPagerBackgroundOpacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsPager(sectionId),
				"backgroundOpacity", 1.0f);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailPager(String sectionId) {
		return Settings.getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"pager");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager/onColor
	 * 
	 * @param sectionId
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsRewardsDetailPagerOncolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsRewardsDetailPager(sectionId),
				"onColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsRewardsDetailPagerBackgroundColor(String sectionId) {
		// The detail pager background is transparent (0) by default, like the list pager.
		return Settings.getColor(getGbsettingsSectionsRewardsDetailPager(sectionId),
				"backgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager/backgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsDetailPagerBackgroundOpacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsDetailPager(sectionId),
				"backgroundOpacity", 1.0f);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsHistory(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "history");
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/listBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsHistoryListbackgroundcolor(String sectionId) {
		// The history list background is transparent (0) when the key is absent.
		return Settings.getColor(getGbsettingsSectionsRewardsHistory(sectionId),
				"listBackgroundColor", 0);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/listBackgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsHistoryListbackgroundopacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsHistory(sectionId),
				"listBackgroundOpacity", 1.0f);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/separatorColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsHistorySeparatorcolor(String sectionId) {
		// The history list follows the same global fallback as the rewards list, not the rewards
		// list's own value.
		return Settings.getColor(getGbsettingsSectionsRewardsHistory(sectionId),
				"separatorColor", getGbsettingsSeparatorcolor());
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/separatorType
	 * 
	 * @param sectionId
	 * 
	 * @return SeparatorType value
	 */
	public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsHistorySeparatortype(String sectionId) {
		// The global separator type is the fallback here, not the rewards list's separatorType.
		return Settings.getSeparatorType(getGbsettingsSectionsRewardsHistory(sectionId),
				"separatorType", getGbsettingsSeparatortype());
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsHistoryTitlefontNode(String sectionId) {
		return Settings.getObject(getGbsettingsSectionsRewardsHistory(sectionId),
				"titleFont");
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsHistoryTitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsHistoryTitlefontNode(sectionId);
		// The history title font has the same WHITE, size 16 defaults as the rewards list title.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(16)
				.build();
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/subtitleFont
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsHistorySubtitlefontNode(String sectionId) {

		return Settings.getObject(getGbsettingsSectionsRewardsHistory(sectionId),
				"subtitleFont");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/subtitleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsHistorySubtitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsHistorySubtitlefontNode(sectionId);
		// The history subtitle font defaults to WHITE at size 12.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(12)
				.build();

	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsHistoryIconcolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsRewardsHistory(sectionId), "iconColor", Color.WHITE);
	}
	
	/**
	 * Global - /loadMore
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsLoadmore() {
		return Settings.getObject(getGbsettings(), "loadMore");
	}
	
	/**
	 * Global - /loadMore/textColor
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsLoadmoreTextcolor() {
		// With no "textColor" under loadMore, the navBar pullToRefresh color is used, which is
		// BLACK when that key is also absent. The two stay in step unless loadMore sets its own
		// color.
		return Settings.getColor(getGbsettingsLoadmore(), "textColor", getGbsettingsNavbarPulltorefresh());
	}
	/**
	 * Global - /navBar
	 * Private
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsNavbar() {

		return Settings.getObject(getGbsettings(), "navBar");
	}
	/**
	 * Global - /navBar/backgroundColor
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsNavbarBackgroundcolor() {
		// The nav bar is TRANSPARENT by default, so it shows no background color unless one is
		// configured.
		return Settings.getColor(getGbsettingsNavbar(), "backgroundColor", Color.TRANSPARENT);
	}
	/**
	 * Global - /navBar/pullToRefresh
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsNavbarPulltorefresh() {
		return Settings.getColor(getGbsettingsNavbar(), "pullToRefresh", Color.BLACK);
	}
	/**
	 * Global - /navBar/opacity
	 * 
	 * @return float (eg: 0.7f)
	 */
	public static float getGbsettingsNavbarOpacity() {
		// The default opacity of 0.7f differs from the 1.0f used by the other opacity getters in
		// this class.
		return Settings.getFloat(getGbsettingsNavbar(), "opacity", 0.7f);
	}
	/**
	 * Global - /noContentImage
	 * Private
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsNocontentimage() {
		return Settings.getObject(getGbsettings(), "noContentImage");
	}
	/**
	 * Global - /noContentImage
	 * 
	 * @return String (eg: image url path)
	 */
	public static String getGbsettingsNocontentimageImageurl() {
		// The no-content image url is taken from the 3x variant only.
		return getImage3x(getGbsettingsNocontentimage());
	}
	
	/**
	 * Global - /root
	 * Private
	 * 
	 * @return jsonnode
	 */
	private static JsonNode getGbsettingsRoot() {
		return getObject(getGbsettings(), "root");
	}
	/**
	 * Global - /root/type
	 * 
	 *  @return Browsing mode type
	 */
	public static BrowsingSettings.GBBrowsingModeType getGbsettingsRootType() {
		// The raw string is mapped to a browsing mode. Whatever the mapping returns for null or an
		// unknown value is what callers get.
		return BrowsingSettings.GBBrowsingModeType.getGBBrowsingModeType(getGbsettingsRootTypeString());
	}
	public static String getGbsettingsRootTypeString() {

		// A null default lets callers tell a missing "type" from an empty one. The value passed to
		// getGBBrowsingModeType can therefore be null.
		return getString(getGbsettingsRoot(), "type", null);
	}
	/**
	 * Global - /root/targets
	 * 
	 *  @return String array (eg: list of section ids)
	 */
	public static String[] getGbsettingsRootTargets() {
		// The array from getStringArray is wrapped in a new ArrayList because Arrays.asList gives
		// a fixed-size view that cannot remove. Calling remove on that view directly would throw
		// UnsupportedOperationException.
		ArrayList<String> targetsList = new ArrayList<String>(
				(Arrays.asList(getStringArray(getGbsettingsRoot(), "targets"))));
		// If chat is present
		if (isModulePresent(SettingsConstants.ModuleType.CHAT)) {
			// This is read only when the chat module is present, so an app without chat never
			// looks up a chat section id.
			String chatSectionId = getChatSectionId();
			// If chat section has the « unhooked » flag equal
			// to true, the chat section is removed from the targets
			if (getGbsettingsSectionsUnhooked(chatSectionId)) {
				// List.remove(Object) drops only the first entry equal to the chat section id. A
				// duplicate id in "targets" would stay in the result.
				targetsList.remove(chatSectionId);
			}
		}
		// The list is copied into a fresh array sized to what is left. After a removal it is one
		// element shorter than the stored "targets" array.
		return targetsList.toArray(new String[targetsList.size()]);
	}
	
	/**
	 * Global - /root/scratch
	 * Private
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsRootScratch() {
		return Settings.getObject(getGbsettingsRoot(), "scratch");
	}
	
	/**
	 * Global - /root/scratch/controllerUrl
	 * 
	 * @return String 
	 */
	public static String getGbsettingsRootScratchControllerurl() {
		// A null default means a missing controllerUrl reaches the caller as null, not as an empty
		// string.
		return Settings.getString(getGbsettingsRootScratch(), "controllerUrl", null);
	}
	
	/**
	 * Sections -> searchEnabled
	 * 
	 * Only read for the User (userlist) section type, false otherwise.
	 * 
	 * @param sectionId
	 * 
	 * @return Boolean
	 */
	public static boolean getGbsettingsSectionsSearchenabled(String sectionId) {

		// The default is false, so every type other than USERLIST reports search as disabled.
		boolean searchEnable = false;
		// The section type is resolved first. A "searchEnabled" flag stored on any other section
		// type is ignored and this returns false.
		SettingsConstants.ModuleType type = getGbsettingsSectionsType(sectionId);
		// Gather search enabled for user list only
		if (type == SettingsConstants.ModuleType.USERLIST) {
			// Reached only for USERLIST sections; a missing flag still yields false.
			searchEnable = getBool(getGbsettingsSections(sectionId), "searchEnabled",
					false);
		}
		return searchEnable;
	}
	
	/**
	 * Sections -> repeatEvents
	 * 
	 * @param sectionId
	 * 
	 * @return Boolean
	 */
	public static boolean getGbsettingsSectionsRepeatevents(String sectionId) {
		// A missing "repeatEvents" flag is read as false.
		return getBool(getGbsettingsSections(sectionId), "repeatEvents", false);
	}
	
	/**
	 * Sections -> searchUrl
	 * 
	 * A relative url is prefixed with the api host; without a url the default user search url is used.
	 * 
	 * @param sectionId
	 * 
	 * @return String
	 */
	public static String getGbsettingsSectionsSearchurl(String sectionId) {

		// Starts from the raw "searchUrl" of the section; the steps below turn it into an absolute
		// url.
		String searchUrl = getString(getGbsettingsSections(sectionId),
				"searchUrl", "");

		// The default is "" rather than null so that a missing key and an empty key both take the
		// fallback branch below.
		if (Utils.isStringValid(searchUrl)) {
			if (!searchUrl.startsWith("https://")) {
				searchUrl = "https://api.appbuilder.example" + searchUrl;
			}
		} else {
			// With no usable "searchUrl", including the "" default used above, the fallback user
			// search url is built from the webzine id. The "[GEOLOC]" placeholder and the trailing
			// "/1/24/" segments are kept literally for the caller to handle.
			searchUrl = "https://api.appbuilder.example/userapi/app/searchUsers/" + getWebzineid() + "/[GEOLOC]/1/24/";
		}

		return searchUrl;
	}
	
	/**
	 * Sections -> search
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	public static JsonNode getGbsettingsSectionsSearch(String sectionId) {

		return getObject(getGbsettingsSections(sectionId), "search");
	}
	
	/**
	 * Sections -> search/advancedSearch
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	public static JsonNode getGbsettingsSectionsSearchAdvancedsearch(String sectionId) {

		return getObject(getGbsettingsSectionsSearch(sectionId),
				"advancedSearch");
	}
	
	/**
	 * Sections -> search/advancedSearch/backgroundColor
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(String sectionId) {
		// The advanced search background defaults to WHITE with an opacity of 1.0f.
		return Settings.getColor(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"backgroundColor", Color.WHITE);
	}
	
	/**
	 * Sections -> search/advancedSearch/backgroundOpacity
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"backgroundOpacity", 1.0f);
	}
	
	/**
	 * Sections -> search/advancedSearch/filters
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return String[] (eg: list of filters)
	 */
	public static String[] getGbsettingsSectionsSearchAdvancedsearchFilters(String sectionId) {
		// The filters are returned as the array built by getStringArray from
		// advancedSearch/filters.
		return Settings.getStringArray(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"filters");
	}
	
	/**
	 * Sections -> search/advancedSearch/filterIcon
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return GBSettingsImage
	 */
	public static GBSettingsImage getGbsettingsSectionsSearchAdvancedsearchFiltericon(
			String sectionId) {
		// Built through getSettingsImage from the advancedSearch node, not through the
		// GBSettingsImage constructor used for the progress bar image.
		return Settings.getSettingsImage(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"filterIcon");
	}
	/**
	 * Sections -> search/advancedSearch/applyButton
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return GBSettingsButton
	 */
	public static GBSettingsButton getGbsettingsSectionsSearchAdvancedsearchApplybutton(
			String sectionId) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"applyButton"));
	}
	
	/**
	 * Sections -> search/emptyScreen
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JSONNODE
	 */
	public static JsonNode getGbsettingsSectionsSearchEmptyscreen(String sectionId) {

		return getObject(getGbsettingsSectionsSearch(sectionId), "emptyScreen");
	}
	
	/**
	 * Sections -> search/emptyScreen/iconColor
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsSearchEmptyscreenIconcolor(String sectionId) {

		// The empty search screen defaults both the icon and the text to BLACK.
		return Settings.getColor(getGbsettingsSectionsSearchEmptyscreen(sectionId),
				"iconColor", Color.BLACK);
	}
	
	/**
	 * Sections -> search/emptyScreen/textColor
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsSearchEmptyscreenTextcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsSearchEmptyscreen(sectionId),
				"textColor", Color.BLACK);
	}
	
	/**
	 * Sections -> article
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsArticle(String sectionId) {

		return getObject(getGbsettingsSections(sectionId), "article");
	}

	/**
	 * Sections -> article/images
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsArticleImages(String sectionId) {

		return getObject(getGbsettingsSectionsArticle(sectionId), "images");
	}
	/**
	 * Sections -> article/images
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int the number of images
	 */
	public static int getGbsettingsSectionsArticleImagesCount(String sectionId) {

		// The count is taken from the article images node of the section; its meaning for a
		// missing node depends on getCount.
		return getCount(getGbsettingsSectionsArticleImages(sectionId));
	}
	
}
