/*
 * Toolbar bag button with a counter bullet. inflateUI adds a BulletCounterView over the icon,
 * pinned top-right and sized from dimensions. initElementView points the element's link at the
 * commerce bag section and styles the bullet. If the commerce module is active, it also observes
 * the bag item count: a count of zero hides the bullet and any other count shows it.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

public class GBToolbarBagActionView extends GBToolbarActionView {

    protected BulletCounterView mBulletView;

    public GBToolbarBagActionView(Context context) {
        super(context);
    }

    public GBToolbarBagActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBToolbarBagActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateUI()
    {
        super.inflateUI();

        mBulletView = new BulletCounterView(getContext());
        // addView must come first. FrameLayout gives a child without params default
        // FrameLayout.LayoutParams, which makes the cast below valid.
        addView(mBulletView);

        FrameLayout.LayoutParams lp = (LayoutParams) mBulletView.getLayoutParams();

        // Width and height share one dimension, so the bullet box is square.
        lp.width = lp.height = getResources().getDimensionPixelSize(R.dimen.navbar_action_bullet_size);

        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.navbar_action_button_bullet_top_padding);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.navbar_action_button_bullet_right_padding);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;

        mBulletView.setLayoutParams(lp);
    }

    @Override
    public void initElementView(String parentSectionId, GBNavbarElement elt)
    {
        // Super runs before the link is rewritten, so the clickable state and listener are decided
        // on the element's original link. Only onClick sees the bag link.
        super.initElementView(parentSectionId, elt);

        // This changes the caller's element object itself, creating a link if it has none.
        if (elt.getLinkNavigation() == null) {
            elt.setLinkNavigation(new GBLinkNavigation());
        }

        String bagSectionId = Settings.getSectionIdForModule(SettingsConstants.ModuleType.COMMERCE_BAG);
        elt.getLinkNavigation().setSectionid(bagSectionId);
        // A section link means that, on a bag screen whose parent id equals the bag section id,
        // onClick skips navigation.
        elt.getLinkNavigation().setType(GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION);

        mBulletView.initUI(getResources().getDimensionPixelSize(R.dimen.navbar_action_bullet_textsize), elt.getBulletColor(),elt.getBulletBackgroundColor() );

        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // The context must be a LifecycleOwner or the cast throws. The observer lives as long
            // as that owner, and each call adds another observer.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagItemsCountLiveData().observe((LifecycleOwner)getContext(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    // A null count leaves the bullet unchanged. A count of 0 hides it, and a count
                    // of 3 makes it visible showing 3.
                    if (integer != null) {
                        if (integer == 0) {
                            mBulletView.setVisibility(GONE);
                        } else {
                            mBulletView.setVisibility(VISIBLE);
                            mBulletView.setBulletCount(integer);
                        }
                    }
                }
            });
        }
    }
}
