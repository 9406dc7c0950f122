/*
 * Slate login row showing a user photo and a title inside a container. The constructors only
 * inflate the layout, and the children are looked up in initUI. Until initUI has run, every getter
 * returns null.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;

public class SlateMenuELoginView extends RelativeLayout {
    private static final int LAYOUT_ID = R.layout.browsing_slate_login_layout;

    private LinearLayout viewContainer;
    private GBTextView viewTextTitle;
    private RoundedImageView viewImagePhoto;

    public SlateMenuELoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public SlateMenuELoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public SlateMenuELoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public void initUI(SlateBaseElementUIParams uiParams) {
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
        viewImagePhoto = (RoundedImageView) findViewById(R.id.iv_browsing_element_user_photo);
        viewContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);

        // The container takes its horizontal gravity from the params and is always centred
        // vertically.
        viewContainer.setGravity(uiParams.horizontalAlignGravity | Gravity.CENTER_VERTICAL);

        final int paddingRegular = getResources().getDimensionPixelSize(R.dimen.browsing_slate_classic_login_padding);
        // The login row uses its own padding and minimum-height dimens, so uiParams.cellHeight has
        // no effect here.
        setPadding(0, paddingRegular, 0, paddingRegular);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.browsing_slate_classic_login_min_height));
        viewImagePhoto.setImageRadius(1);
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    /**
     * Exposed as a plain ImageView even though the field is a RoundedImageView.
     */
    public ImageView getViewImagePhoto() {return viewImagePhoto; }

    public LinearLayout getViewContainer() {
        return viewContainer;
    }
}
