/*
 * Binds one secondary floating button's parameters to a FloatingButtonSecondaryContainerView for
 * the recycler library. getViewCell creates a fresh container, and refreshCell restyles the title
 * and sets up the small button on every bind. Each indicator wraps one parameters object.
 * getUIParameters returns that object for any identifier, and its button's unique id becomes the
 * indicator's id.
 */
package com.obvizo.v2.core.common.views.floatingbutton.indicators;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;

public class FloatingSecondaryButtonIndicator extends GBRecyclerViewIndicator<FloatingButtonSecondaryContainerView, FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters, FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> {

    public FloatingSecondaryButtonIndicator(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters data) {
        super(data);
    }

    /**
     * Left empty, so all per-item state has to be set in refreshCell.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<FloatingButtonSecondaryContainerView> holder, FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters item) {

    }

    @Override
    public FloatingButtonSecondaryContainerView getViewCell(Context context, ViewGroup viewGroup) {
        return new FloatingButtonSecondaryContainerView(context);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<FloatingButtonSecondaryContainerView> holder, GBBaseRecyclerAdapter adapter, FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters item, int position, int itemType) {

        // Every title property is rewritten on each bind, so a reused view does not keep text,
        // colour or visibility from an earlier item.
        if (item.isTitleEnabled) {
            holder.getView().getViewTextTitle().setVisibility(View.VISIBLE);

            holder.getView().getViewTextTitle().setText(item.mTitle);
            holder.getView().getViewTextTitle().setTextColor(item.mTitleColor);

            // Starting from null means a title without the background flag clears a background
            // left by a previous item.
            Drawable background = null;
            if (item.isTitleWithBackground) {
                background = holder.getView().getContext().getResources().getDrawable(R.drawable.floating_title_background);
            }
            holder.getView().getViewTextTitle().setBackground(background);
        } else {
            holder.getView().getViewTextTitle().setVisibility(View.GONE);
        }

        // Secondary buttons always use the small size, while the container's main button uses the
        // normal size.
        holder.getView().getViewFloatingButton().initUI(FloatingButtonView.FloatingButtonType.FLOATING_SMALL_SIZE, item.mFloatingButtonUIParams);

    }

    @Override
    public String getUIParamsId() {
        // Two indicators built around the same button parameters get the same id.
        return String.valueOf(getObjectData().mFloatingButtonUIParams.mUniqueId);
    }

    @Override
    public FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters getUIParameters(String identifier) {
        // The identifier is ignored; the wrapped parameters are returned for every id.
        return getObjectData();
    }
}
