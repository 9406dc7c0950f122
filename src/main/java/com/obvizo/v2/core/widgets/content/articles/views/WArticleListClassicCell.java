/*
 * Classic list article cell: the constructors inflate the row into mContent, and findViews binds
 * the title, subtitle and image. initUI pads the content on all sides, sets up the title and
 * fonts, applies the widget's image shape, and, when thumbnails are on, sizes the image from its
 * thumbnail format.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WArticleListClassicCell extends WidgetCommonCell {
    private static final int ID = R.layout.widget_list_classic_cell;

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBImageView mImage;

    public WArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WArticleListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WArticleListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) this.findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) this.findViewById(R.id.cell_subtitle);
        mImage = (GBImageView) this.findViewById(R.id.cell_image);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters settings) {
        super.initUI(settings);

        // getDimensionPixelOffset truncates the dimension to whole pixels instead of rounding it.
        int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        mContent.setPadding(padding, padding, padding, padding);

        mItemTitleView.initWidgetUI(settings.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        mItemTitleView.getTitleView().setGBSettingsFont(settings.mTitleFont);
        mSubtitle.setGBSettingsFont(settings.mSubtitleFont);
        // The shape comes from the widget settings looked up by widget id, not from the parameters
        // object.
        mImage.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(settings.mWidgetId));

        //Configure icon size based on icon format
        ViewGroup.LayoutParams llp = mImage.getLayoutParams();

        // When thumbnails are off, neither the visibility nor the size of the image is changed
        // here.
        if (settings.mShowThumb) {
            mImage.setVisibility(VISIBLE);
            switch (settings.mThumbFormat) {
                // WIDE uses the separate rectangle width and height dimensions.
                case WIDE:
                    llp.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_w);
                    llp.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_h);

                    break;

                case SQUARE:
                // RATIO_43 falls through to SQUARE and gets the same square size, not a 4:3 box.
                case RATIO_43:
                    llp.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    llp.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    break;

                // Any other format keeps the size the layout already gave the image.
                default:
                    break;
            }

            // Setting the params back applies the new size; editing llp alone would not request a
            // new layout.
            mImage.setLayoutParams(llp);
        }
    }
}
