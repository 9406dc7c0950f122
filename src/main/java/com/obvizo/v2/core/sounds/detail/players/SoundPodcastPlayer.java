/*
 * Builds a colored podcast player bar inside a RelativeLayout that swallows the touches its child
 * controls do not handle. initUI inflates the sound_podcast_player layout into this view, tints
 * the two time labels and the loading spinner, and then calls setButtonsColor. setButtonsColor
 * assembles state-dependent images for the play/pause, forward and rewind buttons and tints the
 * seek bar. The constructors do not inflate anything, so initUI has to run before any child view
 * is looked up.
 */
package com.obvizo.v2.core.sounds.detail.players;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

public class SoundPodcastPlayer extends RelativeLayout {

    public SoundPodcastPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SoundPodcastPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundPodcastPlayer(Context context) {
        super(context);
    }

    /**
     * Each call adds another inflated copy of the layout as children of this view. The spinner's
     * drawable is passed through mutate() before tinting, which gives it its own state, so the
     * filter is not shared with other drawables loaded from the same resource.
     */
    public void initUI(Context context, int color){
        LayoutInflater.from(context).inflate(R.layout.sound_podcast_player, this, true);

        ((TextView)findViewById(R.id.player_start)).setTextColor(color);
        ((TextView)findViewById(R.id.player_end)).setTextColor(color);
        ((ProgressBar)findViewById(R.id.player_progress)).getIndeterminateDrawable().mutate().setColorFilter(color, Mode.MULTIPLY);

        // Must follow the inflation, since every control it styles is found by id inside the
        // inflated layout.
        setButtonsColor(context, color);
    }

    /**
     * The suppressions silence lint's API-level check and the deprecation warning for
     * Resources.getDrawable(int). The method is protected, so a subclass can replace the button
     * styling while initUI still calls it last.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    protected void setButtonsColor(Context context, int color) {
        Resources r = context.getResources();

        // Play Pause button
        Drawable playPauseButton = DataManager.getVectorDrawableFromResource(R.drawable.player_pause_button_retina);
        // Each icon is kept as a vector drawable for the normal entries, and a bitmap copy of it
        // is the source for the half-opacity pressed and disabled variants.
        Bitmap playPauseButtonBitmap = UiUtils.drawableToBitmap(playPauseButton);
        BitmapDrawable playPauseButtonBitmapDrawable = new BitmapDrawable(r, playPauseButtonBitmap);

        // Entries are matched in insertion order: the first entry whose required states the view
        // has is drawn, which makes the final empty-array entry the catch-all.
        StateListDrawable playPauseStateListDrawable = new StateListDrawable();
        // Selection picks the pause icon; an unselected button reaches the play icon added at the
        // end, so playback state is shown through setSelected.
        playPauseStateListDrawable.addState(new int[] {android.R.attr.state_selected}, playPauseButton);
        int[] pressedAndSelectState = {android.R.attr.state_selected, android.R.attr.state_pressed};
        playPauseStateListDrawable.addState(pressedAndSelectState, UiUtils.addOpacity(playPauseButtonBitmapDrawable, 0.5f));

        playPauseButton = DataManager.getVectorDrawableFromResource(R.drawable.player_play_button_retina);
        playPauseButtonBitmap = UiUtils.drawableToBitmap(playPauseButton);
        playPauseButtonBitmapDrawable = new BitmapDrawable(r, playPauseButtonBitmap);
        playPauseStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, UiUtils.addOpacity(playPauseButtonBitmapDrawable, 0.5f));
        // A button that is disabled and not pressed draws nothing, because its image becomes a
        // fully transparent ColorDrawable.
        playPauseStateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, new ColorDrawable(Color.TRANSPARENT));
        playPauseStateListDrawable.addState(new int[0], playPauseButton);
        ImageButton playPauseButtonImageView = ((ImageButton)findViewById(R.id.player_play));
        playPauseButtonImageView.setImageDrawable(playPauseStateListDrawable);
        // MULTIPLY on the ImageButton tints whichever state entry is drawn at the moment.
        playPauseButtonImageView.setColorFilter(color, Mode.MULTIPLY);

        // Skip to end button
        StateListDrawable skipToEndStateListDrawable = new StateListDrawable();
        Drawable skipToEndButton = DataManager.getVectorDrawableFromResource(R.drawable.player_right_button_retina);
        Bitmap skipToEndButtonBitmap = UiUtils.drawableToBitmap(skipToEndButton);
        BitmapDrawable skipToEndButtonBitmapDrawable = new BitmapDrawable(r, skipToEndButtonBitmap);
        skipToEndStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, UiUtils.addOpacity(skipToEndButtonBitmapDrawable, 0.5f));
        // Unlike play/pause, the skip buttons stay visible when disabled and reuse the faded
        // pressed image.
        skipToEndStateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, UiUtils.addOpacity(skipToEndButtonBitmapDrawable, 0.5f));
        skipToEndStateListDrawable.addState(new int[0], skipToEndButton);
        ImageButton skipToEndButtonImageView = ((ImageButton)findViewById(R.id.player_forward));
        // Only the two skip buttons receive localized content descriptions from Languages here.
        skipToEndButtonImageView.setContentDescription(Languages.getAccessibilitySoundNextButton());
        skipToEndButtonImageView.setImageDrawable(skipToEndStateListDrawable);
        skipToEndButtonImageView.setColorFilter(color, Mode.MULTIPLY);

        // Skip to beginning button
        StateListDrawable skipToBeginningStateListDrawable = new StateListDrawable();
        Drawable skipToBeginningButton = DataManager.getVectorDrawableFromResource(R.drawable.player_left_button_retina);
        Bitmap skipToBeginningButtonBitmap = UiUtils.drawableToBitmap(skipToBeginningButton);
        BitmapDrawable skipToBeginningButtonBitmapDrawable = new BitmapDrawable(r, skipToBeginningButtonBitmap);
        skipToBeginningStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, UiUtils.addOpacity(skipToBeginningButtonBitmapDrawable, 0.5f));
        skipToBeginningStateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, UiUtils.addOpacity(skipToBeginningButtonBitmapDrawable, 0.5f));
        skipToBeginningStateListDrawable.addState(new int[0], skipToBeginningButton);
        ImageButton skipToBeginningButtonImageView = ((ImageButton)findViewById(R.id.player_rewind));
        skipToBeginningButtonImageView.setContentDescription(Languages.getAccessibilitySoundPreviousButton());
        skipToBeginningButtonImageView.setImageDrawable(skipToBeginningStateListDrawable);
        skipToBeginningButtonImageView.setColorFilter(color, Mode.MULTIPLY);

        // SeekBar
        Drawable thumb = r.getDrawable(R.drawable.sound_podcast_player_thumb);
        thumb.setColorFilter(color, Mode.MULTIPLY);
        SeekBar seekBar = ((SeekBar)findViewById(R.id.player_seekbar));
        seekBar.setThumb(thumb);
        // Throws ClassCastException unless the layout gives the seek bar a layer-list progress
        // drawable.
        LayerDrawable progressDrawable = (LayerDrawable)seekBar.getProgressDrawable();

        // Filtering the LayerDrawable tints every layer, track and progress alike, with the same
        // color.
        progressDrawable.setColorFilter(color, Mode.MULTIPLY);
    }

    /**
     * Returning true consumes every touch that reaches this layout unhandled, so drags and taps on
     * empty areas of the bar never pass to views behind it. Children such as the buttons and the
     * seek bar still get their touches first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
