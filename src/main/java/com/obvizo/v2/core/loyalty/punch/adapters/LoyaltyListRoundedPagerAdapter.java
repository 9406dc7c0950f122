/*
 * Builds the pages of a ViewPager that shows loyalty punches as a grid of mNbColums by mNbLines
 * cells per page. The constructor reads the section settings once and prepares the on and off
 * visuals for the section's punch template. refreshPunchData must then supply the punched and
 * selected counts, because getCount and instantiateItem read them. instantiateItem fills each page
 * with cells from the three punch factories, and in the ICON and NUMBERS templates the last punch
 * is drawn with a gift icon. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * rebuilds every page.
 */
package com.obvizo.v2.core.loyalty.punch.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class LoyaltyListRoundedPagerAdapter extends PagerAdapter {

    private String mSectionid;

    /**
     * mNbLines is the number of rows per page; mNbTotalPunches is the number of punches on the
     * card, which stays zero until refreshPunchData sets it.
     */
    private int mNbLines;
    private int mNbTotalPunches;

    private int mNbColums;
    /**
     * Rows needed to show every punch; it equals mNbLines until refreshPunchData recomputes it.
     */
    private int mTotalNbLines;

    /**
     * Width and height in pixels of every cell.
     */
    private int mPunchesSize;
    /**
     * Padding inside icon cells, read from the app resources when the adapter is created.
     */
    private int PUNCH_ICON_PADDING = GBApplication.getAppResources().getDimensionPixelOffset(R.dimen.loyalty_list_punch_icon_margin);
    /**
     * Passed to TextView.setTextSize, which reads it in scaled pixels.
     */
    private int PUNCH_NUMBERS_TEXT_SIZE = 25;
    private boolean mIsSquareTemplate = false;
    /**
     * Punches whose index is below this count are drawn in the on state.
     */
    private int mNbSelectedPunches = 0;

    /**
     * In IMAGE these are the punch pictures and in ICON the tinted icon; NUMBERS leaves them
     * unset.
     */
    private Bitmap mIconOn;
    private Bitmap mIconOff;

    /**
     * Shared by every cell; they stay null in IMAGE, which never reads them.
     */
    private Drawable mBackgroundOn;
    private Drawable mBackgroundOff;

    private Typeface mNumberTextTypeFace;
    private int mNumberTextColorOn;
    private int mNumberTextColorOff;
    private SettingsConstants.LoyaltyPunchesTemplate mPunchTemplate = SettingsConstants.LoyaltyPunchesTemplate.NUMBERS;

    /**
     * Gift icon tinted with the on and off icon colors, drawn for the final punch.
     */
    private Bitmap mGiftIconOn;
    private Bitmap mGiftIconOff;

    public LoyaltyListRoundedPagerAdapter(String sectionId, int numberLines, int numberColums, int punchesSize) {
        mSectionid = sectionId;
        mNbLines = numberLines;
        mNbColums = numberColums;
        mPunchesSize = punchesSize;
        mTotalNbLines = mNbLines;
        mPunchTemplate = Settings.getGbsettingsSectionsPunchesTemplate(sectionId);
        // Square templates get rounded-rectangle backgrounds and keep IMAGE bitmaps uncropped; all
        // others get ovals and circle-cropped images.
        mIsSquareTemplate = Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.LOYALTY_LIST_SQUARE;
        switch (mPunchTemplate) {
            case IMAGE:
                mIconOn = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsPunchesImageonImageurl(sectionId));
                mIconOff = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsPunchesImageoffImageurl(sectionId));
                // A missing image falls back to a 1x1 bitmap, which starts fully transparent, so
                // the cell still gets a bitmap and stays blank.
                Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                mIconOn = mIconOn == null ? placeholder : mIconOn;
                mIconOff = mIconOff == null ? placeholder : mIconOff;
                if (!mIsSquareTemplate) {
                    mIconOn = UiUtils.getCircleBitmap(mIconOn);
                    mIconOff = UiUtils.getCircleBitmap(mIconOff);
                }
                break;
            case ICON:
                mBackgroundOn = generatePunchBackground(Settings.getGbsettingsSectionsPunchesBackgroundcoloron(sectionId), Settings.getGbsettingsSectionsPunchesBorderon(sectionId), mIsSquareTemplate);
                mBackgroundOff = generatePunchBackground(Settings.getGbsettingsSectionsPunchesBackgroundcoloroff(sectionId), Settings.getGbsettingsSectionsPunchesBorderoff(sectionId), mIsSquareTemplate);
                mIconOn = UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsPunchesIconImageurl(sectionId)), Settings.getGbsettingsSectionsPunchesIconcoloron(sectionId));
                mIconOff = UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsPunchesIconImageurl(sectionId)), Settings.getGbsettingsSectionsPunchesIconcoloroff(sectionId));
                break;

            // The icon on and off colors double as the number text colors.
            default: // NUMBERS
                mBackgroundOn = generatePunchBackground(Settings.getGbsettingsSectionsPunchesBackgroundcoloron(sectionId), Settings.getGbsettingsSectionsPunchesBorderon(sectionId), mIsSquareTemplate);
                mBackgroundOff = generatePunchBackground(Settings.getGbsettingsSectionsPunchesBackgroundcoloroff(sectionId), Settings.getGbsettingsSectionsPunchesBorderoff(sectionId), mIsSquareTemplate);
                mNumberTextTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsPunchesTextfontUrl(sectionId));
                mNumberTextColorOn = Settings.getGbsettingsSectionsPunchesIconcoloron(sectionId);
                mNumberTextColorOff = Settings.getGbsettingsSectionsPunchesIconcoloroff(sectionId);
                break;
        }
        // Built for every template, since ICON and NUMBERS both draw the final punch with it.
        Bitmap giftIconBitmap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.gift_icon));

        mGiftIconOn = UiUtils.createColoredBitmap(giftIconBitmap, Settings.getGbsettingsSectionsPunchesIconcoloron(mSectionid));
        mGiftIconOff = UiUtils.createColoredBitmap(giftIconBitmap, Settings.getGbsettingsSectionsPunchesIconcoloroff(mSectionid));
    }

    /**
     * Stores the counts and sets mTotalNbLines to the ceiling of punches divided by columns. For
     * example, 7 punches in 3 columns gives 2.33, which has a fraction, so 7/3+1 = 3 lines; 6
     * punches gives exactly 2.
     */
    public void refreshPunchData(int numberOfPunched, int numberOfSelectedPunches) {
        mNbTotalPunches = numberOfPunched;
        mNbSelectedPunches = numberOfSelectedPunches;

        boolean haveRestPunch = (mNbTotalPunches / (float) mNbColums) % 1.0f > 0;
        mTotalNbLines = haveRestPunch ? mNbTotalPunches / mNbColums + 1 : mNbTotalPunches / mNbColums;
    }

    @Override
    public int getCount() {
        // There is one page, plus one more for every full or partial page capacity beyond the
        // first. For example, 3 columns by 2 lines gives a capacity of 6; with 13 punches the
        // remainder goes 7, then 1, then -5, giving 3 pages. Zero punches still gives one page.
        int pageCapacity = mNbColums * mNbLines;
        int remain = mNbTotalPunches - pageCapacity;
        int pageNumber = 1;
        while (remain > 0) {
            pageNumber++;
            remain -= pageCapacity;
        }
        return pageNumber;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int margin = container.getResources().getDimensionPixelOffset(R.dimen.loyalty_list_punch_margin);
        int pageCapacity = mNbLines * mNbColums;

        TableLayout tlBackgroundLine = new TableLayout(container.getContext());
        tlBackgroundLine.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        tlBackgroundLine.setGravity(Gravity.CENTER);

        // Index of the first punch on this page; cells run row by row from here, so with a
        // capacity of 6, page 1 starts at punch 6.
        int index = position * pageCapacity;

        for (int line = 0; line < mNbLines; line++) {
            TableRow tr = new TableRow(container.getContext());
            tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tr.setGravity(Gravity.CENTER);

            for (int col = 0; col < mNbColums; col++) {
                boolean stopAtLimit = false;
                View shape;
                switch (mPunchTemplate) {
                    case IMAGE:
                        shape = getImagePunch(container.getContext(), index);
                        break;
                    case ICON:
                        shape = getIconPunch(container.getContext(), index);
                        break;
                    // NUMBERS draws numbered text cells, except for the final punch, which goes
                    // through getIconPunch to get the gift icon.
                    default:
                        if (index + 1 == mNbTotalPunches) {
                            shape = getIconPunch(container.getContext(), index);
                        } else {
                            shape = getNumberPunch(container.getContext(), index);
                        }
                        break;
                }

                // Each cell is an mPunchesSize square with the same margin on all four sides.
                TableRow.LayoutParams rowParams = new TableRow.LayoutParams();
                rowParams.width = mPunchesSize;
                rowParams.height = mPunchesSize;
                rowParams.setMargins(margin, margin, margin, margin);

                // After this increment, index counts the cells placed so far, including this one,
                // and the end checks compare it with the total.
                index++;
                // The last punch alone on its row: nothing else to place on it
                if (index == mNbTotalPunches && col == 0) {
                    stopAtLimit = true;
                }

                shape.setLayoutParams(rowParams);
                tr.addView(shape);
                if (stopAtLimit) {
                    break;
                }
            }
            tlBackgroundLine.addView(tr);
            // Once the punches run out, rows stop here when shouldHaveEmptyLines is true.
            // Otherwise the loop runs to mNbLines rows, and those rows hold blank cells, because
            // every factory returns an empty view for an index past the total.
            if (index >= mNbTotalPunches && shouldHaveEmptyLines()) {
                break;
            }
        }
        // The page view is also the key returned to the pager, which is what isViewFromObject
        // compares against.
        container.addView(tlBackgroundLine);
        return tlBackgroundLine;
    }

    /**
     * True when there is more than one page, or when the punches need more rows than one page
     * holds.
     */
    public boolean shouldHaveEmptyLines() {
        return (getCount() > 1 || mTotalNbLines > mNbLines);
    }

    public int getTotalNbLines() {
        return mTotalNbLines;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Both shapes use the given fill color and stroke color.
     */
    private Drawable generatePunchBackground(int backgroundColor, int strokeColor, boolean isSquare) {
        return isSquare ? generateSquareBackground(backgroundColor, strokeColor) : generateCircleBackground(backgroundColor, strokeColor);
    }

    private Drawable generateCircleBackground(int backgroundColor, int strokeColor) {
        return UiUtils.createOvalBackground(backgroundColor, strokeColor);
    }

    private Drawable generateSquareBackground(int backgroundColor, int strokeColor) {
        return UiUtils.createRoundedBackground(backgroundColor, strokeColor, false);
    }

    /**
     * Past the total, this returns a bare ImageView with no background, which only holds the grid
     * slot. Every other punch picks on or off by the selected count, and the final punch shows the
     * gift icon, lit only when all punches are selected. For example, with 10 punches and 9
     * selected, index 8 is on and index 9 shows the gift off.
     */
    private View getIconPunch(Context context, int index) {
        ImageView punchImage = new ImageView(context);
        Drawable background;
        Bitmap iconBitmap;
        if (index < mNbTotalPunches) {

            if (index + 1 < mNbTotalPunches) {
                if (index < mNbSelectedPunches) {
                    background = mBackgroundOn;
                    iconBitmap = mIconOn;
                } else {
                    background = mBackgroundOff;
                    iconBitmap = mIconOff;
                }
            } else if (mNbSelectedPunches == mNbTotalPunches) {
                background = mBackgroundOn;
                iconBitmap = mGiftIconOn;
            } else {
                background = mBackgroundOff;
                iconBitmap = mGiftIconOff;
            }

            punchImage.setBackground(background);
            punchImage.setImageBitmap(iconBitmap);
            punchImage.setPadding(PUNCH_ICON_PADDING, PUNCH_ICON_PADDING, PUNCH_ICON_PADDING, PUNCH_ICON_PADDING);
        }
        return punchImage;
    }

    /**
     * Sets the image only, with no background or padding; a cell past the total stays empty.
     */
    private View getImagePunch(Context context, int index) {
        ImageView punchImage = new ImageView(context);
        if (index < mNbTotalPunches) {
            if (index < mNbSelectedPunches) {
                punchImage.setImageBitmap(mIconOn);
            } else {
                punchImage.setImageBitmap(mIconOff);
            }
        }
        return punchImage;
    }

    /**
     * The label is one-based, so index 0 shows "1"; a cell past the total is an empty TextView.
     */
    private View getNumberPunch(Context context, int index) {
        TextView punchText = new TextView(context);
        if (index < mNbTotalPunches) {
            if (index < mNbSelectedPunches) {
                punchText.setBackground(mBackgroundOn);
                punchText.setTextColor(mNumberTextColorOn);
            } else {
                punchText.setBackground(mBackgroundOff);
                punchText.setTextColor(mNumberTextColorOff);
            }
            punchText.setTypeface(mNumberTextTypeFace);
            punchText.setTextSize(PUNCH_NUMBERS_TEXT_SIZE);
            punchText.setText(String.valueOf(index + 1));
            punchText.setGravity(Gravity.CENTER);
        }
        return punchText;
    }
}
