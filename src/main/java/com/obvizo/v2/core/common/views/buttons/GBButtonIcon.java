/*
 * Builds a horizontal button from an icon, a text label and an indeterminate progress bar, added
 * as children in that order. It switches between them with a NORMAL or LOADING state. Styling from
 * settings objects and the deprecated old-style APIs is handed to GBButtonGlobalStyleHelper, which
 * calls back into this class's icon, text and font setters. Calls that go through the helper are
 * wrapped so that any exception is logged instead of thrown.
 */
package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.SettingsConstants;

public class GBButtonIcon extends GBLinearLayout {
	private static final String TAG = GBButtonIcon.class.getSimpleName();

	public enum IconDim {
		SMALL, NORMAL
	};

	public enum ButtonState {
		NORMAL, LOADING
	};

    protected GBTextView mTextView;
    protected ImageView mIconView;
    protected ProgressBar mProgressBar;
    /**
     * Holds the last state passed to setButtonState, which is the only place it is written.
     */
    private ButtonState mButtonState;

	public GBButtonIcon(final Context context) {
		super(context);
        initButton(context);
	}

	public GBButtonIcon(final Context context, final AttributeSet attrs) {
		super(context, attrs);
        initButton(context);
	}

	public GBButtonIcon(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
        initButton(context);
	}

	/**
	 * setGravity is called here before mTextView exists, which is why the overridden setGravity
	 * checks for a null text view. The padding from gbbuttonicon_padding serves both as the inset
	 * around the button and as the gap between icon and text.
	 */
	private void initButton(Context context) {

		setIsRtl(false);
		setClickable(true);
		setOrientation(HORIZONTAL);

		int iconPadding = context.getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_padding);
		setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		setGravity(Gravity.CENTER);

		mIconView = new ImageView(context);
		mIconView.setScaleType(ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.setMarginEnd(iconPadding);
		mIconView.setAdjustViewBounds(true);
		addView(mIconView, imageParams);

		mTextView = new GBTextView(context);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView, textLayoutParams);

		mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
		mProgressBar.setIndeterminate(true);
		addView(mProgressBar);
		// The bar's layout params only exist after addView, so its height is changed afterwards to
		// fill the button's height.
		ViewGroup.LayoutParams progressBarLayoutParams = mProgressBar.getLayoutParams();
		progressBarLayoutParams.height = LayoutParams.MATCH_PARENT;
		progressBarLayoutParams.width = LayoutParams.WRAP_CONTENT;
		mProgressBar.setLayoutParams(progressBarLayoutParams);

		// Starts in NORMAL, which shows the icon and label and hides the progress bar.
		setButtonState(ButtonState.NORMAL);
	}
	
	public void setIsRTL( boolean isRtl ) {
		setIsRtl( isRtl );
	}
	
	public GBTextView getTextView() {
		return mTextView;
	}

	public ImageView getIconView() {
		return mIconView;
	}

	/**
	 * Sets the button's text value
	 * 
	 * @param text
	 */
	public void setText(String text) {
		mTextView.setText(text);
	}

	public String getText() {
		return mTextView.getText().toString();
	}

	/**
	 * Sets the style to the button
	 * 
	 * @param settingsFont
	 */
	public void setGBSettingsFont(GBSettingsFont settingsFont) {
		if (settingsFont != null) {
			mTextView.setGBSettingsFont(settingsFont);

            // The spinner takes the font colour too; MULTIPLY combines that colour with the
            // drawable's own shading.
            mProgressBar.getIndeterminateDrawable().setColorFilter(settingsFont.getColor(), PorterDuff.Mode.MULTIPLY);
		}
	}

	/**
	 * Applies the settings values to the button's style
	 * 
	 * @param gbSettingsButton
	 */
	public void setGBSettingsButton(GBSettingsButton gbSettingsButton) {
		// Exceptions from the helper are logged instead of being thrown to the caller.
		try {
			GBButtonGlobalStyleHelper.startHelperButton( this ).setGBSettingsButton(gbSettingsButton);
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * vectorDrawable selects DataManager's vector loader; otherwise the resource is decoded as a
	 * bitmap.
	 */
	public void setButtonIcon(int iconResId, int textColor, boolean applyFilter, boolean vectorDrawable) {
        if (vectorDrawable) {
            setButtonIcon(DataManager.getVectorDrawableFromResource(iconResId), textColor, applyFilter);
        } else {
            setButtonIcon(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), iconResId)), textColor, applyFilter);
        }
	}

    public void setButtonIcon(Drawable drawable, int textColor, boolean applyFilter) {
        // A null drawable is ignored, leaving the previous image. With applyFilter, SRC_IN paints
        // textColor over the icon's visible pixels, so the icon keeps its shape but takes a single
        // colour. Without it, any filter set earlier stays on the view.
        if (drawable != null) {
            mIconView.setImageDrawable(drawable);
            if (applyFilter) {
                mIconView.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

	public void setBackgroundGradient(GBSettingsGradient backgroundGradient) {
		// A null or disabled gradient keeps the current background.
		if (backgroundGradient != null && backgroundGradient.isEnabled()) {
            setBackground(backgroundGradient.generateDrawable());
		}
	}

	/**
	 * Sets the upper case to the text
	 * 
	 * @param allCaps
	 */
	public void setAllCaps(boolean allCaps) {
		mTextView.setAllCaps(allCaps);
	}

	/**
	 * Changes the gap between icon and text, which initButton first sets to the button padding.
	 */
	public void setInterPadding(int padding) {
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mIconView.getLayoutParams();
		imageParams.setMarginEnd(padding);
		mIconView.setLayoutParams(imageParams);
	}

	/**
	 * A size of 0 or less keeps the current value for that axis, so setIconSize(-1, 48) changes
	 * only the height.
	 */
	public void setIconSize(int width, int height) {
		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mIconView.getLayoutParams();

		if (width > 0) {
			iconParams.width = width;
		}

		if (height > 0) {
			iconParams.height = height;
		}

		mIconView.setLayoutParams(iconParams);
	}

	/**
	 * Writes the margins into the icon's existing layout params object.
	 */
	public void setIconMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mIconView.getLayoutParams();

		iconParams.leftMargin = leftMargin;
		iconParams.topMargin = topMargin;
		iconParams.rightMargin = rightMargin;
		iconParams.bottomMargin = bottomMargin;
	}

	/**
	 * Hiding with GONE also drops the image, so showing the icon again displays nothing until a
	 * new drawable is set. INVISIBLE keeps the image.
	 */
	public void setVisibilityIcon(int visibility) {
		mIconView.setVisibility(visibility);
		if (visibility == View.GONE) {
			mIconView.setImageDrawable(null);
		}
	}

    /**
     * LOADING shows only the spinner. Every other state, NORMAL included, shows the label and the
     * icon and hides the spinner; the icon is made visible even when it holds no image.
     */
    public void setButtonState(ButtonState state) {
        mButtonState = state;

        switch (mButtonState) {
            case LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.GONE);
                mIconView.setVisibility(View.GONE);
                break;
            default:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
                mIconView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Keeps the current typeface family and changes only its style, for example to bold.
     */
    public void setTextStyle(int style) {
        mTextView.setTypeface(getTextView().getTypeface(), style);
    }

    @Override
    public void setGravity(final int gravity) {
        super.setGravity(gravity);
        if (getTextView()!=null) {
            getTextView().setGravity(gravity);
        }
    }

    /**
     * Posted so that it runs after layout, when the icon's width is known. The label gets weight 1
     * to fill the remaining width, and its end margin becomes the icon width plus the right
     * padding. For example, an icon 24 px wide with 8 px padding gives a 32 px margin, which
     * balances the icon on the other side.
     */
    public void setIconOnLeftWithTextCentered() {
        mIconView.post(new Runnable() {
            @Override
            public void run() {
                // Add missing padding at the right of the layout
                // To automatically center the text on the whole width
                LayoutParams txtParams = (LayoutParams) mTextView.getLayoutParams();
                txtParams.weight = 1;
                txtParams.setMarginEnd(mIconView.getWidth() + getPaddingRight());
                mTextView.setLayoutParams(txtParams);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons are drawn at 60% opacity.
        setAlpha(enabled ? 1.0f : 0.6f);
    }

    /**
     * For OLD consumers only
     *
     * @param buttonLevel1color
     * @param buttonLevel
     */
    @Deprecated
    public void styleButtonWithLevel(int buttonLevel1color, GBSettingsButton buttonLevel) {
        // The first argument becomes the helper's button level and the second its settings object,
        // so sizing only changes for the values 1, 2 or 3.
        try {
            GBButtonGlobalStyleHelper.startHelperButton( this )
                    .styleButtonWithLevel(buttonLevel1color, buttonLevel);
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }

	/**
	 * For OLD consumers only
	 *
	 * @param buttonLevel1color Value used for non-style
	 * @param levelOneGradient Value used for non-style
	 * @param svgResId
	 * @param buttonLevel2color Value used for non-style
	 * @param iconSvgDim
	 * @param buttonStyle
	 */
	@Deprecated
	public void styleButtonWithIconSVG(int buttonLevel1color,
                                       GBSettingsGradient levelOneGradient,
                                       final int svgResId,
                                       int buttonLevel2color,
                                       GBButton.IconDim iconSvgDim,
                                       SettingsConstants.ButtonStyle buttonStyle ) {

        try {
            // Uses the 7-argument overload, so iconDim arrives as -1 and the icon keeps its
            // current size; both trailing flags are passed as true.
            GBButtonGlobalStyleHelper.startHelperButton( this ).styleButtonOldStyleWithIcon(buttonLevel1color, levelOneGradient, buttonLevel2color, buttonStyle, svgResId, true, true);

        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }

	}
}
