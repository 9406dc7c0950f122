/*
 * Shared helpers for the login screens. One builds a checkbox drawable: a scaled check image
 * tinted with a chosen colour when checked, and a white bordered square otherwise. Another turns a
 * terms sentence containing [TOS] and [PRIVACY] placeholders into text whose localized link words
 * open the matching policy screen. A third reads the setting that says whether terms must be
 * accepted.
 */
package com.obvizo.v2.core.users.v1.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity;
import com.obvizo.v2.data.Settings;

public class LoginUtils {

    /**
     * Gestion style check checkbox
     */
    public static StateListDrawable createCheckboxDrawable(Context context, int colorSelected, int colorBorder, int size) {
        // CheckBoxStateDrawable tints whichever child is drawn with colorSelected while the
        // checked state is present.
        StateListDrawable stateListDrawable = new CheckBoxStateDrawable(colorSelected);

        // StateListDrawable uses the first entry that matches. The empty state set matches
        // everything, so it must be added after the checked entry.
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, createFieldCheckboxOnStateDrawable(context, size));
        stateListDrawable.addState(new int[] {}, createFieldCheckboxOffStateDrawable(context, colorBorder, size));

        return stateListDrawable;
    }

    private static Drawable createFieldCheckboxOnStateDrawable(Context context, int size) {
        final Resources resources = context.getResources();
        // The cast requires form_checkbox_on to be a bitmap resource. It is rescaled with
        // filtering to a size×size square in pixels.
        Bitmap cb = ((BitmapDrawable) resources.getDrawable(R.drawable.form_checkbox_on)).getBitmap();
        cb = Bitmap.createScaledBitmap(cb , size, size, true);
        // DENSITY_NONE stops BitmapDrawable from rescaling the bitmap for screen density, so it
        // stays exactly size pixels wide.
        cb.setDensity(Bitmap.DENSITY_NONE);
        BitmapDrawable checkbox = new BitmapDrawable(resources, cb);
        return checkbox;
    }

    private static GradientDrawable createFieldCheckboxOffStateDrawable(Context context, int color, int size) {
        GradientDrawable stateDrawable = new GradientDrawable();
        stateDrawable.setShape(GradientDrawable.RECTANGLE);
        // The unchecked look is a white square with 2dp rounded corners and a 1dp border in the
        // given colour, sized to match the checked bitmap.
        stateDrawable.setCornerRadius(UiUtils.convertDpToPixel(2, context));
        stateDrawable.setStroke(UiUtils.convertDpToPixel(1, context), color);
        stateDrawable.setColor(Color.WHITE);
        stateDrawable.setSize(size, size);
        return stateDrawable;
    }

    /**
     * Indique si les termes (CGU et Privacy) doivent être acceptés
     */
    public static boolean mustAcceptTerms() {
        return Settings.getGbsettingsLoginShouldacceptterms();
    }

    public static SpannableStringBuilder getSpannableTerms(String term) {
        final String tos = Languages.getLoginV3TOS();
        final String privacy = Languages.getLoginV3Privacy();
        // Both flags are taken before the replacement, since the placeholders no longer exist in
        // term afterwards.
        final boolean termsTosKeyContained = term.contains("[TOS]");
        final boolean termsPrivacyKeyContained = term.contains("[PRIVACY]");
        term = term.replace("[TOS]", tos);
        term = term.replace("[PRIVACY]", privacy);
        final SpannableStringBuilder sb = new SpannableStringBuilder(term);
        if (termsTosKeyContained) {
            int startPosTOS = term.indexOf(tos);
            if ( startPosTOS >= 0) {
                ClickableSpan cs = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens the policy screen on the terms page, using the clicked
                        // view's context.
                        RootPrivacyActivity.Companion.startActivity(view.getContext(), RootPrivacyActivity.PolicyFragmentType.TOS, false, false);
                    }
                };
                sb.setSpan(cs, startPosTOS, startPosTOS + tos.length(), 0);
            }
        }
        if (termsPrivacyKeyContained) {
            int startPosPrivacy = term.indexOf(privacy);
            if (startPosPrivacy >= 0) {
                ClickableSpan cs = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        RootPrivacyActivity.Companion.startActivity(view.getContext(), RootPrivacyActivity.PolicyFragmentType.PRIVACY, false, false);
                    }
                };
                sb.setSpan(cs, startPosPrivacy, startPosPrivacy + privacy.length(), 0);
            }
        }
        return sb;
    }

    /**
     * A StateListDrawable that also applies a colour filter as the state changes. isStateful
     * always returns true, so views forward their state to it.
     */
    private static class CheckBoxStateDrawable extends StateListDrawable {
        private int mOnColor;

        public CheckBoxStateDrawable(int onColor) {
            mOnColor = onColor;
        }

        @Override
        protected boolean onStateChange(int[] states) {
            if (states != null) {
                // Each entry of the state set is checked in turn: state_checked applies mOnColor
                // with SRC_ATOP, and any other entry clears the filter. The base call then picks
                // the matching child.
                for (int state : states) {
                    if (state == android.R.attr.state_checked) {
                        super.setColorFilter(mOnColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        super.clearColorFilter();
                    }
                }
            }
            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
