package com.obvizo.v2.core.forms.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Builds the pieces shared by form and search fields.
 */
public class FormFactory {

    /**
     * Background of an input field: filled with the field color inside a 1dp border, with slightly
     * rounded corners when asked.
     */
    public static Drawable createFieldBackground(Context context, int backgroundColor, int borderColor, boolean hasRoundedCorners) {
        // context is not used. Colours and corners go straight to UiUtils.
        return UiUtils.createRoundedBackground(backgroundColor, borderColor, hasRoundedCorners);
    }
}
