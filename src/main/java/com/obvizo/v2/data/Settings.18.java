package com.obvizo.v2.data;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.GBLink;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBSettingsWalkthroughStep;

public class Settings {

    /**
     * Returns a boxed Boolean while the other flags here return primitives. The value itself is
     * false when unset.
     */
    public static Boolean getGbsettingsSubscriptionShadowEnabled() {
        return getBool(
                getGbsettingsSubscription(),
                "shadowEnabled",
                false);
    }

    public static JsonNode getGbsettingsSubscriptionSeparator() {
        return getObject(
                getGbsettingsSubscription(),
                "separator");
    }

    /**
     * A missing separator colour yields 0, which is fully transparent black.
     */
    public static int getGbsettingsSubscriptionSeparatorColor() {
        return getColor(
                getGbsettingsSubscriptionSeparator(),
                "color",
                0);
    }

    public static JsonNode getGbsettingsSubscriptionBackground() {
        return getObject(
                getGbsettingsSubscription(),
                "background");
    }

    /**
     * 0 when unset, so an unconfigured background colour draws nothing.
     */
    public static int getGbsettingsSubscriptionBackgroundColor() {
        return getColor(getGbsettingsSubscriptionBackground(), "color", 0);
    }

    public static GBSettingsGradient getGbsettingsSubscriptionBackgroundColorGradient() {
        return new GBSettingsGradient(
                getObject(
                        getGbsettingsSubscriptionBackground(),
                        "colorGradient"));
    }

    private static JsonNode getGbsettingsSubscriptionBackgroundImage() {
        return getObject(
                getGbsettingsSubscriptionBackground(),
                "image");
    }

    /**
     * Takes the 3x-density image URL from the background image node.
     */
    public static String getGbsettingsSubscriptionBackgroundImageUrl() {
        return getImage3x(
                getGbsettingsSubscriptionBackgroundImage());
    }

    public static String[] getGbsettingsSubscriptionOrder() {
        return getStringArray(
                getGbsettingsSubscription(),
                "subscriptionOrder");
    }

    public static JsonNode getGbsettingsSubscriptionContent() {
        return getObject(
                getGbsettingsSubscription(),
                "subscriptionContent");
    }

    private static JsonNode getGbsettingsSubscriptionContentLogo() {
        return getObject(
                getGbsettingsSubscriptionContent(),
                "logo");
    }

    public static String getGbsettingsSubscriptionContentLogoUrl() {
        // Takes the 3x-density image URL from the content logo node.
        return getImage3x(
                getGbsettingsSubscriptionContentLogo());
    }

    public static String getGbsettingsSubscriptionContentTitle() {
        // An empty string, not null, when the content has no title, so callers can test with
        // isEmpty.
        return getString(
                getGbsettingsSubscriptionContent(),
                "title",
                "");
    }

    public static String getGbsettingsSubscriptionContentDescription() {
        return getString(
                getGbsettingsSubscriptionContent(),
                "description",
                "");
    }

    public static String getGbsettingsSubscriptionContentTerms() {
        return getString(
                getGbsettingsSubscriptionContent(),
                "terms",
                "");
    }

    public static String[] getGbsettingsSubscriptionLinksOrder() {
        return getStringArray(
                getGbsettingsSubscriptionContent(),
                "linksOrder");
    }

    public static JsonNode getGbsettingsSubscriptionContentLinks() {
        return getObject(
                getGbsettingsSubscriptionContent(),
                "links");
    }

    /**
     * Looks up one link by its key inside the content links node. The ids are expected to come
     * from getGbsettingsSubscriptionLinksOrder, which gives the display order.
     */
    public static GBLink getGbsettingsSubscriptionContentLinks(final String id) {
        return new GBLink(getObject(
                getGbsettingsSubscriptionContentLinks(),
                id));
    }

    public static JsonNode getGbsettingsSubscriptions() {
        return getObject(
                getGbsettingsSubscription(),
                "subscriptions");
    }

    /**
     * Returns the node for one subscription key. Its sibling subscriptionOrder array lists the
     * keys in display order.
     */
    public static JsonNode getGbsettingsSubscriptions(final String id) {
        return getObject(
                getGbsettingsSubscriptions(),
                id);
    }

    public static GBSettingsFont getGbsettingsSubscriptionsTitleFont(final String id) {
        return new GBSettingsFont(getObject(
                getGbsettingsSubscriptions(id),
                "titleFont"));
    }

    public static GBSettingsFont getGbsettingsSubscriptionsTextFont(final String id) {
        return new GBSettingsFont(getObject(
                getGbsettingsSubscriptions(id),
                "textFont"));
    }

    public static JsonNode getGbsettingsSubscriptionsBackground(final String id) {
        return getObject(
                getGbsettingsSubscriptions(id),
                "background");
    }

    public static int getGbsettingsSubscriptionsBackgroundColor(final String id) {
        // 0 when the subscription entry has no background colour.
        return getColor(getGbsettingsSubscriptionsBackground(id), "color", 0);
    }

    public static GBSettingsGradient getGbsettingsSubscriptionsBackgroundColorGradient(final String id) {
        return new GBSettingsGradient(
                getObject(
                        getGbsettingsSubscriptionsBackground(id),
                        "colorGradient"));
    }

    public static GBSettingsButton getGbsettingsSubscriptionsActionButton(final String id) {
        return new GBSettingsButton(getObject(
                getGbsettingsSubscriptions(id),
                "actionButton"));
    }

    public static JsonNode getGbsettingsSubscriptionsSubscriptionContent(final String id) {
        return getObject(
                getGbsettingsSubscriptions(id),
                "subscriptionContent");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentTitle(final String id) {
        // Per-subscription title; empty when unset, not inherited from the shared content title.
        return getString(
                getGbsettingsSubscriptionsSubscriptionContent(id),
                "title",
                "");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentDescription(final String id) {
        return getString(
                getGbsettingsSubscriptionsSubscriptionContent(id),
                "description",
                "");
    }

    public static JsonNode getGbsettingsSubscriptionsSubscriptionContentActionButton(final String id) {
        return getObject(
                getGbsettingsSubscriptionsSubscriptionContent(id),
                "actionButton");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentActionButtonTitle(final String id) {
        // Empty when the subscription's content action button has no title.
        return getString(
                getGbsettingsSubscriptionsSubscriptionContentActionButton(id),
                "title",
                "");
    }

    public static JsonNode getGbsettingsDesignComponents() {
        return getObject(
                getGbsettings(),
                "designComponents");
    }

    public static JsonNode getGbsettingsDesignComponentsTextFieldNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "textField");
    }

    public static JsonNode getGbsettingsDesignComponentsDatePickerNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "datePicker");
    }

    public static JsonNode getGbsettingsDesignComponentsCheckboxNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "checkbox");
    }

    public static JsonNode getGbsettingsDesignComponentsDropdownNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "dropdown");
    }

    public static JsonNode getGbsettingsSectionsDropdownNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "dropdown");
    }

    /**
     * Resolution order is section dropdown first, then the global designComponents dropdown. The
     * global node is only read when the section has none, so a section value fully replaces the
     * global one rather than merging with it.
     */
    public static GBSettingsField getGbsettingsSectionsDropdown(final String id) {
        JsonNode root = getGbsettingsSectionsDropdownNode(id);
        if (root == null) {
            root = getGbsettingsDesignComponentsDropdownNode();
        }

        return new GBSettingsField(root);
    }

    public static JsonNode getGbsettingsSectionsFieldNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "field");
    }

    /**
     * A section "field" falls back to the global designComponents textField node, not to a node
     * named "field". Renaming either key breaks the fallback silently.
     */
    public static GBSettingsField getGbsettingsSectionsField(final String id) {
        JsonNode root = getGbsettingsSectionsFieldNode(id);
        if (root == null) {
            root = getGbsettingsDesignComponentsTextFieldNode();
        }

        return new GBSettingsField(root);
    }

    public static JsonNode getGbsettingsSectionsDatePickerNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "datePicker");
    }

    /**
     * Same pattern as the dropdown: the section datePicker node wins, otherwise the global
     * designComponents datePicker is used.
     */
    public static GBSettingsField getGbsettingsSectionsDatePicker(final String id) {
        JsonNode root = getGbsettingsSectionsDatePickerNode(id);
        if (root == null) {
            root = getGbsettingsDesignComponentsDatePickerNode();
        }

        return new GBSettingsField(root);
    }

    public static JsonNode getGbsettingsShape() {
        return getObject(
                getGbsettings(),
                "shape");
    }

    public static JsonNode getGbsettingsShadow() {
        return getObject(
                getGbsettings(),
                "shadow");
    }

    /**
     * Returns the section shape node, or the global shape node when the section has none. It can
     * still return null when neither exists, so callers must accept a null node.
     */
    public static JsonNode getGbsettingsSectionsShapeNode(final String id) {
        JsonNode root = getObject(
                getGbsettingsSections(id),
                "shape");
        if (root == null) {
            root = getGbsettingsShape();
        }

        return root;
    }

    /**
     * When neither the section nor the global settings define a shape, SHARP is passed as the
     * default type.
     */
    public static GBSettingsShape getGbsettingsSectionsShape(final String id) {
        return new GBSettingsShape(
                getGbsettingsSectionsShapeNode(id),
                GBUIShape.ShapeType.SHARP);
    }

    public static JsonNode getGbsettingsSectionsShadowNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "shadow");
    }

    /**
     * No fallback here; a section without a shadow node yields a shadow built from null. Use the
     * WithFallback variant to inherit the global shadow.
     */
    public static GBSettingsShadow getGbsettingsSectionsShadow(final String id) {
        return new GBSettingsShadow(
                getGbsettingsSectionsShadowNode(id));
    }

    /**
     * Section shadow first, global shadow second. The result can still be built from null when
     * neither is defined.
     */
    public static GBSettingsShadow getGbsettingsSectionsShadowWithFallback(final String id) {
        JsonNode root = getGbsettingsSectionsShadowNode(id);
        if (root == null) {
            root = getGbsettingsShadow();
        }
        return new GBSettingsShadow(root);
    }

    public static boolean getGbsettingsDisablePipAndroid() {
        // Defaults to false, so picture-in-picture stays allowed unless the settings disable it.
        return getBool(
                getGbsettings(),
                "disablePipAndroid",
                false
        );
    }

    public static JsonNode getGbsettingsSectionsSubscription(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "subscription");
    }

    public static GBIconImage getGbsettingsSectionsSubscriptionIcon(final String id) {
        return new GBIconImage(getObject(
                getGbsettingsSectionsSubscription(id),
                "icon"));
    }

    public static boolean getGbsettingsSectionsShowCurrentUser(final String id) {
        return getBool(
                getGbsettingsSections(id),
                "showCurrentUser",
                false);
    }

    public static boolean getGbsettingsSectionsShowCovers(final String id) {
        // Covers are shown unless the section explicitly disables them, while showCurrentUser
        // defaults to off.
        return getBool(
                getGbsettingsSections(id),
                "showCovers",
                true);
    }

    public static JsonNode getGbsettingsSectionsMapSlider(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "mapSlider");
    }

    /**
     * The map slider is off unless the section's mapSlider node enables it.
     */
    public static boolean getGbsettingsSectionsMapSliderEnabled(final String id) {
        return getBool(
                getGbsettingsSectionsMapSlider(id),
                "enabled",
                false);
    }

    public static int getGbsettingsSectionsMapSliderCellBackgroundColor(final String id) {
        // A list background colour of 0 is treated as unset and replaced by white. A section whose
        // list background is transparent black (0) therefore still gets white map slider cells
        // rather than invisible ones.
        int defaultColor = getGbsettingsSectionsListbackgroundcolor(id);
        if (defaultColor == 0) {
            defaultColor = Color.WHITE;
        }

        // The section's own map slider colour wins. The list-derived default only applies when the
        // slider node has no cellBackgroundColor.
        return getColor(
                getGbsettingsSectionsMapSlider(id),
                "cellBackgroundColor",
                defaultColor);
    }

    /**
     * The slider title font is built with the section's title font as its fallback, so an unset
     * slider font follows the list cell font.
     */
    public static GBSettingsFont getGbsettingsSectionsMapSliderCellTitleFont(final String id) {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsSectionsMapSlider(id),
                        "titleFont"),
                getGbsettingsSectionsTitlefont(id));
    }

    /**
     * Same as the title font, with the section subtitle font as the fallback.
     */
    public static GBSettingsFont getGbsettingsSectionsMapSliderCellSubtitleFont(final String id) {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsSectionsMapSlider(id),
                        "subtitleFont"),
                getGbsettingsSectionsSubtitlefont(id));
    }

    /**
     * The slider's own shape node is passed together with the resolved section shape, which
     * already includes the global fallback. The chain is therefore slider, then section, then
     * global, then SHARP.
     */
    public static GBSettingsShape getGbsettingsSectionsMapSliderCellShape(final String id) {
        JsonNode root = getObject(
                getGbsettingsSectionsMapSlider(id),
                "shape"
        );
        return new GBSettingsShape(root, getGbsettingsSectionsShape(id));
    }

    /**
     * The fallback stops at the section shadow node and does not reach the global shadow. With no
     * slider shadow and no section shadow, the node passed on is null.
     */
    public static GBSettingsShadow getGbsettingsSectionsMapSliderCellShadow(final String id) {
        JsonNode root = getObject(
                getGbsettingsSectionsMapSlider(id),
                "shadow");

        if (root == null) {
            root = getGbsettingsSectionsShadowNode(id);
        }

        return new GBSettingsShadow(root);
    }

    /**
     * A missing key is read as "horizontal" before the type lookup. The animation therefore
     * defaults to horizontal unless the setting names another value.
     */
    public static SettingsConstants.DetailOpeningAnimationType getGbsettingsDetailopeninganimation() {
        return SettingsConstants.DetailOpeningAnimationType.getType(
                getString(
                        getGbsettings(),
                        "detailOpeningAnimation",
                        "horizontal")
        );
    }

    public static JsonNode getGbsettingsSectionsPlaceholder(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "placeholder");
    }

    public static GBSettingsImage getGbsettingsSectionsPlaceholderImage(final String id) {
        return new GBSettingsImage(
                getObject(
                        getGbsettingsSectionsPlaceholder(id),
                        "image"));
    }

    private static JsonNode getGbsettingsSectionsInfostopNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "infosTop");
    }

    /**
     * Info lines default to enabled; a section must set enabled to false to hide them.
     */
    public static boolean getGbsettingsSectionsInfostopEnabled(final String id) {
        return getBool(
                getGbsettingsSectionsInfostopNode(id),
                "enabled",
                true);
    }

    public static String getGbsettingsSectionsInfostopTemplate(final String id) {
        return getString(
                getGbsettingsSectionsInfostopNode(id),
                "template",
                "");
    }

    public static JsonNode getGbsettingsSectionsInfosBottomNode(final String id) {
        return getObject(getGbsettingsSections(id), "infosBottom");
    }

    public static boolean getGbsettingsSectionsInfosBottomenabled(final String id) {
        return getBool(
                getGbsettingsSectionsInfosBottomNode(id),
                "enabled",
                true);
    }

    public static String getGbsettingsSectionsInfosBottomtemplate(final String id) {
        // Unlike infosTop, whose template defaults to empty, the bottom line defaults to the
        // [SUMMARY] template.
        return getString(
                getGbsettingsSectionsInfosBottomNode(id),
                "template",
                "[SUMMARY]");
    }

    public static JsonNode getGbsettingsSectionsInfosBottom2Node(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "infosBottom2");
    }

    public static boolean getGbsettingsSectionsInfosBottom2enabled(final String id) {
        return getBool(
                getGbsettingsSectionsInfosBottom2Node(id),
                "enabled",
                true);
    }

    public static String getGbsettingsSectionsInfosBottom2template(final String id) {
        // The second bottom line defaults to the "[AUTHOR], [DATE]" template when the section sets
        // none.
        return getString(
                getGbsettingsSectionsInfosBottom2Node(id),
                "template",
                "[AUTHOR], [DATE]");
    }


    /**
     * Same lookup as the one-argument form, with the default chosen by the caller instead of
     * "[AUTHOR], [DATE]".
     */
    public static String getGbsettingsSectionsInfosBottom2template(final String id, final String fallback) {
        return getString(
                getGbsettingsSectionsInfosBottom2Node(id),
                "template",
                fallback);
    }

    /**
     * The timer font defaults to white with size 0 when the section gives no values.
     */
    public static GBSettingsFont getGbsettingsSectionsTimerFont(final String id) {
        return GBSettingsFont.Builder(getObject(getGbsettingsSections(id), "timerFont"))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    public static JsonNode getGbsettingsSectionsPlayIconNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "playIcon");
    }

    /**
     * The background defaults to transparent, so only the icon glyph shows unless configured.
     */
    public static int getGbsettingsSectionsPlayIconBackgroundColor(final String id) {
        return getColor(
                getGbsettingsSectionsPlayIconNode(id),
                "backgroundColor",
                android.graphics.Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsPlayIconColor(final String id) {
        // An unset play icon colour takes the list background colour. That colour may itself be 0
        // here, since no white substitution is made as for slider cells.
        return getColor(
                getGbsettingsSectionsPlayIconNode(id),
                "color",
                getGbsettingsSectionsListbackgroundcolor(id));
    }

    public static JsonNode getGbsettingsSectionsPauseIconNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "pauseIcon");
    }

    public static int getGbsettingsSectionsPauseIconBackgroundColor(final String id) {
        return getColor(
                getGbsettingsSectionsPauseIconNode(id),
                "backgroundColor",
                Color.TRANSPARENT);
    }

    /**
     * Mirrors the play icon: an unset colour takes the list background colour, unchanged even when
     * it is 0.
     */
    public static int getGbsettingsSectionsPauseIconColor(final String id) {
        return getColor(
                getGbsettingsSectionsPauseIconNode(id),
                "color",
                getGbsettingsSectionsListbackgroundcolor(id));
    }

    public static JsonNode getGbsettingsSectionsActionIconNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "actionIcon");
    }

    public static int getGbsettingsSectionsActionIconSelectedColor(final String id) {
        // The selected and normal action icon colours both default to white, so they look the same
        // unless configured.
        return getColor(
                getGbsettingsSectionsActionIconNode(id),
                "selectedColor",
                Color.WHITE);
    }

    public static int getGbsettingsSectionsActionIconColor(final String id) {
        return getColor(
                getGbsettingsSectionsActionIconNode(id),
                "color",
                Color.WHITE);
    }

    public static JsonNode getGbsettingsWalkthroughNode() {
        return getObject(
                getGbsettings(),
                "walkthrough");
    }

    public static SettingsConstants.WalkthoughTemplateType getGbsettingsWalkthroughTemplate() {
        // The template is parsed from the walkthrough node's "template" key by
        // getWalkthroughTemplate.
        return getWalkthroughTemplate(getGbsettingsWalkthroughNode(), "template");
    }

    public static GBSettingsBackground getGbsettingsWalkthroughBackground() {
        return new GBSettingsBackground(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "background"));
    }

    public static SettingsConstants.WalkthroughContentAlign getGbsettingsWalkthroughContentalign() {
        // A missing contentAlign passes an empty string to getType. Whatever getType returns for
        // "" is the effective default.
        return SettingsConstants.WalkthroughContentAlign.getType(getString(getGbsettingsWalkthroughNode(), "contentAlign", ""));
    }

    public static String getGbsettingsWalkthroughTitle() {
        return getString(
                getGbsettingsWalkthroughNode(),
                "title",
                "");
    }

    public static GBSettingsFont getGbsettingsWalkthroughTitlefont() {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "titleFont"));
    }

    public static JsonNode getGbsettingsWalkthroughLogoNode() {
        return getObject(
                getGbsettingsWalkthroughNode(),
                "logo");
    }

    public static String getGbsettingsWalkthroughLogoImageurl() {
        // Takes the 3x-density image URL from the walkthrough logo node.
        return getImage3x(
                getGbsettingsWalkthroughLogoNode());
    }

    public static GBSettingsFont getGbsettingsWalkthroughSteptitlefont() {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "stepTitleFont"));
    }

    public static GBSettingsFont getGbsettingsWalkthroughStepdescriptionfont() {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "stepDescriptionFont"));
    }

    public static boolean getGbsettingsWalkthroughSkipbuttonenabled() {
        // The skip button is shown by default; only an explicit false hides it.
        return getBool(
                getGbsettingsWalkthroughNode(),
                "skipButtonEnabled",
                true);
    }

    public static GBSettingsButton getGbsettingsWalkthroughSkipbutton() {
        return new GBSettingsButton(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "skipButton"));
    }

    public static GBSettingsButton getGbsettingsWalkthroughNextbutton() {
        return new GBSettingsButton(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "nextButton"));
    }

    public static GBSettingsEffectImage getGbsettingsWalkthroughEffectimage() {
        return new GBSettingsEffectImage(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "effectImage"));
    }

    public static JsonNode getGbsettingsWalkthroughPagerNode() {
        return getObject(
                getGbsettingsWalkthroughNode(),
                "pager");
    }

    public static int getGbsettingsWalkthroughPagerOncolor() {
        // The pager "on" dot defaults to white when the walkthrough pager node has no onColor.
        return getColor(
                getGbsettingsWalkthroughPagerNode(),
                "onColor",
                Color.WHITE);
    }

    public static String[] getGbsettingsWalkthroughStepsorder() {
        return getStringArray(
                getGbsettingsWalkthroughNode(),
                "stepsOrder");
    }

    public static JsonNode getGbsettingsWalkthroughStepsNode() {
        return getObject(
                getGbsettingsWalkthroughNode(),
                "steps");
    }

    /**
     * Step ids are expected to come from getGbsettingsWalkthroughStepsorder, which holds the order
     * the steps are shown in. The steps node itself is keyed by id.
     */
    public static GBSettingsWalkthroughStep getGbsettingsWalkthroughSteps(final String id) {
        return new GBSettingsWalkthroughStep(getObject(getGbsettingsWalkthroughStepsNode(), id));
    }

    public static GBLink getGbsettingsSectionRedirectionlink(final String id) {
        return new GBLink(getObject(getGbsettingsSections(id), "redirectionLink"));
    }

    private static JsonNode getGbsettingsSectionToolbar(final String id) {
        return getObject(getGbsettingsSections(id), "toolbar");
    }

    public static int getGbsettingsSectionToolbarBackgroundcolor(final String id) {
        // Toolbar colours all default to transparent, so an unconfigured toolbar draws no
        // background and icons must be coloured explicitly.
        return getColor(getGbsettingsSectionToolbar(id), "backgroundColor", Color.TRANSPARENT);
    }

    private static JsonNode getGbsettingsSectionToolbarIcons(final String id) {
        return getObject(getGbsettingsSectionToolbar(id), "icons");
    }

    public static int getGbsettingsSectionToolbarIconsNormalcolor(final String id) {
        return getColor(getGbsettingsSectionToolbarIcons(id), "normalColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionToolbarIconsSelectedcolor(final String id) {
        return getColor(getGbsettingsSectionToolbarIcons(id), "selectedColor", Color.TRANSPARENT);
    }

    public static JsonNode getGbsettingsSectionsPushPlaceholder(final String id) {
        // Reads the placeholder under the section's push node, not the section's own placeholder
        // node.
        return getObject(getGbsettingsSectionsPush(id), "placeholder");
    }

    public static GBSettingsImage getGbsettingsSectionsPushPlaceholderImage(final String id) {
        return new GBSettingsImage(getObject(getGbsettingsSectionsPushPlaceholder(id), "image"));
    }

    public static JsonNode getGbsettingsSectionsDetailShadowNode(final String id)
    {
        return getObject(getGbsettingsSectionDetail(id), "shadow");
    }

    /**
     * Same two-level rule as the section shadow, but the first level is the section's detail node,
     * not the section node itself.
     */
    public static GBSettingsShadow getGbsettingsSectionsDetailShadowWithFallback(final String id) {
        JsonNode root = getGbsettingsSectionsDetailShadowNode(id);
        if (root == null) {
            root = getGbsettingsShadow();
        }
        return new GBSettingsShadow(root);
    }

    public static boolean getGbsettingsNativevideotagdisabled() {
        // App-wide default for sections whose detail node does not set the flag; false when unset.
        return getBool(getGbsettings(), "nativeVideoTagDisabled",  false);
    }

    /**
     * A detail-level value overrides the app-wide flag. When the detail node lacks the key, the
     * app-wide value, itself defaulting to false, is used.
     */
    public static boolean getGbsettingsSectionsDetailNativevideotagdisabled(final String id) {
        return getBool(getGbsettingsSectionDetail(id), "nativeVideoTagDisabled",  getGbsettingsNativevideotagdisabled());
    }
}
