/*
 * Shows a horizontal pager of photos from a list of URLs, with indicator dots, and lets the user
 * drag a photo up or down to close the hosting activity. initUI must run first. It builds the
 * adapter and applies the colors from the slideshow info, then calls refreshSlideShowContent. That
 * call fills the adapter once and scrolls to the selected URL. It also hides the pager while an
 * overlay copy of the selected image slides from its starting Y into place, and the pager
 * reappears when that slide ends. Each page's image gets a touch handler that moves the image with
 * the finger and fades it by its offset, then springs it back, flings it away or finishes the
 * activity.
 */
package com.obvizo.v2.core.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.PhotoSlideshowActivity;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.ImageFileListener;
import com.obvizo.v2.core.data.images.models.GBImageResponse;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class CommonPhotoSlideshowView extends RelativeLayout {

    private static final String TAG = CommonPhotoSlideshowView.class.getSimpleName();


    private static final SettingsConstants.ThumbFormat THUMBNAIL_FORMAT = SettingsConstants.ThumbFormat.SQUARE;
    private static int LAYOUT_ID = R.layout.common_photo_slideshow_layout;

    public GBRecyclerView mRecyclerView;
    public RecyclerPagerIndicatorDots mPagerIndicatorDots;
    private ProductSlideshowAdapter mPagerAdapter;
    /**
     * Set once the adapter has received its list, so later calls to updateSlideshowItems leave the
     * items unchanged.
     */
    private boolean isInitialized;
    public Activity mActivity;

    public GBImageView mIVOverlayAnimatedImage;

    /**
     * Kept from initUI; startOverlayImageAnimation reads the overlay's original height and
     * starting Y from it, so initUI must run before any overlay animation.
     */
    private PhotoSlideshowActivity.PhotoSlideshowInfos photoSlideshowInfos;

    public CommonPhotoSlideshowView(Context context) {
        super(context);
        initializeLayout();
    }

    public CommonPhotoSlideshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout();
    }

    public CommonPhotoSlideshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeLayout();
    }

    private void initializeLayout() {
        isInitialized = false;
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
        mRecyclerView = (GBRecyclerView) this.findViewById(R.id.cell_recyclerview);
        mPagerIndicatorDots = (RecyclerPagerIndicatorDots) this.findViewById(R.id.layoutPagerIndicatorDotsContainer);
        mIVOverlayAnimatedImage = (GBImageView) this.findViewById(R.id.iv_overlay_animated_image);
        // The context is cast to Activity because the touch handlers finish it; inflating this
        // view from a non-Activity context throws ClassCastException here.
        mActivity = (Activity) getContext();
    }

    public void initUI(PhotoSlideshowActivity.PhotoSlideshowInfos photoSlideshowInfos) {
        this.photoSlideshowInfos = photoSlideshowInfos;
        // The adapter is only created here, so refreshSlideShowContent and updateSlideshowItems
        // need initUI to have run first.
        mPagerAdapter = new ProductSlideshowAdapter(getContext(), photoSlideshowInfos.getSectionId());
        mRecyclerView.setGBAdapter(mPagerAdapter);
        mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        mRecyclerView.setBackgroundColor(photoSlideshowInfos.getBackgroundColor());
        mPagerIndicatorDots.setRecyclerView(mRecyclerView, photoSlideshowInfos.getPagerOnColor());
        mPagerIndicatorDots.setBackgroundColor(photoSlideshowInfos.getPagerBackgroundColor(), photoSlideshowInfos.getPagerBackgroundOpacity());
        this.setBackgroundColor(photoSlideshowInfos.getBackgroundColor());
        this.refreshSlideShowContent(photoSlideshowInfos.getListUrls(), photoSlideshowInfos.getSelectedUrl());
    }

    public void refreshSlideShowContent(List<String> listUrls, String selectedUrl) {
        if (listUrls != null) {
            // Only the first list ever reaches the adapter; see isInitialized.
            updateSlideshowItems(listUrls);
            // Select the item of the slideshow
            if(selectedUrl != null) {
                // Matching ignores case; with a null selectedUrl or no match, no scroll is made
                // and the pager keeps its current position.
                for (int i = 0; i < listUrls.size(); i++) {
                    if (selectedUrl.equalsIgnoreCase(listUrls.get(i))) {
                        selectedSlideshowIndex(i);
                        break;
                    }
                }
            }

            // The pager stays hidden until the overlay slide ends; both the success and the
            // failure callbacks start that slide, and its end is what shows the pager again.
            mRecyclerView.setVisibility(View.GONE);
            // Define the overlay animated image.
            GBImageLoader.Companion.init().url(selectedUrl).displayInto(mIVOverlayAnimatedImage).useCache().listener(new ImageFileListener() {
                @Override
                public void onImageFileLoadSuccess(GBImageResponse gbImageResponse) {
                    startOverlayImageAnimation();
                }

                @Override
                public void onImageFileLoadStarted() {
                }

                @Override
                public void onImageFileLoadFailed(GBImageResponse gbImageResponse) {
                    startOverlayImageAnimation();
                }
            }).loadImage();
        }
    }

    /**
     * Start the animated overlay image to cover the slideshow rendering time
     */
    private void startOverlayImageAnimation(){
        // Define the overlay vertical position and prepare the animation
        ViewGroup.LayoutParams layoutParams = mIVOverlayAnimatedImage.getLayoutParams();
        // The overlay first takes the image's original height so that its on-screen position, read
        // in onPreDraw, matches the size the image started at.
        layoutParams.height = photoSlideshowInfos.getImageOriginalHeight();
        mIVOverlayAnimatedImage.setLayoutParams(layoutParams);

        mRecyclerView.setVisibility(View.GONE);

        // Positioning waits for the pre-draw pass, when the overlay has been laid out and
        // getLocationOnScreen gives its real place.
        mIVOverlayAnimatedImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Start positioning the animated overlay image
                int[] pos = new int[2];
                mIVOverlayAnimatedImage.getLocationOnScreen(pos);
                // The slide starts at the difference between the recorded start Y and the current
                // screen Y and ends at 0; e.g. start Y 600 and current Y 200 start it 400 px
                // lower, and it then slides up into place over 400 ms.
                Animation animation = new TranslateAnimation(0, 0,
                        photoSlideshowInfos.getImageYStarterPos() - pos[1], 0);
                animation.setDuration(400);

                ViewGroup.LayoutParams layoutParams = mIVOverlayAnimatedImage.getLayoutParams();
                // Switching to MATCH_PARENT only after the start offset is computed makes the
                // overlay fill the view for the rest of the slide.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mIVOverlayAnimatedImage.setLayoutParams(layoutParams);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the overlay and showing the pager in the same step hands the
                        // display over to the pager at the end of the slide.
                        mIVOverlayAnimatedImage.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });

                mIVOverlayAnimatedImage.startAnimation(animation);

                try {
                    // Removed on the first call so the slide starts only once; returning true lets
                    // this frame draw.
                    mIVOverlayAnimatedImage.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception e) {
                    GBLog.e(TAG, e.getMessage(), e);
                }
                return true;
            }
        });
    }

    public void updateSlideshowItems(List<String> listUrls){
        // The guard makes this a one-time fill; clearDb true makes the adapter start from an empty
        // list.
        if(!isInitialized) {
            // Init slide show list content
            mPagerAdapter.addListData(listUrls, true);
            isInitialized = true;
        }
    }

    public void selectedSlideshowIndex(int position) {
        // The dot indicator's current selection stands for the pager's position, so selecting the
        // same index again does nothing.
        if(position == mPagerIndicatorDots.getCurrentDotSelectionPosition()) {
            return;
        }
        // Scrolling and updating the dots together keeps the dots in step with the page.
        mRecyclerView.scrollToPosition(position);
        mPagerIndicatorDots.selectOnDotPageSelected(position);
    }

    /**************************************************************************
     * Adapter
     **************************************************************************/
    private class ProductSlideshowAdapter extends GBBaseRecyclerAdapter<String> {

        /**
         * Orientation 0 is horizontal; with one column and a linear layout manager this gives a
         * single row of pages.
         */
        public ProductSlideshowAdapter(Context context, String sectionId) {
            super(context, new GBBaseAdapterConfigs.Builder()
                    .setLayoutManagerOrientation(0) // horizontal
                    .build(), sectionId);
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType() {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

        @Override
        public int getGBColumnsCount() {
            return 1;
        }

        @Override
        public void addListData(List<String> listData, boolean clearDb) {
            // Each URL becomes one indicator, in list order; clearDb is passed through unchanged.
            List<GBRecyclerViewIndicator> listContents = new ArrayList<>();
            for(String url : listData) {
                listContents.add(new SlideshowItemIndicator(url));
            }
            addGBListIndicators(listContents, clearDb);
        }
    }

    private class SlideshowItemIndicator extends GBRecyclerViewIndicator<RelativeLayout, String, CommonListCellBaseUIParameters> {
        public SlideshowItemIndicator(String d) {
            super(d);
        }

        @Override
        public RelativeLayout getViewCell(Context context, ViewGroup parent) {
            return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.photo_slideshow_view, null, false);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<RelativeLayout> holder, CommonListCellBaseUIParameters uiParameters) {
            ViewGroup container = (ViewGroup) holder.getView().findViewById(R.id.container);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // Setting the container to the screen width makes one photo fill each page of the
            // horizontal list.
            lp.width = UiUtils.getScreenWidth(holder.getView().getContext());
            container.setLayoutParams(lp);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<RelativeLayout> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int column) {

            TouchImageView cellImage = (TouchImageView) holder.getView().findViewById(R.id.iv_photo);

            // The indicator's data is its URL; the image is loaded from cache when possible.
            GBImageLoader.Companion.init().url(getObjectData()).displayInto(cellImage).useCache().loadImage();
            cellImage.setListener(new TouchImageView.ImageTouchListener() {
                @Override
                public void setOnLongPress() {
                    GBLog.d(TAG, "onImageLongPress");
                }

                @Override
                public void setOnClick() {
                    GBLog.d(TAG, "onImageClick");
                }
            });
            // A new touch handler is attached on each refresh, so each bound cell starts with
            // fresh drag state.
            cellImage.setOnTouchListener(new OnTouchImplementation(mActivity, cellImage));
        }

        @Override
        public CommonListCellBaseUIParameters getUIParameters(String o) {
            return new CommonListCellBaseUIParameters().generateParameters(o);
        }
    }

    private class OnTouchImplementation implements OnTouchListener {

        /**
         * Created on the first ACTION_DOWN and cleared on later downs; until it exists, isVertical
         * is false.
         */
        private VelocityTracker mVelocityTracker;
        /**
         * Finger Y minus the top margin at ACTION_DOWN, so that on each move topMargin = Y -
         * _yDelta keeps the image at the same spot under the finger.
         */
        private int _yDelta;
        /**
         * Running mean of vertical velocity over the MOVE events since the last release; it is
         * compared with the release velocity to spot a reversed drag.
         */
        private int _averageVelocity;
        /**
         * Opacity during the drag, reused as the start value of the snap-back or fling fade.
         */
        private float _alpha;
        private int _nbMesures;
        private View targetView;
        private Activity mActivity;

        public OnTouchImplementation(Activity activity, View v) {
            targetView = v;
            mActivity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Uses the velocity from the last computeCurrentVelocity call, so the direction comes
            // from earlier moves in the gesture.
            boolean isVertical = mVelocityTracker != null && Math.abs(mVelocityTracker.getYVelocity()) > Math.abs(mVelocityTracker
                    .getXVelocity());

            final int pagesNumber = mRecyclerView.getAdapter().getItemCount();

            // Keep the recycler view from scrolling on multitouch, vertical moves or a single page
            if (view.getParent() != null
                    && (event.getPointerCount() > 1 || isVertical || (pagesNumber == 1))) {
                
                // Both the parent and the pager are told not to intercept, so pinches, vertical
                // drags and swipes on a single page stay with the image.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                mRecyclerView.requestDisallowInterceptTouchEvent(true);
            }

            //Check if we need to activate the "Go Back" scrolling
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    && view instanceof TouchImageView && ((TouchImageView) view).getCurrentZoom() == 1.0f) {

                // The drag-to-close handling below runs only in portrait and while the image zoom
                // is exactly 1.0; otherwise only the intercept rule above applies.
                final int Y = (int) event.getRawY();
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (mVelocityTracker == null) {
                            // Retrieve a new VelocityTracker object to watch the velocity of a
                            // motion.
                            mVelocityTracker = VelocityTracker.obtain();
                        } else {
                            // Reset the velocity tracker back to its initial state.
                            mVelocityTracker.clear();
                        }

                        // Add a user's movement to the tracker.
                        mVelocityTracker.addMovement(event);

                        // E.g. a finger at raw Y 800 with top margin 0 gives 800; a move to 950
                        // then sets topMargin to 150.
                        _yDelta = Y - lParams.topMargin;
                        _alpha = 1f;

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Springs back when the image has moved less than 0.3 of the pager height
                        // and the release is either slow or against the average drag; slow means
                        // under 0.2 screen heights per second, e.g. 300 px/s on a 2000 px screen
                        // gives 0.15.
                        if ((Math.abs(mVelocityTracker.getYVelocity() / getResources().getDisplayMetrics().heightPixels) < 0.2f
                                || (mVelocityTracker.getYVelocity() > 0 && _averageVelocity < 0)
                                || (mVelocityTracker.getYVelocity() < 0 && _averageVelocity > 0))
                                && Math.abs((float) view.getTop() / mRecyclerView.getHeight()) < 0.3f) {
                            view.setAlpha(1);
                            AnimationSet animSet = new AnimationSet(false);

                            // The translate runs from half the current margin to 0 while the new
                            // layout params clear the margin, so the image eases back into place.
                            Animation transAnim = new TranslateAnimation(0, 0, lParams.topMargin / 2, 0);
                            transAnim.setDuration(500);
                            animSet.addAnimation(transAnim);

                            Animation alphaAnim = new AlphaAnimation(_alpha, 1f);
                            alphaAnim.setDuration(500);
                            animSet.addAnimation(alphaAnim);

                            view.startAnimation(animSet);

                            // Fresh MATCH_PARENT params drop the top margin set during the drag.
                            lParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                        } else {
                            // A release that does not spring back is flung away below 0.35 of the
                            // height; beyond 0.35 the activity closes at once with a fade-out.
                            if (Math.abs((float) view.getTop() / mRecyclerView.getHeight()) < 0.35f) {
                                doFling(view);
                            } else {
                                mActivity.finish();
                                mActivity.overridePendingTransition(0, R.anim.fade_out);
                            }
                        }

                        // In the fling and finish branches lParams is still the current params, so
                        // the dragged margin stays.
                        view.setLayoutParams(lParams);

                        // Reset so the next gesture's running mean starts from zero.
                        _nbMesures = 0;
                        _averageVelocity = 0;

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        mVelocityTracker.addMovement(event);
                        mVelocityTracker.computeCurrentVelocity(1000);

                        // Running mean of velocities in pixels per second: the old mean times the
                        // old count, plus the new velocity, divided by the new count; e.g. mean
                        // 100 after one sample and a new 300 gives (100 + 300) / 2 = 200.
                        _averageVelocity = (int) (_averageVelocity * (_nbMesures++) + mVelocityTracker.getYVelocity()) / _nbMesures;

                        // Opacity falls with distance from the top; e.g. top 250 in a 1000 px
                        // pager gives 0.75.
                        _alpha = 1f - Math.abs((float) view.getTop() / mRecyclerView.getHeight());
                        view.setAlpha(_alpha);
                        lParams.topMargin = Y - _yDelta;
                        view.setLayoutParams(lParams);

                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        // A cancel always springs back, the same way as a slow release.
                        view.setAlpha(1);
                        AnimationSet animSet = new AnimationSet(false);

                        Animation transAnim = new TranslateAnimation(0, 0, lParams.topMargin / 2, 0);
                        transAnim.setDuration(500);
                        animSet.addAnimation(transAnim);

                        Animation alphaAnim = new AlphaAnimation(_alpha, 1f);
                        alphaAnim.setDuration(500);
                        animSet.addAnimation(alphaAnim);

                        view.startAnimation(animSet);

                        lParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(lParams);

                        _nbMesures = 0;
                        _averageVelocity = 0;

                        break;
                    }
                }

            }
            // Always consumes the event, so the image keeps receiving the rest of the gesture.
            return true;
        }

        /**
         * When the slide and fade end, the view is hidden and the activity finished with a
         * fade-out.
         */
        public void doFling(final View view) {

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            AnimationSet animSet = new AnimationSet(false);

            // Moves from half the margin to the pager height over 2.3, in the release direction;
            // e.g. a 1000 px pager and an upward release end at about -435 px.
            Animation transAnim = new TranslateAnimation(0, 0, lParams.topMargin / 2, mVelocityTracker.getYVelocity()
                    / Math.abs(mVelocityTracker.getYVelocity()) * mRecyclerView.getHeight() / 2.3f);

            // With no MOVE samples the average falls back to the sign of the release velocity, +1
            // or -1.
            _averageVelocity = (_averageVelocity != 0) ? _averageVelocity : Math.round(mVelocityTracker.getYVelocity()
                    / Math.abs(mVelocityTracker.getYVelocity()));

            // Half the pager height in the drag direction minus half the margin; e.g. height 1000,
            // margin 200 and a downward drag give 500 - 100 = 400.
            float pixelsLeft = _averageVelocity / Math.abs(_averageVelocity) * mRecyclerView.getHeight() / 2f - lParams.topMargin / 2;
            // E.g. 400 px at an average of 40 gives 10, which the duration lines multiply by 10
            // for 100 ms.
            int time = Math.round(pixelsLeft / _averageVelocity);

            animSet.setInterpolator(new DecelerateInterpolator(2f));

            // Velocity is in pixel per seconds
            transAnim.setDuration(Math.round(time * 10));
            animSet.addAnimation(transAnim);

            // Fades from the drag opacity to 0.4 over the same time as the slide.
            Animation alphaAnim = new AlphaAnimation(_alpha, 0.4f);
            alphaAnim.setDuration(Math.round(time * 10));
            animSet.addAnimation(alphaAnim);

            animSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, R.anim.fade_out);
                }
            });

            view.startAnimation(animSet);
        }

    }
}
