/*
 * Shows the detail screen for one cached SoundCloud item inside a section. newInstance stores only
 * the section id and the item id in the fragment arguments. onCreate looks the item up in
 * DataManager's detail cache and, if it is gone, sends the user back to the root. onCreateView
 * inflates the layout and, only when the item was found, styles the texts and icons from the
 * section's detail settings, then fills them with the item's counts, duration, age, title and
 * cover. The item itself is never put in the bundle, so the cache lookup has to succeed each time
 * the fragment is recreated.
 */
package com.obvizo.v2.core.sounds.detail.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;

public class SoundCloudDetailFragment extends Fragment {

    /**
     * Section whose Settings supply the colors, fonts, sizes and navbar offset used in
     * onCreateView.
     */
    private String mSectionId;
    /**
     * Looked up from the cache by mSoundId. It stays null when there are no arguments or the cache
     * no longer holds the id, and both onCreate and onCreateView check it.
     */
    private GBSoundCloud mSound;
    private String mSoundId;

    /**
     * Reads both ids back from the arguments and resolves the item. It runs again in onCreate, so
     * a fragment that the system recreates from its saved arguments reloads the item.
     */
    private void recoverBundle(Bundle bundle) {
        if(bundle != null) {
            mSectionId = bundle.getString("section_id");
            mSoundId = bundle.getString("sound");
            mSound = (GBSoundCloud) DataManager.instance().getItemFromCacheForDetails(mSoundId);
        }
    }

    /**
     * When the constructor runs, no arguments have been attached yet, so getArguments() returns
     * null and the guard skips the lookup. The real load happens in onCreate.
     */
    public SoundCloudDetailFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Only sound.getId() is stored, so sound must be non-null, and that id must still be in
     * DataManager's detail cache when onCreate runs.
     */
    public static SoundCloudDetailFragment newInstance(String sectionId, GBSoundCloud sound) {
        SoundCloudDetailFragment fragment = new SoundCloudDetailFragment();
        Bundle args = new Bundle();
        args.putString("section_id", sectionId);
        args.putString("sound", sound.getId());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recoverBundle(getArguments());

        if(mSound == null) {
            // Current sound is no longer in the cache
            GBLinksManager.instance().navigateToRoot(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sound_cloud_detail_classic_fragment, container, false);
        if(mSound == null) {
            // Current sound is no longer in the cache, navigation to root is already under way
            return rootView;
        }
        ImageView background = (ImageView) rootView.findViewById(R.id.souncloud_main_background);
        ImageView souncloudBackground = (ImageView) rootView.findViewById(R.id.souncloud_cover_background);
        TextView souncloudTitle = (TextView) rootView.findViewById(R.id.soundcloud_title);
        RoundedImageView souncloudThumb = (RoundedImageView) rootView.findViewById(R.id.soundcloud_thumb);
        View souncloudOverlay = rootView.findViewById(R.id.souncloud_cover_overlay);
        TextView souncloudPlayCount = (TextView) rootView.findViewById(R.id.soundcloud_play_count);
        TextView souncloudSeparator1 = (TextView) rootView.findViewById(R.id.soundcloud_separator1);
        TextView souncloudLikeCount = (TextView) rootView.findViewById(R.id.soundcloud_like_count);
        TextView souncloudSeparator2 = (TextView) rootView.findViewById(R.id.soundcloud_separator2);
        TextView souncloudDuration = (TextView) rootView.findViewById(R.id.soundcloud_duration);
        TextView souncloudSeparator3 = (TextView) rootView.findViewById(R.id.soundcloud_separator3);
        TextView souncloudDate = (TextView) rootView.findViewById(R.id.soundcloud_ago);
        ImageView souncloudPlayIcon = (ImageView) rootView.findViewById(R.id.soundcloud_play_icon);
        ImageView souncloudLikeIcon = (ImageView) rootView.findViewById(R.id.soundcloud_like_icon);
        ViewGroup souncloudThumbContainer = (ViewGroup) rootView.findViewById(R.id.thumb_container);
        // The cast requires the thumb container's parent to be a RelativeLayout. Setting the top
        // margin to the collapsed navbar height keeps the thumb clear of the navbar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) souncloudThumbContainer.getLayoutParams();
        params.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        souncloudThumbContainer.setLayoutParams(params);
        int subTitleColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        Typeface subTffont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));
        int titleFontColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        int titleFontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        Typeface tffont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId));
        // Fixed at 14, while the title uses the size from Settings. TextView.setTextSize(float)
        // reads the value in scaled pixels, so the separators and stat labels follow the user's
        // font scale.
        int subFontSize = 14;

        souncloudSeparator1.setTextColor(subTitleColor);
        souncloudSeparator1.setTypeface(subTffont);
        souncloudSeparator1.setTextSize(subFontSize);

        souncloudSeparator2.setTextColor(subTitleColor);
        souncloudSeparator2.setTypeface(subTffont);
        souncloudSeparator2.setTextSize(subFontSize);

        souncloudSeparator3.setTextColor(subTitleColor);
        souncloudSeparator3.setTypeface(subTffont);
        souncloudSeparator3.setTextSize(subFontSize);

        souncloudPlayCount.setTextColor(subTitleColor);
        souncloudPlayCount.setTypeface(subTffont);
        souncloudPlayCount.setTextSize(subFontSize);

        souncloudLikeCount.setTextColor(subTitleColor);
        souncloudLikeCount.setTypeface(subTffont);
        souncloudLikeCount.setTextSize(subFontSize);

        souncloudDuration.setTextColor(subTitleColor);
        souncloudDuration.setTypeface(subTffont);
        souncloudDuration.setTextSize(subFontSize);

        souncloudDate.setTextColor(subTitleColor);
        souncloudDate.setTypeface(subTffont);
        souncloudDate.setTextSize(subFontSize);

        // Counts are written as plain decimal strings, so a playback count of 1234 shows as "1234"
        // with no grouping or abbreviation.
        souncloudPlayCount.setText(String.valueOf(mSound.getPlaybackCount()));
        souncloudLikeCount.setText(String.valueOf(mSound.getNbFavoritings()));
        souncloudDuration.setText(Utils.milliSecondsToTimer(mSound.getDuration()));
        souncloudDate.setText(mSound.getAgoString());

        // Both vector icons are turned into bitmaps and then recolored with the subtitle color, so
        // they match the stat text beside them.
        Bitmap souncloudLike_Icon = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_favbutton));
        Bitmap souncloudPlay_Icon = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_playdetail));

        souncloudPlay_Icon = UiUtils.createColoredBitmap(souncloudPlay_Icon, subTitleColor);
        souncloudLike_Icon = UiUtils.createColoredBitmap(souncloudLike_Icon, subTitleColor);

        souncloudPlayIcon.setImageBitmap(souncloudPlay_Icon);
        souncloudLikeIcon.setImageBitmap(souncloudLike_Icon);
        // The image drawable is set over a gradient or solid background built from the section's
        // settings, so that color shows wherever the image is absent or transparent.
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
        String coverUrl = mSound.getCover300();
        // The same cover URL feeds both this large background and the rounded thumb below. Only
        // the thumb call passes a fallback bitmap from resources.
        DataManager.instance().loadItemImage(coverUrl, souncloudBackground, null, false, true, true);
        // Gives the overlay the section's list background color, combined with the section's
        // configured opacity.
        souncloudOverlay.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
        souncloudThumb.setImageRadius(1);
        DataManager.instance().loadItemImage(mSound.getCover300(), souncloudThumb, DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_default));
        // The title takes its size, typeface and color from the title settings, kept separate from
        // the subtitle styling used for the stats.
        souncloudTitle.setTextSize(titleFontSize);
        souncloudTitle.setTypeface(tffont);
        souncloudTitle.setTextColor(titleFontColor);
        souncloudTitle.setText(mSound.getTitle());

      return rootView;
    }
}
