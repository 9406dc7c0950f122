/*
 * Shows the historical loyalty gifts for one section by hosting a single fragment. startActivity
 * puts the section id into the intent, and onCreate reads it back, passes it to
 * Utils.startingLoggedinUsersActivity, colours the background from that section's Settings and
 * adds the fragment. Going back and finishing both play lateral exit animations.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyHistoricalListGiftsFragment;
import com.obvizo.v2.data.Settings;

public class LoyaltyHistoricalListGiftsActivity extends FragmentActivity {

    private static final int LAYOUT_ID = R.layout.loyalty_historical_gifts_list_activity;

    private boolean isAlreadySetup = false;

    private String mSectionId;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // getExtras() is used directly, so launching without extras throws; startActivity always
        // adds them.
        mSectionId = getIntent().getExtras().getString("sectionId");
        Utils.startingLoggedinUsersActivity(this, mSectionId);

        setContentView(LAYOUT_ID);

        findViewById(R.id.frameLoyaltyHistoricalGiftsListBackground).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        findViewById(R.id.frameLoyaltyHistoricalGiftsListBackground).setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

        setupUI();
    }

    private void setupUI(){
        // After recreation the fragment manager restores the earlier fragment, so the container
        // check stops a second copy being added; the flag guards repeated calls within one
        // instance.
        if(!isAlreadySetup && getSupportFragmentManager().findFragmentById(R.id.frameLoyaltyHistoricalGiftsListContainer) == null) {
            isAlreadySetup = true;
            getSupportFragmentManager().beginTransaction().add(R.id.frameLoyaltyHistoricalGiftsListContainer, LoyaltyHistoricalListGiftsFragment.newInstance(mSectionId)).commit();
        }
    }

    public static void startActivity(Context context, String sectionId){
        // A null section id starts nothing and reports nothing.
        if(sectionId != null){
            Intent intent = new Intent(context, LoyaltyHistoricalListGiftsActivity.class);
            intent.putExtra("sectionId", sectionId);

            context.startActivity(intent);
            // Only an Activity can override the transition; other contexts get the default
            // animation.
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Called after super so the lateral back animation replaces the default one.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

}
