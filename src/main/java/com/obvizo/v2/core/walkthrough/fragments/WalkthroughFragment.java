/*
 * Builds a full-screen walkthrough from the walkthrough settings. onCreateView fills mSteps from
 * stepsOrder, styles the background, title, logo and buttons, and binds a ViewPager whose
 * StepsPagerAdapter inflates one page per entry of mSteps. The next button advances the pager and
 * calls dismiss on the last page, as does the optional skip button. dismiss removes the fragment
 * and calls the listener, and mIsDismissed keeps both to at most once.
 */
package com.obvizo.v2.core.walkthrough.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsWalkthroughStep;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The walkthrough shown at the first start: one slide per step of the settings (in stepsOrder),
 * a "next" button that goes through them and a "skip" button. Leaving the last slide or skipping
 * dismisses it and tells the listener.
 */
public class WalkthroughFragment extends Fragment {

    /**
     * Told once the walkthrough is dismissed.
     */
    public interface WalkthroughDismissListener {
        /**
         * Called from dismiss after the remove transaction is committed. Because a commit does not
         * run at once, the fragment can still be attached during this call.
         */
        void onWalkthroughDismissed();
    }

    private WalkthroughDismissListener mDismissListener;
    /**
     * Kept in stepsOrder order. It is the data source of StepsPagerAdapter and sets the bound the
     * next button checks.
     */
    private final List<GBSettingsWalkthroughStep> mSteps = new ArrayList<>();
    private ViewPager mPager;
    /**
     * Set before the removal and the callback, so any later call of dismiss, such as skip after
     * next, returns at once.
     */
    private boolean mIsDismissed = false;

    public static WalkthroughFragment newInstance() {
        return new WalkthroughFragment();
    }

    public void setWalkthroughDismissListener(WalkthroughDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.walkthrough_fragment, container, false);
        // The walkthrough covers the screen under it and takes all touches
        rootView.setClickable(true);

        // Cleared first because the field outlives the view; a second onCreateView would otherwise
        // append every step again and double the pages.
        mSteps.clear();
        // Each id is resolved to its step. With stepsOrder ["b", "a"], page 0 shows step b and
        // page 1 shows step a.
        for (String stepId : Settings.getGbsettingsWalkthroughStepsorder()) {
            mSteps.add(Settings.getGbsettingsWalkthroughSteps(stepId));
        }

        // Background
        GBSettingsBackground background = Settings.getGbsettingsWalkthroughBackground();
        rootView.setBackground(UiUtils.getGradientOrColorDrawable(background.getGradient(), background.getColor()));

        // Title and logo
        GBTextView title = rootView.findViewById(R.id.walkthrough_title);
        String titleText = Settings.getGbsettingsWalkthroughTitle();
        if (Utils.isStringValid(titleText)) {
            title.setGBSettingsFont(Settings.getGbsettingsWalkthroughTitlefont());
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        ImageView logo = rootView.findViewById(R.id.walkthrough_logo);
        String logoUrl = Settings.getGbsettingsWalkthroughLogoImageurl();
        if (Utils.isStringValid(logoUrl)) {
            logo.setImageBitmap(DataManager.instance().getSettingsBitmap(logoUrl));
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        // Slides
        mPager = rootView.findViewById(R.id.walkthrough_pager);
        // Set after mSteps is filled, so getCount already returns the full number of steps.
        mPager.setAdapter(new StepsPagerAdapter());

        ViewPagerIndicatorDots dots = rootView.findViewById(R.id.walkthrough_pager_dots);
        dots.setViewPager(mPager, Settings.getGbsettingsWalkthroughPagerOncolor());

        // Buttons
        GBButton nextButton = rootView.findViewById(R.id.walkthrough_next_button);
        styleButton(nextButton, 1, Settings.getGbsettingsWalkthroughNextbutton());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three steps, taps move the pager from 0 to 1 to 2; on page 2, 2 < 2 is
                // false and the walkthrough is dismissed. With no steps, 0 < -1 is false, so the
                // first tap dismisses.
                if (mPager.getCurrentItem() < mSteps.size() - 1) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                } else {
                    dismiss();
                }
            }
        });

        GBButton skipButton = rootView.findViewById(R.id.walkthrough_skip_button);
        // When this setting is off, the skip button is gone and gets no click listener.
        if (Settings.getGbsettingsWalkthroughSkipbuttonenabled()) {
            styleButton(skipButton, 3, Settings.getGbsettingsWalkthroughSkipbutton());
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            skipButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Applies the global button style at the given level, then the title from the button settings.
     */
    private void styleButton(GBButton button, int level, GBSettingsButton buttonSettings) {
        GBButtonGlobalStyleHelper.startHelperButton(button).styleButtonWithLevel(level, buttonSettings);
        button.setText(buttonSettings.getTitle());
    }

    /**
     * Removes the walkthrough, then tells the listener (once).
     */
    public void dismiss() {
        if (mIsDismissed) {
            return;
        }
        mIsDismissed = true;
        // The removal runs only while attached. commitAllowingStateLoss lets it go through even
        // after the activity has saved its state, where commit would throw.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (mDismissListener != null) {
            mDismissListener.onWalkthroughDismissed();
        }
    }

    /**
     * One page per step: its image, title and description, placed by the content alignment of the
     * walkthrough.
     */
    private class StepsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSteps.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GBSettingsWalkthroughStep step = mSteps.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.walkthrough_step, container, false);

            LinearLayout content = page.findViewById(R.id.walkthrough_step_content);
            SettingsConstants.WalkthroughContentAlign align = Settings.getGbsettingsWalkthroughContentalign();
            // The content block takes both gravities, while the title and description below take
            // only the horizontal one.
            content.setGravity(align.getVerticalGravity() | align.getHorizontalGravity());

            ImageView image = page.findViewById(R.id.walkthrough_step_image);
            // The image is shown only when the step has an image with a valid URL; otherwise the
            // view is gone.
            if (step.getImage() != null && Utils.isStringValid(step.getImage().getImageUrl())) {
                image.setImageBitmap(DataManager.instance().getSettingsBitmap(step.getImage().getImageUrl()));
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }

            GBTextView title = page.findViewById(R.id.walkthrough_step_title);
            title.setGBSettingsFont(Settings.getGbsettingsWalkthroughSteptitlefont());
            title.setText(step.getTitle());
            title.setGravity(align.getHorizontalGravity());

            GBTextView description = page.findViewById(R.id.walkthrough_step_description);
            description.setGBSettingsFont(Settings.getGbsettingsWalkthroughStepdescriptionfont());
            description.setText(step.getDescription());
            description.setGravity(align.getHorizontalGravity());

            // The page is added to the container here and removed in destroyItem, and the page
            // view itself is returned as the key that isViewFromObject compares.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
