/*
 * Static factories read a colour for the section from NavbarSettings, fetch the icon bitmap
 * through DataManager and pass it to initIcon, which replaces any child with a padded ImageView
 * and makes the button a square. initUI does the same with a single-line text view whose width
 * wraps its text. Each init method clears the other mode's view field, so setSelected swaps
 * bitmaps only on an icon button built with a selected bitmap. Both init methods set
 * LinearLayout.LayoutParams on the button itself, which suit a LinearLayout parent, and setEnabled
 * dims a disabled button.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

/**
 * A button of the navbar: an icon of the app's icon set coloured with the section's navbar button
 * colour, or a text. A button made with a second icon shows it while it is selected (e.g. add /
 * remove from bookmarks).
 */
public class CommonNavbarButton extends FrameLayout {

    /**
     * Set by initIcon and cleared by initUI; while null the button shows text and setSelected
     * leaves the image alone.
     */
    private ImageView mIconView;
    /**
     * Set by initUI and cleared by initIcon; createTextButton reaches into it after initUI to set
     * the text size.
     */
    private GBTextView mTextView;
    /**
     * Kept so that setSelected(false) can restore the first bitmap without fetching it again.
     */
    private Bitmap mNormalIcon;
    /**
     * Null for every factory except the two-icon createButton; while null, selecting the button
     * changes no image.
     */
    private Bitmap mSelectedIcon;

    /**
     * None of the constructors adds a child: the button is empty until initIcon or initUI runs, as
     * each factory does before returning.
     */
    public CommonNavbarButton(Context context) {
        super(context);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     * Factories
     */

    public static CommonNavbarButton createBackButton(Context context, String sectionId) {
        // A valid back image from the section settings takes priority over the icon set's "back"
        // icon.
        GBSettingsImage backIcon = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(sectionId);
        int color = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(sectionId);
        CommonNavbarButton button = new CommonNavbarButton(context);
        // A coloured image keeps its own colours; otherwise the back-button colour is applied as
        // an SRC_IN tint, so every opaque pixel takes that colour and keeps its alpha.
        if (backIcon != null && backIcon.isValid()) {
            button.initIcon(DataManager.instance().getSettingsBitmap(backIcon.getImageUrl()), null, backIcon.isColored() ? null : color, "back");
        } else {
            // The colour travels inside the GBIcon request, and no tint is passed for this bitmap.
            button.initIcon(getIcon("back", color), null, null, "back");
        }
        return button;
    }

    /**
     * Back button of the screens opened with a cover transition: they go down, so it points down.
     */
    public static CommonNavbarButton createDetailsBackButton(Context context, String sectionId) {
        // Uses the back-button colour, as the close button does; the other single-icon factories
        // use the general button-icon colour.
        return createIconButton(context, "back_details", NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(sectionId));
    }

    public static CommonNavbarButton createCloseButton(Context context, String sectionId) {
        return createIconButton(context, "close", NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(sectionId));
    }

    public static CommonNavbarButton createMenuButton(Context context, String sectionId) {
        return createIconButton(context, "menu", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createOverflowButton(Context context, String sectionId) {
        return createIconButton(context, "overflow", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createNextButton(Context context, String sectionId) {
        return createIconButton(context, "next", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createPreviousButton(Context context, String sectionId) {
        return createIconButton(context, "previous", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createOkButton(Context context, String sectionId) {
        return createIconButton(context, "ok", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createFilterButton(Context context, String sectionId) {
        return createIconButton(context, "filter", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createSettingsButton(Context context, String sectionId) {
        return createIconButton(context, "settings", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createSettingsFilledButton(Context context, String sectionId) {
        return createIconButton(context, "settings_filled", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createShareButton(Context context, String sectionId) {
        return createIconButton(context, "share", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static CommonNavbarButton createSpamButton(Context context, String sectionId) {
        return createIconButton(context, "spam", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    /**
     * Button with the named icon of the app's icon set.
     */
    public static CommonNavbarButton createButton(Context context, String sectionId, String iconName) {
        return createIconButton(context, iconName, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    /**
     * Button showing the second icon while it is selected.
     */
    public static CommonNavbarButton createButton(Context context, String sectionId, String iconName, String selectedIconName) {
        int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
        CommonNavbarButton button = new CommonNavbarButton(context);
        // Both bitmaps are fetched in the same colour, and the content description is the normal
        // icon's name.
        button.initIcon(getIcon(iconName, color), getIcon(selectedIconName, color), null, iconName);
        return button;
    }

    /**
     * Button showing a text, in the navbar button colour.
     *
     * @param textSize in sp
     */
    public static CommonNavbarButton createTextButton(Context context, String sectionId, String text, int textSize) {
        CommonNavbarButton button = new CommonNavbarButton(context);
        // The text view exists only after initUI, so the size is set afterwards; the null font
        // keeps GBTextView's default font.
        button.initUI(text, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        button.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return button;
    }

    private static CommonNavbarButton createIconButton(Context context, String iconName, int color) {
        CommonNavbarButton button = new CommonNavbarButton(context);
        // No selected bitmap and no tint: the icon-set bitmap is shown as fetched.
        button.initIcon(getIcon(iconName, color), null, null, iconName);
        return button;
    }

    private static Bitmap getIcon(String iconName, int color) {
        // The name and the colour reach DataManager together in a new GBIcon on each call.
        return DataManager.instance().getSettingsIcon(new GBIcon(iconName, color));
    }

    /*
     * UI
     */

    /**
     * Makes the button a text button.
     *
     * @param font the font of the text; null keeps the default font in the given colour
     */
    public void initUI(String text, int textColor, GBSettingsFont font) {
        // Removes a child from an earlier init call, so calling init twice still leaves a single
        // child.
        removeAllViews();
        // Cleared so that setSelected stops swapping bitmaps on what is now a text button.
        mIconView = null;

        mTextView = new GBTextView(getContext());
        if (font != null) {
            mTextView.setGBSettingsFont(font);
        }
        mTextView.setTextColor(textColor);
        mTextView.setText(text);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        // Horizontal padding only; the view fills the button's height and Gravity.CENTER centres
        // the text vertically.
        int padding = getResources().getDimensionPixelSize(R.dimen.navbar_common_button_icon_padding);
        mTextView.setPadding(padding, 0, padding, 0);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Width wraps the text and height follows the parent, replacing any params an earlier init
        // set.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The visible text is also what accessibility services read.
        setContentDescription(text);
    }

    private void initIcon(Bitmap normalIcon, Bitmap selectedIcon, Integer tintColor, String description) {
        removeAllViews();
        mTextView = null;
        // Stored for setSelected, which switches between these two bitmaps.
        mNormalIcon = normalIcon;
        mSelectedIcon = selectedIcon;

        mIconView = new ImageView(getContext());
        // FIT_CENTER inside equal padding shrinks the bitmap into the square and keeps its aspect
        // ratio.
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.navbar_common_button_icon_padding);
        mIconView.setPadding(padding, padding, padding, padding);
        mIconView.setImageBitmap(normalIcon);
        // A null tint leaves the bitmap's own colours.
        if (tintColor != null) {
            mIconView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        addView(mIconView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Square of navbar_action_button_size on both sides, unlike the text button, whose width
        // wraps its text.
        int size = getResources().getDimensionPixelSize(R.dimen.navbar_action_button_size);
        setLayoutParams(new LinearLayout.LayoutParams(size, size));
        // The factories pass the icon name, e.g. "back" or "close", and that string is what screen
        // readers read.
        setContentDescription(description);
    }

    @Override
    public void setSelected(boolean selected) {
        // The view state is updated first; the bitmap swap below is extra.
        super.setSelected(selected);
        // Text buttons and single-icon buttons only get the framework state; a two-icon button
        // shows the second bitmap while selected and the first otherwise.
        if (mIconView != null && mSelectedIcon != null) {
            mIconView.setImageBitmap(selected ? mSelectedIcon : mNormalIcon);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button is drawn at half opacity and enabling restores 1, overwriting any
        // alpha set elsewhere on the view.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
