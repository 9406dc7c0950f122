/*
 * Shows a not-found page under an expanded navbar, styled from `Settings` values. The
 * `not_found_fragment` layout is inflated into the content view that the parent `onCreateView`
 * creates, and its container is pushed below the navbar. Then either a configured image or a title
 * and subtitle pair is shown, plus a body text in both cases. `newInstance` is the way to create
 * it, so the section id is in the arguments before `onCreateView` runs.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class NotFoundFragment extends SimpleNavbarFragment {

    @Override
    protected boolean isNavbarCollapsed() {
        // Tells the base navbar logic that this page keeps its navbar expanded.
        return false;
    }

    public static NotFoundFragment newInstance(String sectionId) {

        NotFoundFragment fragment = new NotFoundFragment();
        // Stores the section id with `-1` as the subsection index.
        fragment.createBundle(sectionId, -1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base view must exist first, because `getContentView()` returns the container that
        // the next line inflates into.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Attaching to the content view means the lookups below can search from `rootView`.
        inflater.inflate(R.layout.not_found_fragment, getContentView(), true);

        //configure the navbar
        mNavbar.removeRightButtons();

        //configure the view

        LinearLayout notFoundContainer = rootView.findViewById(R.id.notfound_container);

        GBTextView notFoundTextTtile = rootView.findViewById(R.id.not_found_text_title);
        GBTextView notFoundTextSubtitle = rootView.findViewById(R.id.not_found_text_subtitle);

        GBTextView notFoundText = rootView.findViewById(R.id.not_found_text);

        ImageView notFoundImage = rootView.findViewById(R.id.not_found_image);

        // New `MATCH_PARENT` params replace those from the XML, and the top margin equals the
        // navbar height so the container starts just below it.
        ConstraintLayout.LayoutParams lParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        lParams.setMargins(0, mNavbar.getNavBarHeight(), 0, 0);
        notFoundContainer.setLayoutParams(lParams);

        notFoundContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.notfound_page_container_paddingtop), 0, 0);

        notFoundContainer.setBackgroundColor(Settings.getGbsettingsNotfoundBackgroundcolor());

        // The two branches are exclusive: image mode hides both text views, and text mode hides
        // the image.
        if (Settings.getGbsettingsNotfoundShowimage404()) {
            // The bitmap is resolved by `DataManager` from the image URL stored in settings.
            notFoundImage.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsNotfoundImage404Imageurl()));

            notFoundTextTtile.setVisibility(View.GONE);
            notFoundTextSubtitle.setVisibility(View.GONE);
            notFoundImage.setVisibility(View.VISIBLE);
        } else {

            // Dimension pixels are applied with `COMPLEX_UNIT_PX`, so no second scaling step
            // happens.
            notFoundTextTtile.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_title_textsize));
            notFoundTextTtile.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundTextTtile.setText(Settings.getGbsettingsNotfoundTitle());

            notFoundTextSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_subtitle_textsize));
            notFoundTextSubtitle.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundTextSubtitle.setText(Settings.getGbsettingsNotfoundBaseline());

            notFoundTextTtile.setVisibility(View.VISIBLE);
            notFoundTextSubtitle.setVisibility(View.VISIBLE);
            notFoundImage.setVisibility(View.GONE);

        }

        // The body text is filled in whichever branch ran above.
        notFoundText.setGBSettingsFont(Settings.getGbsettingsNotfoundTextFont());
        notFoundText.setText(Settings.getGbsettingsNotfoundText());
        return rootView;
    }
}
