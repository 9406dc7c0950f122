package com.obvizo.v2.core.data.models.settings;

import java.io.Serializable;

/**
 * The settings of a field of the v3 account screens, given to their profile fields (border and
 * background); they read nothing of it yet.
 */
public class GBIAPSettingsField implements Serializable {
}
