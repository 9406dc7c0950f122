/*
 * Shows one loyalty gift's detail inside a navbar screen and provides static launchers for it.
 * onCreate reads the intent extras (section id, gift object or id, notification flag, opened type)
 * and passes them to a LoyaltyGiftDetailsFragment placed in main_content. Both onBackPressed and
 * finish go through processActivityClose, which is guarded by a flag so that, for a screen opened
 * from a notification, the section's navigation screen is started exactly once.
 * startActivityFromList opens LoyaltyGiftListActivity in its minimal pager form instead of this
 * screen.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.LoyaltyRewardsTemplate;

public class LoyaltyGiftDetailActivity extends GBNavbarActivity
{
    /**
     * The first two keys are built from the simple class name and the opened-type key from the
     * qualified name, so senders must use these constants and not literal strings.
     */
    public static final String EXTRA_GIFT_DETAIL_OBJ = LoyaltyGiftDetailActivity.class.getSimpleName() + ".EXTRA_GIFT_DETAIL_OBJ";
    public static final String EXTRA_GIFT_DETAIL_ID = LoyaltyGiftDetailActivity.class.getSimpleName() + ".EXTRA_GIFT_DETAIL_ID";
    public static final String EXTRA_OPENED_FRAGMENT_TYPE = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_OPENED_FRAGMENT_TYPE";

    private boolean mOpenedFromNotif;
    private String mSectionId;
    private String mGiftId;
    private GBGiftDetail mGBGbGiftDetail;
    private LoyaltyGiftDetailOpenedType mOpenedFromFragmentType;
    /**
     * Set by the first call to processActivityClose. The back path calls it and then finish()
     * calls it again, and this flag keeps the second call from doing anything.
     */
    private boolean mCloseProcessed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // "sectionId" and "isNotification" are literal keys shared with startActivity,
        // startActivityFromList and processActivityClose.
        mSectionId = extras.getString("sectionId");
        mGBGbGiftDetail = (GBGiftDetail) extras.getSerializable(EXTRA_GIFT_DETAIL_OBJ);
        mOpenedFromNotif = extras.getBoolean("isNotification", false);
        // startActivity puts only the id and never the object, so on that path mGBGbGiftDetail is
        // null and the fragment has only the id to work from.
        mGiftId = extras.getString(EXTRA_GIFT_DETAIL_ID, null);
        mOpenedFromFragmentType = (LoyaltyGiftDetailOpenedType) extras.getSerializable(EXTRA_OPENED_FRAGMENT_TYPE);

        // The gift is passed both as an object and as an id, and either may be null. The fragment
        // is added only on the first create; after a restore the fragment manager brings it back.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_content, LoyaltyGiftDetailsFragment.newInstance(mSectionId, mGBGbGiftDetail, mOpenedFromNotif, mGiftId, mOpenedFromFragmentType, 0))
                    .commit();
        }

        mNavBar.setTitle(Languages.getMyGifts(), false);

        CommonNavbarButton backBtn = CommonNavbarButton.createBackButton(getBaseContext(), mSectionId);
        // The navbar back button goes through onBackPressed, so it gets the same close handling
        // and back animation as the system back key.
        mNavBar.addLeftButton(backBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed(){
        // This runs before super.onBackPressed(), which itself calls finish(); processActivityClose()
        // acts only once, so the navigation screen is started once.
        processActivityClose();
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish(){
        processActivityClose();
        super.finish();
    }

    /**
     * Reads the flag and section id from the intent again rather than from the fields. Nothing is
     * started unless the screen came from a notification, the section id is non-null and the
     * factory returns a non-null intent.
     */
    private void processActivityClose() {
        if (mCloseProcessed) {
            return;
        }
        mCloseProcessed = true;
        if (getIntent().getBooleanExtra("isNotification", false)) {
            Intent intent = null;
            String sectionId = getIntent().getStringExtra("sectionId");
            if (sectionId != null) {
                intent = NavigationAndDetailsFactory.getNavigationIntent(LoyaltyGiftDetailActivity.this, sectionId);
            }
            if(intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }

    /**
     * Uses GIFT_LIST_CLASSIC_DETAILS as the default opened type.
     */
    public static void startActivity(Context context, String sectionId, String giftDetailId, boolean openedFromNotif){
        startActivity(context, sectionId, giftDetailId, openedFromNotif, LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS);
    }

    public static void startActivity(Context context, String sectionId, String giftDetailId, boolean openedFromNotif, LoyaltyGiftDetailOpenedType fragmentType){
        // Both ids are required. If either is null, only a toast is shown and no activity starts.
        if(sectionId != null && giftDetailId != null) {
            Intent intent = new Intent(context, LoyaltyGiftDetailActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra(LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_ID, giftDetailId);
            intent.putExtra("isNotification", openedFromNotif);
            intent.putExtra(EXTRA_OPENED_FRAGMENT_TYPE, fragmentType);

            context.startActivity(intent);

            // overridePendingTransition exists only on Activity, so a non-activity context gets
            // the default transition.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
        else
            Toast.makeText(context, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the gift list in the MINIMAL template, positioned at giftIndex. The drag/cover flag is
     * true only when the section's detail opening animation is COVER, and LoyaltyGiftListActivity
     * reads these literal extra keys.
     */
    public static void startActivityFromList(Context context, String sectionId, int giftIdOpened, int giftIndex){
        Intent intent = new Intent(context, LoyaltyGiftListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(LoyaltyGiftListActivity.EXTRA_GIFTID_OPENED, giftIdOpened);
        intent.putExtra(LoyaltyGiftListActivity.EXTRA_FORCE_TEMPLATE, LoyaltyRewardsTemplate.MINIMAL);
        intent.putExtra(LoyaltyGiftListActivity.EXTRA_GIFT_OPENED_TYPE, LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS);
        intent.putExtra(LoyaltyGiftListActivity.EXTRA_GIFT_OPENED_TYPE, LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS);
        intent.putExtra("EXTRA_GIFT_INDEX", giftIndex);
        intent.putExtra("EXTRA_GIFT_DRAG_ENABLED", Settings.getGbsettingsSectionsDetailopeninganimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.COVER);
        context.startActivity(intent);

        if (context instanceof Activity) {
            NavigationAnimationUtils.overrideForwardAnimation((Activity)context , sectionId);
        }
    }
}
