/*
 * Hosts the user search screen by placing a UsersSearchFragment for the section id from the
 * launching intent into the container, and plays a lateral animation when going back.
 */
package com.obvizo.v2.core.users.v1.search.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.users.v1.search.fragments.UsersSearchFragment;

public class UsersSearchActivity extends FragmentActivity
{
    // //////////////////////////////////////
    // Lifecycle
    // //////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity);

        final FragmentManager manager = getSupportFragmentManager();
        // The fragment manager restores its fragments when the activity is recreated, so this
        // check stops a second search fragment from being added on top of the restored one.
        if (manager.findFragmentById(R.id.container) == null)
        {
            // The result is null when the intent carries no "sectionId" extra, and null is then
            // passed on to the fragment.
            String sectionId = getIntent().getStringExtra("sectionId");
            manager.beginTransaction().add(R.id.container, UsersSearchFragment.newInstance(sectionId)).commit();
        }
    }

    // //////////////////////////////////////
    // Activity Stuff
    // //////////////////////////////////////

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Activity transition animation
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
