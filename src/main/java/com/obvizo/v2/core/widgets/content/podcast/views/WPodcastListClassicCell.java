/*
 * Builds a classic podcast list row with a thumbnail, a title, a play label and a round play/pause
 * button. Constructors inflate the layout into cell_content, findViews caches the views, and
 * initUI styles them from WPodcastListClassicCellUIParameters. The button's image is a
 * StateListDrawable, so updateSoundControlIcon only changes the view's selected and enabled states
 * and swaps texts to show playing, paused or loading, without building new drawables. initUI has
 * to run before updateSoundControlIcon, because the state drawable is installed there.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastListClassicCell extends WidgetCommonCell {

    private static final int LAYOUT_ID = R.layout.widget_podcast_list_classic_layout;

    private ViewGroup viewLayoutLeftContainer;
    private ItemTitleView mItemTitleView;
    private GBTextView viewTextPlay;
    private GBImageView viewImageThumb;
    private GBImageView viewImagePlayIcon;
    private LinearLayout viewPlayContainer;


    public WPodcastListClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup parent = findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }

    public WPodcastListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup parent = findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
   }

    public WPodcastListClassicCell(Context context) {
        super(context);
        ViewGroup parent = findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }


    @Override
    protected void findViews() {
        viewLayoutLeftContainer = findViewById(R.id.layoutWPodcastListClassicLeftContainer);
        mItemTitleView = findViewById(R.id.tvWPodcastListClassicTitle);
        viewTextPlay = findViewById(R.id.tvWPodcastListClassicPlayTxt);
        viewImageThumb = findViewById(R.id.ivWPodcastListClassicLeftThumb);
        viewImagePlayIcon = findViewById(R.id.ivWPodcastListClassicPlayIcon);
        viewPlayContainer = findViewById(R.id.ivWPodcastPlayContainer);

    }

    /**
     * Adds the play colour, which is white until generateWidgetParameters reads this widget's
     * setting.
     */
    public static class WPodcastListClassicCellUIParameters extends WidgetCommonBaseUIParameters {
        public int playColor = Color.WHITE;

        @Override
        public WPodcastListClassicCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            playColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetId);
            return this;
        }
    }

    /**
     * Takes the podcast parameter subtype rather than the base type, so this setup runs only when
     * the caller passes that subtype.
     */
    public void initUI(final WPodcastListClassicCellUIParameters parameters) {
        super.initUI(parameters);

        mItemTitleView.initWidgetUI(parameters.mWidgetId);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        viewTextPlay.setTextColor(parameters.playColor);
        viewTextPlay.setText(Languages.getPlay());

        // The left container is always made visible; only the thumbnail inside it follows
        // mShowThumb.
        viewLayoutLeftContainer.setVisibility(View.VISIBLE);

        viewImageThumb.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(parameters.mWidgetId));
        viewImageThumb.setVisibility(parameters.mShowThumb ? View.VISIBLE : View.GONE);

        // The play colour fills the oval behind the button, while the glyph itself takes the
        // background colour chosen below.
        Drawable drawableBackground = UiUtils.createOvalBackground(parameters.playColor);

        // A colour of 0 counts as unset: the cell background is used first, then the widget
        // background, then white. For example, with the cell at 0 and the widget opaque black, the
        // glyph is black on the play-coloured oval.
        int filterIcon = parameters.mCellBackgroundColor != 0 ? parameters.mCellBackgroundColor :
                parameters.mWidgetBackgroundColor != 0 ? parameters.mWidgetBackgroundColor : Color.WHITE;
        Drawable drawPlay = UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_play_button), filterIcon);
        Drawable drawPause = UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_pause_button), filterIcon);

        // States are matched in the order they are added, so selected is checked first. A selected
        // view shows pause even while disabled, and an enabled, unselected view shows play. A view
        // that is neither selected nor enabled matches no state and shows no glyph.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected},drawPause);
        states.addState(new int[]{android.R.attr.state_enabled},drawPlay);

        viewImagePlayIcon.setImageDrawable(states);
        viewImagePlayIcon.setBackground(drawableBackground);


    }

    /**
     * Maps the player status onto the states installed in initUI and updates the label and the
     * accessibility description to match.
     */
    public void updateSoundControlIcon(PlayerStatus status) {

        switch (status) {
            case PAUSED:
            case STOPPED: {

                viewTextPlay.setText(Languages.getPlay());

                // Unselected and enabled matches the play state.
                viewImagePlayIcon.setSelected(false);
                viewImagePlayIcon.setEnabled(true);

                viewImagePlayIcon.setContentDescription(Languages.getAccessibilitySoundPlayButton());
            }
            break;

            case PLAYING: {

                // Selected matches the pause state first, whatever the enabled flag is.
                viewImagePlayIcon.setSelected(true);
                viewImagePlayIcon.setEnabled(true);

                viewImagePlayIcon.setContentDescription(Languages.getAccessibilitySoundPauseButton());

                viewTextPlay.setText(Languages.getPause());
            }
            break;

            // While loading, the pause glyph shows but the button is disabled, and the label and
            // content description keep their previous values.
            case LOADING: {
                viewImagePlayIcon.setSelected(true);
                viewImagePlayIcon.setEnabled(false);
            }
            break;
        }

    }

    public GBImageView getViewImageThumb() {
        return viewImageThumb;
    }

    public ViewGroup getViewLayoutLeftContainer() {
        return viewLayoutLeftContainer;
    }

    public ItemTitleView getViewTextTitle() {
        return mItemTitleView;
    }

    public GBTextView getViewTextPlay() {
        return viewTextPlay;
    }

    public LinearLayout getViewPlayContainer() {
        return viewPlayContainer;
    }


}
