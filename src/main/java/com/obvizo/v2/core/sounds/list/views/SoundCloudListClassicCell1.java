/*
 * Builds a list cell for a SoundCloud entry that shows an author name, track and follower counts
 * with icons, a thumbnail and a follow button. Each constructor inflates the cell's own layout
 * into the cell_content container of the CommonCell2 base. initUI then looks up the child views
 * and styles them from a SoundCloudClassicCelll1UIParameters object, and the getters hand those
 * views to the code that binds data. The nested parameters class runs the shared section setup,
 * then turns two vector icons into bitmaps tinted with the subtitle colour, so the cell only has
 * to assign them. The view fields stay null until initUI has run.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;

public class SoundCloudListClassicCell1 extends CommonCell2 {

    private final static int ID = R.layout.sound_cloud_list_cell1;

    private GBTextView mAuthor;
    private GBTextView mNbTracks;
    private GBTextView mNbFollowers;
    private GBTextView mSeparator;
    private ImageView mThumbnail;
    private ImageView mNbTracksIcon;
    private ImageView mNbFollowersIcon;
    private ImageView mFollowBtn;

    /**
     * The layout is inflated with attachToRoot true, so its views become children of cell_content
     * and later findViewById calls on this cell reach them; the other two constructors repeat the
     * same steps.
     */
    public SoundCloudListClassicCell1(Context context) {
        super(context);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, cellcontent, true);
    }

    public SoundCloudListClassicCell1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, cellcontent, true);
    }

    public SoundCloudListClassicCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, cellcontent, true);
    }

    /**
     * Must be called after construction, because it looks up the views inflated there. The base
     * initUI and the common padding are applied before this cell's own views are styled.
     */
    public void initUI(SoundCloudClassicCelll1UIParameters uiParameters) {

        super.initUI(uiParameters);
        this.addCommonPadding();

        mAuthor = findViewById(R.id.pageinfos_author);
        mNbTracks = findViewById(R.id.pageinfos_nbtracks);
        mNbFollowers = findViewById(R.id.pageinfos_followers);
        mSeparator = findViewById(R.id.pageinfos_separator);
        mThumbnail = findViewById(R.id.pageinfos_thumbnail);
        mNbTracksIcon = findViewById(R.id.pageinfos_nbtracks_icon);
        mNbFollowersIcon = findViewById(R.id.pageinfos_followers_icon);
        mFollowBtn = findViewById(R.id.pageinfos_follow_btn);

        setBackgroundColor(uiParameters.mCellBackgroundColor);
        mAuthor.setGBSettingsFont(uiParameters.mTitleFont);
        // The author line is drawn at 1.3 times the configured title font size, so a size of 20
        // becomes 26.
        mAuthor.setTextSize(uiParameters.mTitleFont.getSize() * 1.3f);

        mSeparator.setGBSettingsFont(uiParameters.mSubtitleFont);
        mNbTracks.setGBSettingsFont(uiParameters.mSubtitleFont);
        mNbFollowers.setGBSettingsFont(uiParameters.mSubtitleFont);

        mNbTracksIcon.setImageBitmap(uiParameters.nbTracksDrawable);
        mNbFollowersIcon.setImageBitmap(uiParameters.nbFollowersDrawable);

        // Gravity is changed only for right-to-left sections; in any other case the gravity from
        // the layout stays.
        if (uiParameters.mIsRtl) {
            mAuthor.setGravity(Gravity.RIGHT);
            ((LinearLayout)findViewById(R.id.soundcloud_infos_text_container)).setGravity(Gravity.RIGHT);
        }
    }

    public GBTextView getAuthor() {
        return mAuthor;
    }

    public GBTextView getNbTracks() {
        return mNbTracks;
    }

    public GBTextView getNbFollowers() {
        return mNbFollowers;
    }

    public ImageView getThumbnail() {
        return mThumbnail;
    }

    public ImageView getFollowBtn() {
        return mFollowBtn;
    }

    public static class SoundCloudClassicCelll1UIParameters extends CommonListCellBaseUIParameters {

        public Bitmap nbTracksDrawable;
        public Bitmap nbFollowersDrawable;

        /**
         * Returns this same object with the icon bitmaps filled in, so the call can be chained.
         */
        @Override
        public SoundCloudClassicCelll1UIParameters generateParameters(String sectionId) {
            // The inherited section settings are generated before mSubtitleFont is read for the
            // tint colour.
            super.generateParameters(sectionId);
            int subtitleColor = mSubtitleFont.getColor();

            // Each icon is first rasterised from its vector resource and then replaced by the
            // result of colouring it with the subtitle colour, so the icons match the count text
            // beside them.
            nbTracksDrawable = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_nbtracks));
            nbTracksDrawable = UiUtils.createColoredBitmap(nbTracksDrawable, subtitleColor);

            nbFollowersDrawable = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_big_followers));
            nbFollowersDrawable = UiUtils.createColoredBitmap(nbFollowersDrawable, subtitleColor);

            return this;
        }
    }
}
