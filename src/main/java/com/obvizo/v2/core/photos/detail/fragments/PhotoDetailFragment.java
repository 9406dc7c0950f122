/*
 * Shows one photo full screen, with an optional title/description panel at the bottom, a
 * save-to-gallery button and tap/long-press handling on the image. Arguments are packed by
 * newInstance and read back in onCreate; onCreateView builds the views, animations and an insets
 * observer, then calls refreshUI to match the panel to the host activity's navbar. Tapping the
 * image toggles the navbar and panel together and records the result in mDetailIsVisible, which
 * removeDetail and addDetail also check so they only act on a real state change. Tapping the panel
 * toggles expand and animates the scroll view height between the collapsed size plus the bottom
 * inset and the text height, capped by mMaxExpandHeight. Saving first checks the storage
 * permission, and when a request is granted the permission callback retries the save.
 */
package com.obvizo.v2.core.photos.detail.fragments;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TouchImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.data.Settings;

/**
 * Fragment for displaying a photo detail
 */
public class   PhotoDetailFragment extends Fragment {

    static final String TAG = "PhotoDetailFragment";
    static final int ID = R.layout.photo_detail_fragment;

    // Views
    private TouchImageView mImage;
    private ImageButton mSaveImgButton;
    /**
     * Looked up only when the built title/description text is usable, so both stay null otherwise;
     * every use of the text view is guarded, and the scroll view is reached only through such
     * guarded paths.
     */
    private ScrollView mDescriptionScrollView;
    private GBTextView mDescriptionTextView;

    // Params
    private String mSectionId;
    /**
     * Photo read from the "photo" argument; its image URLs and tag replacement feed both
     * onCreateView and refreshUI.
     */
    private GBPhoto mPhoto;
    /**
     * The two description animations slide the panel by its own height, and the two navbar
     * animations shift the host navbar by its collapsed height.
     */
    private TranslateAnimation mAnimDescIn;
    private TranslateAnimation mAnimDescOut;
    private TranslateAnimation mAnimNavBarOut;
    private TranslateAnimation mAnimNavBarIn;
    /**
     * The description view's own layout params, so setting bottomMargin and calling
     * setLayoutParams moves the panel; removeDetail, addDetail and the slide-in listener share it.
     */
    private FrameLayout.LayoutParams params;
    /**
     * Whether the panel is currently shown; removeDetail and addDetail only act when this differs
     * from the wanted state.
     */
    private boolean mDetailIsVisible = true;
    /**
     * Collapsed panel height from the photo_content_height dimension, before any bottom inset is
     * added.
     */
    private int heightDesc;
    private boolean expand = false;
    /**
     * Largest expanded height: screen height minus status bar minus navbar, e.g. 2000 - 60 - 140 =
     * 1880.
     */
    private int mMaxExpandHeight;

    /**
     * Last bottom inset applied to the panel; kept so a new inset can replace the old one instead
     * of adding to it.
     */
    private int bottomInset = 0;

    /**
     * Duration in milliseconds shared by every translate and height animation here.
     */
    int durationAnimation = 200;

    /**
     * Constructor
     */
    public PhotoDetailFragment() {
        // When built through newInstance, setArguments runs after this constructor, so
        // getArguments is still null here and the fields are filled in onCreate.
        recoverBundle(getArguments());
    }

    /**
     * Fragment creation method
     */
    public static PhotoDetailFragment newInstance(String sectionId, GBPhoto photo) {
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in recoverBundle.
        bundle.putString("section_id", sectionId);
        bundle.putParcelable("photo", photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves mSectionId and mPhoto unchanged.
     */
    private void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString("section_id");
            mPhoto = bundle.getParcelable("photo");
        }
    }

    /**
     * Method call at fragment creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are attached by now, so this is where the section id and photo are actually
        // read; without a photo the app navigates back to its root.
        recoverBundle(getArguments());
        if (mPhoto == null) {
            GBLinksManager.instance().navigateToRoot(getActivity());
        }
    }

    /**
     * Method called at fragment view creation
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating Layout
        View view = inflater.inflate(ID, container, false);

        // Init
        mImage = view.findViewById(R.id.photo_image);
        mSaveImgButton = view.findViewById(R.id.photo_save_img_button);
        // Reset per view, since the fragment object and its fields outlive a destroyed view; with
        // bottomInset at 0 the first non-zero inset triggers a resize.
        bottomInset = 0;
        expand = false;

        // Adding save image button
        if (Settings.getGbsettingsSectionsDetailSaveImgButtonEnabled(mSectionId)) {
            mSaveImgButton.setVisibility(View.VISIBLE);
            mSaveImgButton.setColorFilter(Settings.getGbsettingsSectionsDetailSaveImgButtonColor(mSectionId), PorterDuff.Mode.SRC_IN);
            mSaveImgButton.setOnClickListener((View view1) -> {
                    // The pressed color stays until saveImageToGallery restores the normal color
                    // 500 ms after a save.
                    mSaveImgButton.setColorFilter(Settings.getGbsettingsSectionsDetailSaveImgButtonSelectedColor(mSectionId), PorterDuff.Mode.SRC_IN);
                    saveImageToGallery();
            });
        }

        // Displaying photo
        if (Settings.getGbsettingsuseOriginalImageIfPossible() && mPhoto.getOriginalImage() != null) {
            DataManager.instance().loadItemImage(mPhoto.getOriginalImage().getUrl(), mImage, null);
        } else {
            DataManager.instance().loadItemImage(mPhoto.getVerylargeImage().getUrl(), mImage, null);
        }

        // Add photo title/description to the bottom of the picture
        String text = "";
        // The template holds tags for title, description, both joined by a newline, or nothing,
        // and replaceTagsInString fills it from the photo.
        boolean showtitle = Settings.getGbsettingsSectionDetailShowtitle(mSectionId);
        boolean showdescription = Settings.getGbsettingsSectionDetailShowdescription(mSectionId);
        if (showtitle && showdescription) {
            text = "[TITLE]\n[CONTENT]";
        } else if (showtitle) {
            text = "[TITLE]";
        } else if (showdescription) {
            text = "[CONTENT]";
        }
        text = mPhoto.replaceTagsInString(text);
        // The panel is set up only for valid text that is not a lone newline; otherwise its views
        // are never looked up.
        if (Utils.isStringValid(text) && !text.contentEquals("\n")) {
            mDescriptionScrollView = view.findViewById(R.id.desc_scroll);
            mDescriptionTextView = view.findViewById(R.id.desc_text);
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(text);
            mDescriptionTextView.setGBSettingsFont(Settings.getGbsettingsSectionDetailDescfont(mSectionId));
            mMaxExpandHeight = UiUtils.getScreenHeight(getContext()) - UiUtils.getStatusBarHeight(getContext()) - NavbarUtils.getNavbarHeight(mSectionId);

            // Right-to-left sections align the text to the right.
            if (Settings.getGbsettingsSectionsIsrtl(mSectionId)) {
                mDescriptionTextView.setGravity(Gravity.RIGHT);
            }

            // The background color gets the configured opacity so the photo shows through behind
            // the text.
            mDescriptionTextView.setBackgroundColor(UiUtils.addOpacity(
                    Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionId),
                    Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionId)));
        }

        // Setting Image listener
        TouchImageView.ImageTouchListener touchListener = new TouchImageView.ImageTouchListener() {
            @Override
            public void setOnLongPress() {
                // Long press offers saving only when the section enables it; a plain tap toggles
                // the navbar and panel.
                if (Settings.getGbsettingsSectionsSaveimageenabled(mSectionId)) {
                    GBLog.i(TAG, "PhotoDetailFragment onLongPress");
                    showAlertDialog(getActivity());
                }
            }

            @Override
            public void setOnClick() {
                onClickImage();
            }
        };
        mImage.setListener(touchListener);

        heightDesc = (int) getResources().getDimension(R.dimen.photo_content_height);

        // Init the animation for the description text
        if (mDescriptionTextView != null) {
            // Y goes from 0 to 1.0 of the panel's own height, so it slides straight down out of
            // view; mAnimDescIn runs the reverse.
            mAnimDescOut = new TranslateAnimation( // Animation for making the description text out
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f); // --> this defines direction
            mAnimDescOut.setDuration(durationAnimation);
            mAnimDescIn = new TranslateAnimation( // Animation for making the description text in
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mAnimDescIn.setDuration(durationAnimation);
            mAnimDescIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) { }
                public void onAnimationRepeat(Animation animation) { }
                // After sliding back in, the bottom margin is reset to 0 so the layout matches
                // where the animation left the panel.
                public void onAnimationEnd(Animation animation) {
                    params.bottomMargin = 0;
                    mDescriptionTextView.setLayoutParams(params);
                }
            });

            // Tapping the text expands or collapses the panel instead of toggling the navbar.
            mDescriptionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail();
                }
            });
        }

        // Navbar animations use absolute pixels, e.g. a 56 px collapsed navbar ends 56 px above
        // its spot; fillAfter keeps the final offset after the animation ends.
        int navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        mAnimNavBarOut = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,  -navbarHeight);
        mAnimNavBarOut.setDuration(durationAnimation);
        mAnimNavBarOut.setFillAfter(true);

        mAnimNavBarIn = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE,  -navbarHeight, Animation.ABSOLUTE, 0.0f);
        mAnimNavBarIn.setDuration(durationAnimation);
        mAnimNavBarIn.setFillAfter(true);

        if (mDescriptionTextView != null) {
            params = new FrameLayout.LayoutParams(mDescriptionTextView.getWidth(), mDescriptionTextView.getHeight());
            params = (FrameLayout.LayoutParams) mDescriptionTextView.getLayoutParams();
        }

        // Starting from visible lets refreshUI hide the panel through removeDetail when the host
        // navbar is already hidden.
        mDetailIsVisible = true;
        refreshUI();

        InsetsManager.INSTANCE.getScreenState(this.getInsetsId()).observe(getViewLifecycleOwner(), windowInsets -> {
            // The inset is consumed only when the host is not a PhotoDetailActivity.
            boolean isToConsume = getActivity() != null && !(getActivity() instanceof PhotoDetailActivity);
            int bottomInsetValue = InsetsManager.INSTANCE.getInsetValue(this.getInsetsId(), true, true, isToConsume, false);
            // Without a description there is nothing to resize
            if (bottomInsetValue != bottomInset && mDescriptionTextView != null) {

                // Swaps the old inset for the new one, e.g. height 300, heightDesc 200, inset 0 to
                // 48 gives max(300, 200) - 0 + 48 = 348; a later change from 48 to 24 gives 348 -
                // 48 + 24 = 324.
                int scrollviewHeight = Math.max(mDescriptionScrollView.getHeight(), heightDesc) - bottomInset + bottomInsetValue;
                changeDescriptionScrollViewHeight(scrollviewHeight);

                // Minimum height and bottom padding grow with the inset so the text stays clear of
                // the system bar.
                mDescriptionTextView.setMinHeight(heightDesc + bottomInsetValue);
                mDescriptionTextView.setPadding(
                        mDescriptionTextView.getPaddingLeft(), mDescriptionTextView.getPaddingTop(),
                        mDescriptionTextView.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.photo_content_padding_top) + bottomInsetValue);

                bottomInset = bottomInsetValue;
            }
        });

        return view;
    }

    protected String getInsetsId() {
        // Key for this screen's inset state, e.g. section "abc" gives "abcdetails".
        return mSectionId + "details";
    }

    /**
     * Method called when user click on the picture
     */
    public void onClickImage() {
        // Does nothing while detached from an activity.
        if (getActivity() == null) return;

        // Only these three host types expose a navbar; under any other host the toggle below is
        // skipped.
        CommonNavbar detailPhotoNavbar = null;
        if (getActivity() instanceof PhotoDetailActivity) {
            detailPhotoNavbar = ((PhotoDetailActivity)getActivity()).getDetailPhotoNavbar();
        } else if (getActivity() instanceof BookmarkDetailActivity) {
            detailPhotoNavbar = ((BookmarkDetailActivity)getActivity()).getDetailPhotoNavbar();
        } else if (getActivity() instanceof SearchDetailActivity) {
            detailPhotoNavbar = ((SearchDetailActivity)getActivity()).getDetailPhotoNavbar();
        }

        if (detailPhotoNavbar != null) {
            // Hiding starts the slide-out and then marks the view invisible, while fillAfter holds
            // the translated position.
            if (detailPhotoNavbar.getIsVisible()) {
                detailPhotoNavbar.setIsVisible(false);
                detailPhotoNavbar.startAnimation(mAnimNavBarOut);
                detailPhotoNavbar.setVisibility(View.INVISIBLE);

                if (mDescriptionTextView != null) {
                    mDescriptionTextView.startAnimation(mAnimDescOut);
                    mDescriptionTextView.setVisibility(View.INVISIBLE);
                }

                // In PhotoDetailActivity the ad banner moves with the navbar, using the same
                // animation.
                if (getActivity() instanceof PhotoDetailActivity) {
                    ((PhotoDetailActivity)getActivity()).animAdBanner(mAnimNavBarOut);
                }

                // Add the showDetail flag to false
                mDetailIsVisible = false;
            } else {
                // Showing makes the navbar visible before starting the slide-in, so the animation
                // is drawn.
                detailPhotoNavbar.setIsVisible(true);
                detailPhotoNavbar.setVisibility(View.VISIBLE);
                detailPhotoNavbar.startAnimation(mAnimNavBarIn);

                if (mDescriptionTextView != null) {
                    mDescriptionTextView.setVisibility(View.VISIBLE);
                    mDescriptionTextView.startAnimation(mAnimDescIn);
                }

                if (getActivity() instanceof PhotoDetailActivity) {
                    ((PhotoDetailActivity)getActivity()).animAdBanner(mAnimNavBarIn);
                }

                // Add the showDetail flag to true
                mDetailIsVisible = true;
            }
        }

        // Refresh the activity UI
        if (getActivity() instanceof PhotoDetailActivity) {
            ((PhotoDetailActivity)getActivity()).refreshUI();
        } else if (getActivity() instanceof BookmarkDetailActivity) {
            ((BookmarkDetailActivity)getActivity()).refreshUI();
        } else if (getActivity() instanceof SearchDetailActivity) {
            ((SearchDetailActivity)getActivity()).refreshUI();
        }
    }

    /**
     * Method call when user click on detail to slide up it
     */
    public void onClickDetail() {
        if (getActivity() == null) return;

        // The flag flips first, so it names the state being entered.
        expand = !expand;

        if (expand) {
            // Expanding targets the text height unless text plus inset passes the cap, e.g. cap
            // 1880, inset 48: text 1500 gives 1548, so 1500; text 1900 gives 1948, so 1880.
            int textHeight = mDescriptionTextView.getHeight();
            int totalHeight = bottomInset + textHeight;

            if (totalHeight > mMaxExpandHeight) {
                slideDescription(mMaxExpandHeight);
            } else {
                slideDescription(textHeight);
            }
        } else {
            // Collapsing returns to the base height plus the inset, e.g. 200 + 48 = 248.
            slideDescription(heightDesc + bottomInset);
        }
    }

    /**
     * Method for sliding description up and down
     */
    private void slideDescription(int newHeigth) {
        // Animates from the scroll view's current measured height to the target and applies each
        // frame's value as its layout height.
        ValueAnimator animator = ValueAnimator.ofInt(mDescriptionScrollView.getMeasuredHeight(), newHeigth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                changeDescriptionScrollViewHeight(val);
            }
        });
        animator.setDuration(durationAnimation);
        // Decelerate factor .85 eases the slide slightly toward its end.
        animator.setInterpolator(new DecelerateInterpolator(.85f));
        animator.start();
    }

    /**
     * Method used with slideDescription to resize the description text
     */
    private void changeDescriptionScrollViewHeight(int height) {
        // Writes the height into the scroll view's layout params and requests a new layout so it
        // takes effect.
        ViewGroup.LayoutParams params = mDescriptionScrollView.getLayoutParams();
        params.height = height;
        mDescriptionScrollView.setLayoutParams(params);
        mDescriptionScrollView.requestLayout();
    }

    /**
     * Method for updating UI if navbar state changed
     */
    public void refreshUI() {
        // For each known host type, the panel follows the navbar: hidden navbar removes the panel,
        // visible navbar adds it back; without a navbar nothing changes.
        if (getActivity() != null) {
            if (getActivity() instanceof PhotoDetailActivity) {
                if (((PhotoDetailActivity)getActivity()).getDetailPhotoNavbar() != null) {
                    if (!((PhotoDetailActivity) getActivity()).getDetailPhotoNavbar().getIsVisible()) {
                        removeDetail();
                    } else {
                        addDetail();
                    }
                }
            }

            if (getActivity() instanceof BookmarkDetailActivity) {
                if (((BookmarkDetailActivity)getActivity()).getDetailPhotoNavbar() != null) {
                    if (!((BookmarkDetailActivity) getActivity()).getDetailPhotoNavbar().getIsVisible()) {
                        removeDetail();
                    } else {
                        addDetail();
                    }
                }
            }

            if (getActivity() instanceof SearchDetailActivity) {
                if (((SearchDetailActivity)getActivity()).getDetailPhotoNavbar() != null) {
                    if (!((SearchDetailActivity) getActivity()).getDetailPhotoNavbar().getIsVisible()) {
                        removeDetail();
                    } else {
                        addDetail();
                    }
                }
            }

            // Displaying photo
            if (Settings.getGbsettingsuseOriginalImageIfPossible() && mPhoto.getOriginalImage() != null) {
                DataManager.instance().loadItemImage(mPhoto.getOriginalImage().getUrl(), mImage, null);
            } else {
                DataManager.instance().loadItemImage(mPhoto.getVerylargeImage().getUrl(), mImage, null);
            }

            // Refresh the view
            mImage.refresh();
        }
    }

    /**
     * Method for removing the description if navbar is not visible
     */
    private void removeDetail() {
        // Only acts when a panel exists and is shown; a negative margin of heightDesc pushes it
        // below the bottom edge.
        if (mDescriptionTextView != null && mDetailIsVisible) {
            params.bottomMargin = -heightDesc;
            mDescriptionTextView.setLayoutParams(params);
            mDescriptionTextView.setVisibility(View.INVISIBLE);
            mDetailIsVisible = false;
        }
    }

    /**
     * Method for adding the description if navbar is visible
     */
    private void addDetail() {
        // Only acts when a panel exists and is hidden; restores a zero margin and visibility.
        if (mDescriptionTextView != null && !mDetailIsVisible) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            params.bottomMargin = 0;
            mDescriptionTextView.setLayoutParams(params);
            mDetailIsVisible = true;
        }
    }

    /**
     * Method for displaying an AlertDialog to save picture in user gallery
     */
    private void showAlertDialog(Context context) {
        // Cancelable dialog: OK dismisses and then saves, Cancel only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(Languages.getSavePictureInGallery());
        builder.setPositiveButton(getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveImageToGallery();
            }
        });

        builder.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Method for saving image in the gallery
     */
    private void saveImageToGallery() {
        // Check the storage permission before saving, request it otherwise
        if (PermissionsUtils.isStoragePermissionForMediaGranted()) {
            Bitmap bitmap;
            // A BitmapDrawable gives its bitmap directly; other drawables are drawn onto a new
            // ARGB_8888 bitmap at their intrinsic size.
            if (mImage.getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) mImage.getDrawable()).getBitmap();
            } else {
                Drawable drawable = mImage.getDrawable();
                // No drawable, or one without a positive intrinsic size, cannot be rasterized, so
                // nothing is saved.
                if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    return;
                }
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);
            }
            // The photo title is used as both the title and the description of the gallery entry.
            ImageUtils.insertImage(getActivity().getContentResolver(), bitmap, mPhoto.getTitle(), mPhoto.getTitle());

            // Returns the save image button to its normal color
            Handler handler = new Handler();
            // Restores the save button's normal color half a second after the save.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mSaveImgButton.setColorFilter(Settings.getGbsettingsSectionsDetailSaveImgButtonColor(mSectionId), PorterDuff.Mode.SRC_IN);
                }
            }, 500);
        } else {
            // The outcome arrives in onRequestPermissionsResult, which retries the save when
            // permission is granted.
            PermissionsUtils.requestStoragePermissionFromFragment(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is handled as the storage request: exactly one granted result retries the
        // save, anything else shows a toast; other codes go to the base class.
        if (requestCode == 2) {
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Permission granted
                saveImageToGallery();

            } else {
                //Permission not granted
                PermissionsUtils.showToastForStoragePermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
