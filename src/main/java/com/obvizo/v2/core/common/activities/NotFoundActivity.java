/*
 * Shows NotFoundFragment inside the home root layout for a section id that matched no screen. When
 * the screen was opened from a notification or an external deep link, closing it first launches a
 * navigation screen built by NavigationAndDetailsFactory and then finishes.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;

/**
 * Class that represents the Error screen display when the user opens a deep link that does not match any section.
 * It also handles the dismiss of the screen and possible outgoing deep links.
 */
public class NotFoundActivity extends GBBaseActivity {

    private ViewGroup mContent;
    private String mSectionId;

    /**
     * CLEAR_TOP clears any activities above an existing NotFoundActivity in the task. The section
     * id travels as the "sectionId" extra, read in onCreate and again in finish.
     */
    public static void startActivity(Context context, String sectionId)
    {
        Intent i = new Intent(context, NotFoundActivity.class);
        i.putExtra("sectionId", sectionId);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_root_activity);

        mContent = findViewById(R.id.root_home_content);
        mSectionId = getIntent().getStringExtra("sectionId");

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null)
            pushFragment();
    }

    @Override
    public void onBackPressed()
    {
        // Back goes straight to finish instead of first popping the back-stack entry added in
        // pushFragment, so the redirect in finish still runs.
        finish();
    }

    @Override
    public void finish()
    {
        boolean isExternalDeepLink = getIntent().getBooleanExtra("isExternalDeepLink", false);
        if(getIntent().getBooleanExtra("isNotification", false) || isExternalDeepLink)
        {
            String notificationSectionId = getIntent().getStringExtra("sectionId");
            // For an external deep link the navigation intent is requested even with a null
            // section id; for a notification it is requested only when an id is present.
            Intent intent = notificationSectionId != null || isExternalDeepLink ? NavigationAndDetailsFactory.getNavigationIntent(this, notificationSectionId) : null;

            if(intent != null)
                startActivity(intent);
        }

        super.finish();
    }

    // //////////////////////////////////////////////////////////////////////////
    // Lifecycle
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Pushes the base fragment
    private void pushFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        SimpleNavbarFragment fragment = NotFoundFragment.newInstance(mSectionId);
        fragment.showBackButton(true);
        // The close button shows only when isVerticalNavigation returns true, while the back
        // button always shows.
        fragment.showCloseButton(isVerticalNavigation());

        transaction.add(mContent.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
