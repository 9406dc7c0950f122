package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.views.common.CommonMenuECopyrightView;

public class SlateMenuECopyrightView extends CommonMenuECopyrightView {
    public SlateMenuECopyrightView(Context context) {
        super(context);
    }
    public SlateMenuECopyrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SlateMenuECopyrightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initUI(SlateCopyrightUIParams uiParams) {
        super.initUI();
        getViewTextTitle().setGravity(uiParams.horizontalAlignGravity);

        final int paddingRegular = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        // Padding is applied to the top and bottom only, with 0 on the sides.
        setPadding(0, paddingRegular, 0, paddingRegular);
        setMinimumHeight(uiParams.cellHeight);
    }

    public static class SlateCopyrightUIParams extends SlateBaseElementUIParams {
        @Override
        public SlateCopyrightUIParams generateParameters(GBBrowsingModeType browsingModeType, BrowsingElementLocation location) {
            // The cast succeeds because the parent method returns this, which is already a
            // SlateCopyrightUIParams.
            return (SlateCopyrightUIParams)super.generateParameters(browsingModeType, location);
        }
    }
}
