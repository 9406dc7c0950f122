/*
 * Provides one row of the chat user search list, built on CommonCell2 with the user layout
 * inflated into the base cell's content container. The owner must call initUI once after
 * construction and before refresh, because initUI looks up the name and icon views that refresh
 * writes to. initUI applies base cell styling, the section's right-to-left flag, the picture
 * template and the name font. refresh then binds one user each time the row is reused.
 */
package com.obvizo.v2.core.chat.search.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ChatListClassicSearchCell extends CommonCell2 {

    SettingsConstants.TemplateType templateType;

    //region UI Vars
    private static final int ID = R.layout.chat_user_list_cell;

    protected TextView mName;

    public RoundedImageView mIcon;
    //endregion UI Vars

    //region Constructors
    public ChatListClassicSearchCell(final Context pContext) {
        super(pContext);
        // The row layout is attached inside the base class's mContent container, not directly to
        // this view, so the base cell's border and divider wrap it.
        LayoutInflater.from(pContext).inflate(ID, mContent, true);
    }

    public ChatListClassicSearchCell(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        LayoutInflater.from(pContext).inflate(ID, mContent, true);
    }

    public ChatListClassicSearchCell(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        LayoutInflater.from(pContext).inflate(ID, mContent, true);
    }
    //endregion Constructors


    public void initUI(final Typeface pNameTypeface, final int pNameSize,
                       final int pNameColor, final int pCellBackgroundColor,
                        final int pBorderColor,
                        final SettingsConstants.SeparatorType pDividerType, final int pDividerColor,
                        final String pSectionId, final SettingsConstants.TemplateType templateType) {
        // Base styling (border, separator and background) is applied before the child views are
        // looked up and styled.
        super.initUI(pBorderColor, pDividerType, pDividerColor, pSectionId, pCellBackgroundColor);


        mName = findViewById(R.id.user_name);
        mIcon = findViewById(R.id.user_icon_round);

        final GBRelativeLayout layout = findViewById(R.id.user_container_cell);
        layout.setIsRtl(Settings.getGbsettingsSectionsIsrtl(pSectionId));

        this.templateType = templateType;
        // SQUARE sets radius 0 and NO_PIC removes the icon from layout. ROUNDED uses radius 1 and
        // also resizes the icon, while any other template only sets radius 1 and keeps the
        // layout's size.
        switch(templateType){
            case CHAT_LIST_SQUARE:
                mIcon.setImageRadius(0);
                break;
            case CHAT_LIST_NO_PIC:
                mIcon.setVisibility(View.GONE);
                break;
            case CHAT_LIST_ROUNDED:
                mIcon.setImageRadius(1);
                setRoundedImageDimensions();
                break;
            default:
                mIcon.setImageRadius(1);
        }
        mName.setTextColor(pNameColor);
        mName.setTypeface(pNameTypeface);
        // TextView.setTextSize with one argument treats the value as scaled pixels (sp).
        mName.setTextSize(pNameSize);

    }

    private void setRoundedImageDimensions() {
        // Only the left padding is set, using the common padding dimension.
        setCustomPadding(getResources().getDimensionPixelSize(R.dimen.common_padding), 0, 0, 0);
        int imageSize = getResources().getDimensionPixelSize(R.dimen.chat_list_cell_rounded_icon_size);
        // This cast requires the icon's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
        imageParams.height = imageSize;
        imageParams.width = imageSize;
        mIcon.setLayoutParams(imageParams);
    }

    public void refresh(GBUserChat pItem, final Bitmap pDefaultIcon) {

        // A null item leaves the text and image that a recycled row already shows.
        if (pItem != null) {
            mName.setText(pItem.getName());

            // The icon is hidden for the template without pictures
            if (mIcon.getVisibility() == View.VISIBLE) {
                // Hands the section's default bitmap to the loader along with the photo URL.
                DataManager.instance().loadItemImage(pItem.getUrlPhoto(), mIcon, pDefaultIcon);
            }
        }
    }

}
