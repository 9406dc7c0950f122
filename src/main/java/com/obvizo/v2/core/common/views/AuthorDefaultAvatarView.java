/*
 * Shows an author's avatar as a circular, center-cropped image when a URL is given, or otherwise
 * as a bold white initial on a colored oval. Both child views are created once, hidden, and
 * stretched to fill the square frame, and the public setAvatarUI then picks which one to show.
 * Background colors come from a static map keyed by name, so every instance draws the same name in
 * the same color while the class stays loaded.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;

import java.util.HashMap;

public class AuthorDefaultAvatarView extends SquareFrameLayout
{
	private RoundedImageView mAuthorAvatar;
	private TextView mAvatarTextView;

	/**
	 * Last color applied as the oval background; it starts at 0, so the first nonzero color always
	 * triggers setBackground.
	 */
	private int mBackgroundColor = 0;

	/**
	 * Shared by all instances: getUserNameBg stores one random color per name the first time it
	 * sees that name and returns the stored color afterwards.
	 */
	private static HashMap<String, Integer> MAP_BG_USERNAMES = new HashMap<String, Integer>();

	public AuthorDefaultAvatarView(Context context)
	{
		super(context);
		initUI();
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initUI();
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initUI();
	}

	private void initUI()
	{
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The null checks keep initUI from adding a second copy of either child, and each child
		// stays hidden until setAvatarUI chooses it.
		if (mAuthorAvatar == null)
		{
			mAuthorAvatar = new RoundedImageView(getContext());
			mAuthorAvatar.setImageRadius(1.0f);
			mAuthorAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mAuthorAvatar);

			// Layout params only exist once addView has attached the child, so they are fetched
			// and widened to fill the frame after that call rather than before it.
			ViewGroup.LayoutParams layoutParams = mAuthorAvatar.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mAuthorAvatar.setLayoutParams(layoutParams);

			mAuthorAvatar.setVisibility(View.GONE);

		}
		if (mAvatarTextView == null)
		{
			mAvatarTextView = new TextView(getContext());
			mAvatarTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
			mAvatarTextView.setTypeface(Typeface.DEFAULT_BOLD);
			mAvatarTextView.setTextColor(Color.WHITE);
			mAvatarTextView.setAllCaps(true);

			// remove the silly extra top margin
			mAvatarTextView.setIncludeFontPadding(false);

			// set it to fill the whole thing and center it
			mAvatarTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			addView(mAvatarTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			mAvatarTextView.setVisibility(View.GONE);

		}
	}

	/**
	 * TextView.setTextSize(float) uses scaled-pixel units, unlike the dip size set in initUI.
	 */
	public void setTextSize(int size)
	{
		mAvatarTextView.setTextSize(size);
	}

	public void setAvatarUI(String avatarUrl, String authorName)
	{
		setVisibility(View.VISIBLE);

		// The name's color and initial are applied even when an image will be shown, so the oval
		// background sits under the image; getUserNameBg runs before any check on the name, so a
		// null name also gets a map entry.
		setAvatarUI(authorName, getUserNameBg(authorName));

		// A URL takes priority over the name, and with neither the whole view is hidden.
		if(Utils.isStringNonNull(avatarUrl))
		{
			mAvatarTextView.setVisibility(View.GONE);
			mAuthorAvatar.setVisibility(View.VISIBLE);
			DataManager.instance().loadItemImage(avatarUrl, mAuthorAvatar, null);
		}
		else if(Utils.isStringNonNull(authorName))
		{
			mAvatarTextView.setVisibility(View.VISIBLE);
			mAuthorAvatar.setVisibility(View.GONE);
		}
		else
		{
			setVisibility(View.GONE);
		}
	}

	private void setAvatarUI(String pInitials, int pColor)
	{
		if(Utils.isStringNonNull(pInitials))
		{
			// set the background color
			MAP_BG_USERNAMES.put(pInitials, pColor);
			// Comparing with the last applied color skips rebuilding the oval drawable when the
			// same color is set again.
			if(pColor != mBackgroundColor)
			{
				mBackgroundColor = pColor;
				setBackground(UiUtils.createOvalBackground(pColor));
			}

			//Set the initials text
			String initials;
			// take just the first character
			if (pInitials.length() >= 1)
			{
				// For "alice" this yields "a", which setAllCaps displays as "A"; a zero-length
				// string skips substring and is kept as it is.
				initials = pInitials.substring(0, 1);
			}
			else
			{
				initials = pInitials;
			}
			mAvatarTextView.setText(initials);
		}
	}

	private int getUserNameBg(String pUserName)
	{
		if(!MAP_BG_USERNAMES.containsKey(pUserName))
		{
			MAP_BG_USERNAMES.put(pUserName, UiUtils.generateRandomColor());
		}
		return MAP_BG_USERNAMES.get(pUserName);
	}

}
