/*
 * Builds one row of a bottom action sheet from a navbar element. The constructors inflate the row
 * layout into the view itself. iniUI then finds the icon and title children, stores the element,
 * and fills in the icon, font, title and pressed-state background. Because the child fields are
 * only set inside iniUI, it must run before anything that reads mIconImageView or mTitleTextView,
 * including setItemIcon and subclass refreshes. iniUICancelButton is a separate setup that does
 * not use those fields. The static generateActionView chooses which class of row to build from the
 * element's type and link type.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIcon;

/**
 * This is the view that represent a cell of the GBActionsheet.
 */
public class GBBottomSheetCell extends LinearLayout {

    protected GBNavbarElement mNavbarElement;
    protected RoundedImageView mIconImageView;
    protected GBTextView mTitleTextView;

    public GBBottomSheetCell(Context context) {
        super(context);
        inflateViews();
    }

    public GBBottomSheetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public GBBottomSheetCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    /**
     * Every constructor calls this, so a subclass override still runs during construction. The
     * layout's children are attached directly to this horizontal LinearLayout.
     */
    protected void inflateViews()
    {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.bottom_sheet_button, this);
    }

    /**
     * The child views are looked up here and not in the constructor, so the fields stay null until
     * this method has run.
     */
    public void iniUI(GBNavbarElement _elt)
    {
        mIconImageView = (RoundedImageView) findViewById(R.id.icon);
        mTitleTextView = (GBTextView) findViewById(R.id.title);

        mNavbarElement = _elt;

        // The element must be stored first, because setItemIcon reads mNavbarElement and not the
        // parameter.
        setItemIcon();

        mTitleTextView.setGBSettingsFont(_elt.getTitleFont());
        mTitleTextView.setText(_elt.getTitle());

        setBackground(UiUtils.createButtonBackgroundWithPressedState(_elt.getBackgroundColor(), false));
    }

    /**
     * The radius is reset to 0 here because the profile subclass sets it to 1 for avatars and
     * falls back to this method to show the plain icon again.
     */
    protected void setItemIcon()
    {
        mIconImageView.setImageRadius(0);
        // With no element or no icon, only the radius changes and the image view keeps whatever it
        // showed before.
        if (mNavbarElement != null && mNavbarElement.getIcon() != null)
        {
            mIconImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(mNavbarElement.getIcon().getImageUrl()));

            // Only icons not marked as colored are tinted with the element's icon color; colored
            // icons keep their own pixels.
            if (mNavbarElement.getIcon().isColored() == false)
            {
                mIconImageView.setColorFilter(mNavbarElement.getIconColor());
            }
        }
    }

    /**
     * Uses local lookups and never stores the element, so it works without iniUI; the parameter
     * shadows the field of the same name. The close icon is built in the element's icon color and
     * tinted with it again, and the title is the localized cancel text.
     */
    public void iniUICancelButton(GBNavbarElement mNavbarElement) {
        ImageView ImageView = (ImageView)findViewById(R.id.icon);
        GBTextView TitleTextView = (GBTextView)findViewById(R.id.title);

        GBIcon cancelIcon = new GBIcon("close_big", mNavbarElement.getIconColor());
        ImageView.setImageDrawable( new BitmapDrawable(DataManager.instance().getSettingsIcon(cancelIcon)));
        ImageView.setColorFilter(mNavbarElement.getIconColor());

        TitleTextView.setGBSettingsFont(mNavbarElement.getTitleFont());
        TitleTextView.setText(Languages.getCancel());

        setBackground(UiUtils.createButtonBackgroundWithPressedState(mNavbarElement.getBackgroundColor(), false));
    }

    /**
     * Picks a row class: a link element whose link type is logout gives a logout cell, and any
     * other link type gives a plain cell. A profile element gives a profile cell. A link element
     * with no navigation, any other type, a null element or a null type falls through to a plain
     * cell. The caller still has to call iniUI.
     */
    public static GBBottomSheetCell generateActionView(Context context, GBNavbarElement elt) {
        if (elt != null && elt.getType() != null)
        {
            switch (elt.getType())
            {
                case NAVBAR_ELEMENT_LINK: {

                    if (elt.getLinkNavigation() != null)
                    {
                        switch (elt.getLinkNavigation().getType()) {

                            case GBLINK_TYPE_ACTION_LOGOUT: {
                                return new GBBottomSheetLogoutCell(context);
                            }

                            default: {
                                return new GBBottomSheetCell(context);
                            }
                        }
                    }
                    break;
                }

                case NAVBAR_ELEMENT_PROFILE: {
                    return new GBBottomSheetProfileCell(context);
                }

                default: {
                    break;
                }
            }
        }

        return new GBBottomSheetCell(context);
    }
}
