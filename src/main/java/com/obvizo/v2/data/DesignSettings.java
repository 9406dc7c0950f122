/*
 * Resolves the design JSON node for a settings section from two sources: the shared designCommon
 * object and paths inside the section's own settings. getGbsettingsSectionsDesign uses the
 * DesignType to decide which source is tried first, and falls back to the other when the first
 * yields null. When CACHE_MECHANISM_ENABLED is set, it stores non-null results in
 * CacheSettingsManager. DesignType also serves as the lookup table from a module type name to its
 * designCommon key and section paths.
 */
package com.obvizo.v2.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;

public class DesignSettings {

    /**
     * Global switch read on every lookup; when false, results are neither read from nor written to
     * the cache.
     */
    public static boolean CACHE_MECHANISM_ENABLED = true;

    public static JsonNode getGbsettingsDesignCommon() {
        return Settings.getObject(Settings.getGbsettings(), "designCommon");
    }

    public static JsonNode getGbsettingsDesignCommonByType(DesignType type) {
        // NONE has no key of its own in designCommon, so the whole designCommon object is returned
        // instead.
        if (type != DesignType.NONE) {
            return Settings.getObject(getGbsettingsDesignCommon(), type.getDesignCommonKey());
        } else {
            return getGbsettingsDesignCommon();
        }
    }

    public static JsonNode getGbsettingsSectionsDesign(String sectionItemJsonKey,
            DesignType type) {

        // The key is built from the type as passed in, before NONE is resolved below, so a NONE
        // call and an explicit-type call for the same section use different cache entries.
        String cacheKey = sectionItemJsonKey + "_" + type.getDesignCommonKey();

        // With NONE, the type is inferred from the section's type string; if that string matches
        // no constant, the type stays NONE.
        if (type == DesignType.NONE) {
            type = DesignType.getModuleTypeByName(
                    Settings.getGbsettingsSectionsTypeString(sectionItemJsonKey));
        }

        JsonNode design = null; // { key:value, ... }

        if (CACHE_MECHANISM_ENABLED) {
            design = CacheSettingsManager.getInstance().getCacheKeyNode(cacheKey);
        }

        if (design == null) {
            // For example, COMMERCE_BAG reads designCommon.GBModuleTypeCommercebag first and only
            // then sections[key].design, while COMMERCE reverses that order.
            if (type.isDesignCommonPrimarySource()) {
                design = getGbsettingsDesignCommonByType(type);
                if (design == null) {
                    design = getGbsettingsSectionsDesignFromSectionPath(sectionItemJsonKey,
                            type.getSectionPaths());
                }
            } else {
                design = getGbsettingsSectionsDesignFromSectionPath(sectionItemJsonKey,
                        type.getSectionPaths());
                if (design == null) {
                    design = getGbsettingsDesignCommonByType(type);
                }
            }

            // Null results are not cached, so a missing design is looked up again on every call.
            if (CACHE_MECHANISM_ENABLED && design != null) {
                CacheSettingsManager.getInstance().putJsonNodeOnCache(cacheKey, design);
            }
        }

        return design;
    }

    private static JsonNode getGbsettingsSectionsDesignFromSectionPath(String sectionItemJsonKey,
            String[] sectionPaths) {
        JsonNode design = null;

        if (sectionPaths != null && sectionPaths.length > 0) {
            // Each path restarts from the section node; a path with slashes is walked one segment
            // at a time, so "a/b" reads section.a.b and stops at the first missing segment.
            for (String sectionPath : sectionPaths) {
                JsonNode design_section = Settings.getGbsettingsSections(
                        sectionItemJsonKey);
                String[] paths = sectionPath.split("/");
                if (paths != null && paths.length > 1) {
                    for (String path : paths) {
                        design_section = Settings.getObject(design_section, path);
                        if (design_section == null) {
                            break;
                        }
                    }

                } else if (Utils.isStringValid(sectionPath) && sectionPath.length() > 0) {
                    design_section = Settings.getObject(
                            Settings.getGbsettingsSections(sectionItemJsonKey),
                            sectionPath);
                }

                // Assigned on every iteration, so the result comes from the last path in the
                // array, even when that lookup is null and an earlier path matched.
                design = design_section;
            }
        }

        return design;
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsDesignTemplate(
            String sectionItemJsonKey, DesignType type) {
        return Settings.getTemplateType(getGbsettingsSectionsDesign(sectionItemJsonKey, type),
                "template");
    }

    public enum DesignType {
        COMMERCE(false, "GBModuleTypeCommerce", "design"),
        COMMERCE_COLLECTIONLIST(false, "GBModuleTypeCommercecollectionslist", "design"),
        COMMERCE_SEARCH(false, "GBModuleTypeCommercesearch", "design"),
        COMMERCE_TOS(false, "GBModuleTypeCommercetos", "design"),
        COMMERCE_PROFILE(false, "GBModuleTypeCommerceprofile", "design"),
        COMMERCE_BAG(true, "GBModuleTypeCommercebag", "design"),
        COMMERCE_PRODUCTDETAILS(true, "GBCommerceProductDetail", "detail"),
        NONE(false, "", "");

        private String   designCommonKey;
        private String[] sectionPaths;
        private boolean  isDesignCommonPrimarySource = false;

        private DesignType(boolean isDesignCommonPrimarySource, String designCommonKey,
                String... sectionPaths) {
            this.designCommonKey = designCommonKey;
            this.sectionPaths = sectionPaths;
            this.isDesignCommonPrimarySource = isDesignCommonPrimarySource;
        }

        public String getDesignCommonKey() {
            return designCommonKey;
        }

        public String[] getSectionPaths() {
            return sectionPaths;
        }

        public boolean isDesignCommonPrimarySource() {
            return isDesignCommonPrimarySource;
        }

        public static DesignType getModuleTypeByName(String type) {

            if (Utils.isStringValid(type)) {
                DesignType[] values = DesignType.values();

                if (values != null) {
                    for (DesignType designType : values) {
                        // Matching is case-insensitive on designCommonKey; an invalid or unmatched
                        // name yields NONE.
                        if (designType.designCommonKey.equalsIgnoreCase(type)) {
                            return designType;
                        }
                    }
                }

            }
            return NONE;
        }
    }
}
