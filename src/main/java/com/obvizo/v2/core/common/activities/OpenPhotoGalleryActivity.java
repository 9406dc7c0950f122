/*
 * Shows a full-screen, swipeable gallery of images handed over in the launching intent. It opens
 * with a slide-and-zoom animation worked out from where the tapped image sat on the calling
 * screen, and closes through a button or a vertical drag on the image. onCreate reads the start
 * index and image list, then sets mFragClass before getTranslateVector and getScaleRatio run,
 * since both use it together with intent extras to choose their geometry. The inner pager adapter
 * inflates one cell per image and loads it. It also tracks each drag: the image moves and fades
 * with the finger, and on release it springs back, flies off or finishes the activity.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.about.fragments.AboutListClassicFragment;
import com.obvizo.v2.core.about.fragments.AboutListImageFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.TouchImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

public class OpenPhotoGalleryActivity extends Activity implements ViewPager.OnPageChangeListener {

    public static final String TAG = "OpenPhotoGalleryActivity";

    /**
     * Simple class names of the screens that can open the gallery; the "fragClass" extra is
     * matched against these with equals, so the caller must pass the same simple name for its case
     * to be found.
     */
    private static final String ARTICLE_DETAIL_BANNER_FRAGMENT = ArticleDetailBannerFragment.class
            .getSimpleName();
    private static final String ARTICLE_DETAIL_CLASSIC_FRAGMENT = ArticleDetailClassicFragment.class
            .getSimpleName();
    private static final String EVENT_DETAIL_CLASSIC_FRAGMENT = EventDetailClassicFragment.class
            .getSimpleName();
    private static final String EVENT_DETAIL_BANNER_FRAGMENT = EventDetailBannerFragment.class
            .getSimpleName();
    private static final String EVENT_DETAIL_COVER_FRAGMENT = EventDetailCoverFragment.class
            .getSimpleName();
    private static final String SOUND_PODCAST_NEW_DETAIL_FRAGMENT = BaseSoundDetailFragment.class
            .getSimpleName();
    private static final String VIDEO_DETAIL_BANNER_FRAGMENT = VideoDetailBannerFragment.class
            .getSimpleName();
    private static final String VIDEO_DETAIL_CLASSIC_FRAGMENT = VideoDetailClassicFragment.class
            .getSimpleName();
    private static final String MAPS_DETAIL_FRAGMENT = MapsDetailFragment.class.getSimpleName();
    private static final String ABOUT_LIST_CLASSIC = AboutListClassicFragment.class.getSimpleName();
    private static final String ABOUT_LIST_IMAGE = AboutListImageFragment.class.getSimpleName();

    /**
     * Gallery items read from the "itemList" parcelable extra; the adapter reads this same list by
     * position.
     */
    private ArrayList<GBPhotoGalleryContent> mImages;
    private ImageButton mCloseButton;
    /**
     * Page to show first; it comes from saved state after recreation, otherwise from the
     * "clickedIndex" extra.
     */
    private int mSelectedIndex;
    /**
     * Caller's screen name from the "fragClass" extra; it picks the branch in getTranslateVector
     * and getScaleRatio, and a name that matches none of the constants falls through to their
     * default formulas.
     */
    private String mFragClass = "";
    private ViewPager mPager;
    private PagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources turn off the platform window transition, so the only visible entry effect
        // is the pager animation (or fade) started below.
        overridePendingTransition(0, 0);
        if (savedInstanceState != null) {
            // A restored index takes priority over the intent, so a recreated activity reopens at
            // the saved page rather than the one first tapped.
            mSelectedIndex = savedInstanceState.getInt("index");
        } else {
            mSelectedIndex = getIntent().getExtras().getInt("clickedIndex");
        }

        setContentView(R.layout.article_image_detail_gallery_activity);
        mImages = getIntent().getParcelableArrayListExtra("itemList");

        // mPager must be assigned before the adapter is built on the next line, because the
        // adapter copies it into its own pager field when it is constructed.
        mPager = (ViewPager) findViewById(R.id.article_image_detail_gallery_activity_pager);
        mAdapter = new ArticleImageDetailGalleryPagerAdapter(this, mImages);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(mSelectedIndex);

        // Must be set before getTranslateVector and getScaleRatio are called below, since both
        // branch on it.
        mFragClass = getIntent().getStringExtra("fragClass");

        mCloseButton = (ImageButton) findViewById(R.id.article_image_detail_gallery_activity_button);
        // The close icon is fetched in white and a darkened copy is made so the button has a
        // separate look while pressed.
        GBIcon closeIcon = new GBIcon("close_big", Color.WHITE);
        Bitmap icon = DataManager.instance().getSettingsIcon(closeIcon);
        Bitmap iconDark = UiUtils.createColoredBitmap(icon, UiUtils.getDarkenColor(Color.WHITE));
        StateListDrawable stateDrawable = new StateListDrawable();
        // A negative attribute means "not pressed". StateListDrawable uses the first state set
        // that matches, so the plain icon shows while not pressed; the empty set matches
        // everything and supplies the dark icon when pressed.
        int[] pressed = new int[] { -android.R.attr.state_pressed };
        int[] def = new int[] {};
        stateDrawable.addState(pressed, new BitmapDrawable(icon));
        stateDrawable.addState(def, new BitmapDrawable(iconDark));
        mCloseButton.setImageDrawable(stateDrawable);
        mCloseButton.setContentDescription(Languages.getAccessibilityNavigationCloseMenuButton());

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                // Calling after finish replaces the exit transition with no enter animation and a
                // fade-out for this activity.
                overridePendingTransition(0, R.anim.fade_out);
            }
        });
        // Any caller other than the literal "unknown" gets the zoom entry that starts from the
        // source image's place; "unknown" gets a plain fade-in.
        if (!getIntent().getStringExtra("fragClass").equals("unknown")) {
            int vector = getTranslateVector();
            float scaleRatio = getScaleRatio();
            AnimationSet animSet = new AnimationSet(false);

            // The pager starts shifted vertically by vector pixels and slides back to its rest
            // position.
            Animation translateAnim = new TranslateAnimation(0, 0, vector, 0);
            // Scaling runs from scaleRatio to full size around the parent's centre, so a picture
            // that was narrowed by margins grows to full width.
            Animation scaleAnim = new ScaleAnimation(scaleRatio, 1, scaleRatio, 1,
                    Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            animSet.addAnimation(translateAnim);
            animSet.addAnimation(scaleAnim);
            animSet.setDuration(500L);
            if (mFragClass.equals(SOUND_PODCAST_NEW_DETAIL_FRAGMENT)
                    && getIntent().getBooleanExtra("isHeader", false)) {
                animSet.setDuration(500L);
            }

            mPager.startAnimation(animSet);

        } else {
            overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index under "index", the key onCreate reads back when savedInstanceState is
        // non-null.
        outState.putInt("index", mSelectedIndex);
    }

    /**
     * Gives the starting vertical offset in pixels for the entry animation: the distance between
     * the source image's centre and the screen's centre. Missing int extras default to 1. The
     * default, used for unmatched callers and for header images, is imageHeight / 2 minus half the
     * screen height in integer pixels; for example 400 and 1920 give 200 - 960 = -760, so the
     * pager starts 760 px higher. The named extras are read into differently named locals:
     * "webViewTop" into parentScroll and "offsetTop" into webViewScroll.
     */
    public int getTranslateVector() {
        getIntent().getStringExtra("sectionID");
        int imageHeight = getIntent().getIntExtra("imageHeight", 1);
        int parentScroll = getIntent().getIntExtra("webViewTop", 1);
        int webViewScroll = getIntent().getIntExtra("offsetTop", 1);

        int vector = imageHeight / 2
                - UiUtils
                .getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2;
        if (mFragClass.equals(ARTICLE_DETAIL_BANNER_FRAGMENT)) {
            // Density turns the dp-based offset and height extras into pixels; a zero density is
            // replaced by 1 so those terms are not wiped out.
            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            if (!getIntent().getBooleanExtra("isHeader", false)) {
                // Centre of the image inside the web view, minus the content top (its position
                // less the top margin from Settings), minus half the screen. For example,
                // offsetTop 100, density 2, height 150, webViewTop 300, margin 50 and screen 1920
                // give 200 + 150 - 250 - 960 = -860.
                vector = Math
                        .round(webViewScroll * density + imageHeight * density / 2
                                - (parentScroll - Settings.getGbsettingsMarginTop(true))
                                - UiUtils
                                .getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y
                                / 2);
            }
        } else if (mFragClass.equals(ARTICLE_DETAIL_CLASSIC_FRAGMENT)) {
            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            vector = Math.round(webViewScroll * density + imageHeight * density / 2
                    - (parentScroll - Settings.getGbsettingsMarginTop(true))
                    - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);
        } else if (mFragClass.equals(EVENT_DETAIL_CLASSIC_FRAGMENT)) {
            // Event-style screens also pass their own scroll offset; here parentScroll is added
            // and the scroll, less the top margin, is subtracted instead.
            int scrollY = getIntent().getIntExtra("scroll", 1);

            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            if (!getIntent().getBooleanExtra("isCover", false)) {
                vector = Math.round(webViewScroll * density + imageHeight * density / 2 + parentScroll
                        - (scrollY - Settings.getGbsettingsMarginTop(true))
                        - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);
            } else {
                // For a cover image the offset and height are used as they are, without density
                // scaling, and the parent scroll is not added.
                vector = Math.round(webViewScroll + imageHeight / 2
                        - (scrollY - Settings.getGbsettingsMarginTop(true))
                        - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);
            }

        } else if (mFragClass.equals(EVENT_DETAIL_BANNER_FRAGMENT)) {
            int scrollY = getIntent().getIntExtra("scroll", 1);

            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            // Header images keep the default half-image-minus-half-screen vector, because this
            // branch only overrides it when isHeader is false.
            if (!getIntent().getBooleanExtra("isHeader", false)) {
                vector = Math.round(webViewScroll * density + imageHeight * density / 2 + parentScroll
                        - (scrollY - Settings.getGbsettingsMarginTop(true))
                        - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);
            }
        } else if (mFragClass.equals(EVENT_DETAIL_COVER_FRAGMENT)) {
            int scrollY = getIntent().getIntExtra("scroll", 1);

            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            if (!getIntent().getBooleanExtra("isHeader", false)) {
                vector = Math.round(webViewScroll * density + imageHeight * density / 2 + parentScroll
                        - (scrollY - Settings.getGbsettingsMarginTop(true))
                        - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);
            }
        } else if (mFragClass.equals(SOUND_PODCAST_NEW_DETAIL_FRAGMENT)) {
            int scrollY = getIntent().getIntExtra("scroll", 1);

            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            // The sound screen always uses the scrolled formula, whether or not the image is a
            // header.
            vector = Math.round(webViewScroll * density + imageHeight * density / 2 + parentScroll
                    - (scrollY - Settings.getGbsettingsMarginTop(true))
                    - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);

            getIntent().getBooleanExtra("isHeader", false);
        } else if (mFragClass.equals(VIDEO_DETAIL_BANNER_FRAGMENT)) {
            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            vector = Math
                    .round(webViewScroll * density + imageHeight * density / 2
                            - (parentScroll - Settings.getGbsettingsMarginTop(true))
                            - UiUtils
                            .getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y
                            / 2);
        } else if (mFragClass.equals(VIDEO_DETAIL_CLASSIC_FRAGMENT)) {
            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            vector = Math
                    .round(webViewScroll * density + imageHeight * density / 2
                            - (parentScroll - Settings.getGbsettingsMarginTop(true))
                            - UiUtils
                            .getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y
                            / 2);
        } else if (mFragClass.equals(MAPS_DETAIL_FRAGMENT)) {
            int scrollY = getIntent().getIntExtra("scroll", 1);

            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            if (!getIntent().getBooleanExtra("isHeader", false)) {
                vector = Math.round(webViewScroll * density + imageHeight * density / 2 + parentScroll
                        - (scrollY - Settings.getGbsettingsMarginTop(true))
                        - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);
            }
        } else if (mFragClass.equals(ABOUT_LIST_CLASSIC)) {
            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            vector = Math
                    .round(webViewScroll * density + imageHeight * density / 2
                            - (parentScroll - Settings.getGbsettingsMarginTop(true))
                            - UiUtils
                            .getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y
                            / 2);
        } else if (mFragClass.equals(ABOUT_LIST_IMAGE)) {
            int scrollY = getIntent().getIntExtra("scroll", 1);

            float density = getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = 1;
            }
            if (!getIntent().getBooleanExtra("isHeader", false)) {
                vector = Math.round(webViewScroll * density + imageHeight * density / 2 + parentScroll
                        - (scrollY - Settings.getGbsettingsMarginTop(true))
                        - UiUtils.getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).y / 2);
            }
        }
        return vector;
    }

    /**
     * Gives the starting scale for the entry animation: 1 minus the fraction of screen width that
     * the source image's horizontal margins took up. Image margins arrive in dp and are turned
     * into pixels; section margins come from Settings for the "sectionID" extra. For example, 10
     * dp on each side at density 2 with no section margins on a 1080 px screen gives 1 - 40 / 1080
     * ≈ 0.963.
     */
    public float getScaleRatio() {

        String sectionID = getIntent().getStringExtra("sectionID");
        float scaleValue = 1.0f;
        float density = getResources().getDisplayMetrics().density;
        int marginSectionLeft = Settings.getGbsettingsSectionsMarginLeft(sectionID, true);
        int marginSectionRight = Settings.getGbsettingsSectionsMarginRight(sectionID, true);
        int parentMarginSectionLeft = Math.round(getIntent().getIntExtra("imageMarginLeft",
                0) * density);
        int parentMarginSectionRight = Math.round(getIntent().getIntExtra("imageMarginRight",
                0) * density);
        // These callers show the image without section margins, so only the image's own margins
        // count.
        if (mFragClass.equals(SOUND_PODCAST_NEW_DETAIL_FRAGMENT)
                || mFragClass.equals(MAPS_DETAIL_FRAGMENT) || mFragClass.equals(ABOUT_LIST_IMAGE)) {
            marginSectionLeft = marginSectionRight = 0;
        }

        // Classic event images outside the cover also lose the web view's padding, which is added
        // as given with no density scaling; cover images fill the width, so their image margins
        // are dropped.
        if (mFragClass.equals(EVENT_DETAIL_CLASSIC_FRAGMENT)) {
            if (!getIntent().getBooleanExtra("isCover", false)) {
                parentMarginSectionLeft += getIntent().getIntExtra("webViewPaddingLeft", 0);
                parentMarginSectionRight += getIntent().getIntExtra("webViewPaddingRight", 0);
            } else {
                parentMarginSectionLeft = parentMarginSectionRight = 0;
            }
        }
        int screenWidth = UiUtils
                .getScreenDimensions((Activity) OpenPhotoGalleryActivity.this).x;
        // Header images on the listed screens return before the margin maths: 1 for no zoom,
        // except the sound header, which starts at 0.6.
        if (mFragClass.equals(ARTICLE_DETAIL_BANNER_FRAGMENT)) {
            if (getIntent().getBooleanExtra("isHeader", false)) {
                return 1;
            }
        } else if (mFragClass.equals(EVENT_DETAIL_BANNER_FRAGMENT)) {
            if (getIntent().getBooleanExtra("isHeader", false)) {
                return 1;
            }
        } else if (mFragClass.equals(EVENT_DETAIL_COVER_FRAGMENT)) {
            if (getIntent().getBooleanExtra("isHeader", false)) {
                return 1;
            }
        } else if (mFragClass.equals(SOUND_PODCAST_NEW_DETAIL_FRAGMENT)) {
            if (getIntent().getBooleanExtra("isHeader", false)) {
                return 0.6f;
            }
        } else if (mFragClass.equals(MAPS_DETAIL_FRAGMENT)) {
            if (getIntent().getBooleanExtra("isHeader", false)) {
                return 1;
            }
        } else if (mFragClass.equals(ABOUT_LIST_IMAGE)) {
            if (getIntent().getBooleanExtra("isHeader", false)) {
                return 1;
            }
        }

        // Every term is cast to float before the division, so the fraction is not cut off by
        // integer division.
        scaleValue -= ((float) parentMarginSectionLeft + (float) parentMarginSectionRight
                + (float) marginSectionLeft + marginSectionRight)
                / ((float) screenWidth);

        return scaleValue;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page the user lands on, which is what onSaveInstanceState stores.
        mSelectedIndex = position;
    }

    /**
     * Builds one cell per gallery image and acts as touch listener for every image, which is why
     * the drag state below lives here, shared by all pages. Only one drag can run at a time, and
     * every field is reset or overwritten on ACTION_DOWN, ACTION_UP or the fling.
     */
    public class ArticleImageDetailGalleryPagerAdapter extends PagerAdapter implements
            View.OnTouchListener {

        private Activity mActivity;
        private ArrayList<GBPhotoGalleryContent> mImagesList;
        private LayoutInflater inflater;
        /**
         * Distance between the finger's raw Y and the image's top margin at ACTION_DOWN, so the
         * image keeps that offset while it follows the finger.
         */
        private int _yDelta;
        /**
         * Copied from the activity when the adapter is constructed, so it relies on mPager being
         * set first.
         */
        private ViewPager pager = mPager;
        /**
         * Made lazily on the first ACTION_DOWN and cleared on later ones; MOVE and UP use it
         * without a null check, so they depend on a DOWN having come first.
         */
        private VelocityTracker mVelocityTracker = null;
        /**
         * Number of MOVE samples folded into _averageVelocity during the current drag; set back to
         * 0 on ACTION_UP.
         */
        private int _nbMesures;
        /**
         * Running mean of vertical velocity in pixels per second, kept as an int; its sign gives
         * the drag's overall direction.
         */
        private int _averageVelocity;
        /**
         * Current opacity of the dragged image; the snap-back and fling animations start from it.
         */
        private float _alpha;

        public ArticleImageDetailGalleryPagerAdapter(Activity activity,
                                                     ArrayList<GBPhotoGalleryContent> list) {
            mActivity = activity;
            this.mImagesList = list;
        }

        @Override
        public int getCount() {
            // The page count is the size of the list given to the constructor.
            return mImagesList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated cell itself as the page key, so an identity
            // check is enough to match a view to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated with attachToRoot false and added to the container by hand further down, so
            // the cell is only added once.
            inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLayout = inflater.inflate(R.layout.article_image_detail_gallery_pager_cell,
                    container, false);

            final TouchImageView imgDisplay;
            imgDisplay = (TouchImageView) viewLayout
                    .findViewById(R.id.article_image_detail_gallery_pager_cell_image);
            final ProgressBar progressBar = (ProgressBar) viewLayout
                    .findViewById(R.id.progress_bar_article_image);
            // Both callbacks do nothing, so taps and long presses on the image trigger no gallery
            // action.
            imgDisplay.setListener(new TouchImageView.ImageTouchListener() {
                @Override
                public void setOnClick() {
                }

                @Override
                public void setOnLongPress() {
                }

            });
            imgDisplay.setOnTouchListener(this);

            // When a large image URL is valid, it is loaded with a spinner showing; if it fails to
            // load, the normal image is loaded instead. Without a valid large URL the normal image
            // is loaded right away.
            if (Utils.isStringValid(mImagesList.get(position).getLargeImageUrl())) {
                progressBar.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(mImagesList.get(position).getLargeImageUrl(),
                        imgDisplay, null, true, true, false,
                        new DataManager.OnLoadItemImageListener() {
                            @Override
                            public void onImageLoadedSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onImageLoadedFailed() {
                                progressBar.setVisibility(View.GONE);
                                showNormalImage(imgDisplay, position);
                            }
                        });
            }else{
                showNormalImage(imgDisplay, position);
            }

            (container).addView(viewLayout);

            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The cast expects the cell's root layout to be a RelativeLayout; the view removed is
            // the same object instantiateItem returned.
            container.removeView((RelativeLayout) object);

        }

        /**
         * Loads the regular-size image URL into the view with no completion callback, so it has no
         * spinner handling of its own.
         */
        private void showNormalImage(final ImageView imgDisplay, final int position){
            DataManager.instance().loadItemImage(mImagesList.get(position).getImageUrl(), imgDisplay,
                    null, true, true, false);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The drag-to-dismiss only runs in portrait on an image at zoom 1, so a zoomed-in
            // image is not dragged. The layout params cast below assumes the image sits in a
            // RelativeLayout.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    && v instanceof TouchImageView && ((TouchImageView) v).getCurrentZoom() == 1) {
                // Raw Y is measured on the screen, not inside the view, so it does not shift as
                // the view itself moves during the drag.
                final int Y = (int) event.getRawY();
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_UP:
                        GBLog.e(TAG,
                                "VELOCITY : " + mVelocityTracker.getYVelocity() + " Height : "
                                        + getResources().getDisplayMetrics().heightPixels);

                        // Release speed as a fraction of screen heights per second; for example
                        // 300 px/s on a 1920 px screen gives 0.156, below the 0.2 "slow"
                        // threshold. The velocity is the one last computed on a MOVE.
                        float velocityRatio = mVelocityTracker.getYVelocity()
                                / getResources().getDisplayMetrics().heightPixels;

                        // A slow or reversed release close to the start snaps the image back
                        if (((Math.abs(velocityRatio) < 0.2f)
                                || (mVelocityTracker.getYVelocity() > 0 && _averageVelocity < 0)
                                || (mVelocityTracker.getYVelocity() < 0 && _averageVelocity > 0))
                                && Math.abs((float) v.getTop() / mPager.getHeight()) < 0.3f) {

                            v.setAlpha(1);
                            AnimationSet animSet = new AnimationSet(false);
                            // Fresh MATCH_PARENT params with no margin are applied further down.
                            // The animation starts the image half its dragged margin away and
                            // brings it back to rest while the opacity recovers from _alpha to 1.
                            Animation rendre = new TranslateAnimation(0, 0, lParams.topMargin / 2, 0);

                            rendre.setDuration(500L);
                            animSet.addAnimation(rendre);
                            Animation alphaAnim = new AlphaAnimation(_alpha, 1);
                            alphaAnim.setDuration(500L);
                            animSet.addAnimation(alphaAnim);

                            v.startAnimation(animSet);
                            lParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                        } else if (Math.abs((float) v.getTop() / mPager.getHeight()) < 0.35f) {
                            doFling(v);
                        } else {
                            finish();
                            overridePendingTransition(0, R.anim.fade_out);
                        }

                        // In the snap-back case this applies the reset params; in the other cases
                        // it reapplies the current ones.
                        v.setLayoutParams(lParams);
                        // Clears the averaging state so the next drag starts a new mean.
                        _nbMesures = 0;
                        _averageVelocity = 0;
                        break;
                    case MotionEvent.ACTION_DOWN:

                        if (mVelocityTracker == null)
                            mVelocityTracker = VelocityTracker.obtain();
                        else
                            mVelocityTracker.clear();

                        mVelocityTracker.addMovement(event);

                        // Stores the finger-to-margin offset so that setting topMargin to Y -
                        // _yDelta on MOVE keeps the image under the same point of the finger.
                        _yDelta = Y - lParams.topMargin;
                        _alpha = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The tracker needs every move event so that computeCurrentVelocity, with
                        // 1000 as its unit, returns pixels per second.
                        mVelocityTracker.addMovement(event);
                        {
                            mVelocityTracker.computeCurrentVelocity(1000);
                            // Incremental mean: n is increased first, then the result is (old × (n
                            // - 1) + new) / n in integer maths. For example, an average of 200
                            // after one sample and a new velocity of 400 give (200 + 400) / 2 =
                            // 300.
                            _averageVelocity = (int) (_averageVelocity
                                    * (++_nbMesures - 1) + mVelocityTracker
                                    .getYVelocity()) / _nbMesures;

                            // Opacity falls with distance, using the view's top from before this
                            // event's margin change; a top of 300 on a 1500 px pager gives 0.8.
                            _alpha = 1.0f - Math.abs((float) v.getTop()
                                    / pager.getHeight());
                            v.setAlpha(_alpha);
                            lParams.topMargin = Y - _yDelta;
                            v.setLayoutParams(lParams);
                        }

                        break;
                }
            }
            // Returns true for every event, whatever the branch.
            return true;
        }

        /**
         * Flies the image off screen and then finishes the activity. The image slides from half
         * its current margin to 1 / 2.3 of the pager height in the sign of the last velocity, and
         * fades from _alpha to 0.4. The duration is 10 ms for each step of the remaining
         * half-height at the average speed. For example, an average of 50, pager height 1600 and
         * margin 200 give (800 - 100) / 50 = 14, so 140 ms. Faster drags give shorter flights.
         */
        public void doFling(final View v) {
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                    .getLayoutParams();
            final AnimationSet animSet = new AnimationSet(false);
            Animation rendre = new TranslateAnimation(0, 0, lParams.topMargin / 2,
                    (mVelocityTracker.getYVelocity() / Math.abs(mVelocityTracker.getYVelocity()))
                            * (float) pager.getHeight() / 2.3f);

            Animation a = new AlphaAnimation(_alpha, 0.4f);

            // A zero average would make the division below fail, so it becomes the sign of the
            // last velocity. If that is also zero, it becomes the sign of the margin, with a
            // negative margin giving -1.
            if (_averageVelocity == 0)
                _averageVelocity = Math.round(mVelocityTracker.getYVelocity()
                        / Math.abs(mVelocityTracker.getYVelocity()));
            if (_averageVelocity == 0)
                _averageVelocity = lParams.topMargin < 0 ? -1 : 1;

            // Dividing the average by its absolute value gives ±1 in integer maths, which picks
            // the target edge before the remaining distance is divided by the speed.
            int nb = (Math.round((((_averageVelocity / Math.abs(_averageVelocity))
                    * pager.getHeight() / 2.0f) - lParams.topMargin / 2) / _averageVelocity));
            // The interpolator belongs to the whole set, so both the slide and the fade slow down
            // toward their end.
            animSet.setInterpolator(new DecelerateInterpolator(2));
            rendre.setDuration(Math.round(10 * nb));
            a.setDuration(Math.round(10 * nb));
            animSet.addAnimation(rendre);
            animSet.addAnimation(a);
            animSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Hides the view before finishing so it does not snap back once the animation
                    // ends, then closes the activity with the same fade-out the close button uses.
                    v.setVisibility(View.INVISIBLE);
                    mActivity.finish();
                    overridePendingTransition(0, R.anim.fade_out);

                }
            });
            v.startAnimation(animSet);
        }

    }
}
