/*
 * Binds one event to a card-style row in a recycler list. The indicator holds the event, its group
 * info and a bullet-animation flag. getViewCell creates an EventListCardCell. initCell applies
 * section styling to a holder's cell, and refreshCell fills the row's content for a given
 * position. Both methods cast their commonUI argument to EventsListCellUIParameters, which
 * getUIParameters builds. GroupInfo tells refreshCell whether this row starts a date group and so
 * shows the date bullet.
 */
package com.obvizo.v2.core.events.list.indicator;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.views.EventListCardCell;
import com.obvizo.v2.core.events.list.views.EventListCardCell.EventsListCellUIParameters;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class EventListCardIndicator extends GBRecyclerViewIndicator<View, Object, CommonListCellBaseUIParameters> {

    private GBEvent gbEvent;
    private GroupInfo groupInfo;
    /**
     * When true, refreshCell hides the date container of the row at position 0, even if that row
     * starts a group.
     */
    private boolean enableBulletAnimation;

    public EventListCardIndicator(GBEvent gbEvent, GroupInfo groupInfo, boolean enableBulletAnimation) {
        this.gbEvent = gbEvent;
        this.groupInfo = groupInfo;
        this.enableBulletAnimation = enableBulletAnimation;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new EventListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters commonUI) {
        // Holders whose item view is not an EventListCardCell are ignored. The cast of commonUI
        // assumes it was built by getUIParameters below; any other parameter type throws
        // ClassCastException.
        if (holder != null && holder.itemView instanceof EventListCardCell) {
            final EventListCardCell eventListCardCell = (EventListCardCell) holder.itemView;
            final EventsListCellUIParameters eventsUI = (EventsListCellUIParameters) commonUI;

            eventListCardCell.initUI(eventsUI);
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonUI, final int position, int type) {
        if (holder != null && holder.itemView instanceof EventListCardCell) {
            final EventListCardCell eventListCardCell = (EventListCardCell) holder.itemView;
            final EventsListCellUIParameters eventsUI = (EventsListCellUIParameters) commonUI;

            // Only the first row of a group shows its date. Other rows, and rows with a null
            // groupInfo, get an INVISIBLE container, which still takes its width, so the rest of
            // the row lines up under the dated row.
            if (groupInfo != null && groupInfo.isFirstInTheGroup()) {
                eventListCardCell.toggleDateContainer(true);
                Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(getObjectData(), eventsUI.mBulletDisplay), eventListCardCell.getDateContainer(), eventsUI.mDateColor);
            } else {
                eventListCardCell.toggleDateContainer(false);
            }

            // The all-day icon is drawn in the date color and shown only for all-day events when
            // bullets display the hour. showAllDayIcon also hides the day, month and today texts,
            // while hideAllDayIcon hides only the icon.
            if (getObjectData().isAllDay() &&  eventsUI.mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR) {
                GBIcon allDayIcon = new GBIcon("all_day", eventsUI.mDateColor);
                eventListCardCell.getAllDayIcon().setImageBitmap(DataManager.instance().getSettingsIcon(allDayIcon));
                eventListCardCell.showAllDayIcon();
            } else {
                eventListCardCell.hideAllDayIcon();
            }

            if (eventsUI.mShowThumb) {
                // The extra-large density thumbnail is loaded into the image view, with the
                // section's default bitmap passed alongside it.
                DataManager.instance().loadItemImage(getObjectData().getXLargeThumbnailByDensity(), eventListCardCell.getImageV(),
                        eventsUI.mDefaultBitmap, false, true, false);
                eventListCardCell.getImageV().setVisibility(View.VISIBLE);
            } else {
                eventListCardCell.getImageV().setVisibility(View.GONE);
            }

            // Subscription items pass the title font size to configurePremiumItem as well as the
            // title; other items pass only the title.
            if (getObjectData().isAvailableForSubscription()) {
                eventListCardCell.getItemTitleView().configurePremiumItem(commonUI.mTitleFont.getSize(), getObjectData().getTitle());
            } else {
                eventListCardCell.getItemTitleView().configurePremiumItem(getObjectData().getTitle());
            }
            eventListCardCell.getTitleV().setIncludeFontPadding(false);

            // The address line needs both infos enabled and a valid address. Otherwise the whole
            // subtitle container, location icon included, is GONE.
            if (!eventsUI.mShowInfos || !Utils.isStringValid(getObjectData().getAddress())) {
                eventListCardCell.getSubtitleContainerV().setVisibility(View.GONE);
            } else {
                String value = getObjectData().getAddress();
                eventListCardCell.getSubtitleV().setText(value);
                eventListCardCell.getSubtitleContainerV().setVisibility(View.VISIBLE);
            }

            // The formatted hour is computed once for the check and again for the text. A time
            // string that is not valid hides the infos line even when infos are on.
            if (!eventsUI.mShowInfos || !Utils.isStringValid(Utils.getEventFormattedHour(getObjectData(), eventsUI.mBulletDisplay))) {
                eventListCardCell.getInfosV().setVisibility(View.GONE);
            } else {
                eventListCardCell.getInfosV().setText(Utils.getEventFormattedHour(getObjectData(), eventsUI.mBulletDisplay));
                eventListCardCell.getInfosV().setVisibility(View.VISIBLE);
            }

            // The buy button needs a valid shop URL and the section's buy-button setting. The
            // click listener set below opens that same URL.
            if (!Utils.isStringValid(getObjectData().getShopUrl()) || !Settings.getGbsettingsSectionsBuyButtonEnabled(commonUI.mSectionId)) {
                eventListCardCell.getBuyButton().setVisibility(View.GONE);
            } else {
                eventListCardCell.getBuyButton().setText(Languages.getBuyTicket());
                eventListCardCell.getBuyButton().setVisibility(View.VISIBLE);
            }

            // Display borders only if margin have been set
            eventListCardCell.showBorders(eventsUI.mMarginLeft > 0,
                    (position == 0 && eventsUI.mMarginTop > 0),
                    eventsUI.mMarginRight > 0,
                    position == adapter.getGBItemsCount() - 1 && eventsUI.mMarginBottom > 0);


            // Hide custom divider on last item
            eventListCardCell.showDivider(position != adapter.getGBItemsCount() - 1);

            // Manage corners
            eventListCardCell.manageCorners(commonUI.mBackgroundShape, position == 0, position == adapter.getGBItemsCount() - 1);

            // Hide date for the first cell when animation is enabled
            if (position == 0 && enableBulletAnimation) {
                // This step comes after the group check above, so it overrides it: with animation
                // on, row 0 keeps its date INVISIBLE even when it is first in its group.
                eventListCardCell.toggleDateContainer(false);
            }

            // processLink needs an Activity, so the listener is set only when the cell's context
            // is one. Otherwise setOnActionButtonClickListener is not called and the button keeps
            // its current listener.
            if (eventListCardCell.getContext() instanceof Activity) {
                eventListCardCell.setOnActionButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shop URL is read when the click happens, from this indicator's
                        // event.
                        GBLinksManager.instance().processLink((Activity) eventListCardCell.getContext(), getObjectData().getShopUrl(), eventsUI.mSectionId, false);
                    }
                });
            }

            // If bullets are displayed as hour without a distinct background, align the date content to the top
            if (eventsUI.mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR 
                    && (eventsUI.mDateBackgroundColor == 0
                        || eventsUI.mDateBackgroundColor == eventsUI.mCellBackgroundColor)) {
                // This cast assumes the date container is a LinearLayout in the layout. The block
                // runs when the bullet has no distinct background, the same test that enlarges the
                // date text in EventListCardCell.initUI. Top padding is zeroed so the hour sits
                // flush with the top; the other three paddings are kept.
                LinearLayout bulletContainer = (LinearLayout) eventListCardCell.getDateContainer();
                bulletContainer.setVerticalGravity(Gravity.TOP);
                bulletContainer.setPadding(bulletContainer.getPaddingLeft(), 0, bulletContainer.getPaddingRight(), bulletContainer.getPaddingBottom());
                // For all-day rows, showAllDayIcon has already hidden the today bullet, so its
                // gravity is adjusted only for timed events.
                if (!getObjectData().isAllDay()) {
                    GBTextView today_bullet = (GBTextView) eventListCardCell.getDateContainer().findViewById(R.id.event_date_today_bullet);
                    today_bullet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    today_bullet.setIncludeFontPadding(false);
                }
            }
        }
    }

    /**
     * Each call reads the section's settings afresh through generateParameters.
     */
    @Override
    public EventsListCellUIParameters getUIParameters(String idSection) {
        EventsListCellUIParameters uiParams = new EventsListCellUIParameters();
        uiParams.generateParameters(idSection);
        return uiParams;
    }

    /**
     * The covariant GBEvent return lets refreshCell call event methods such as isAllDay and
     * getShopUrl without a cast.
     */
    @Override
    public GBEvent getObjectData() {
        return gbEvent;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Describes where a row sits among its date group. refreshCell reads only isFirstInTheGroup;
     * groupIndex is exposed through getGroupIndex.
     */
    public static class GroupInfo {
        private int groupIndex;
        private boolean isFirstInTheGroup;

        public GroupInfo(int groupIndex, boolean isFirstInTheGroup) {
            super();
            this.groupIndex = groupIndex;
            this.isFirstInTheGroup = isFirstInTheGroup;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public boolean isFirstInTheGroup() {
            return isFirstInTheGroup;
        }
    }
}
