/*
 * Builds a colored audio player bar inside a RelativeLayout. initUI inflates the
 * sound_cloud_player layout into this view and tints the time labels, the loading spinner, the
 * transport buttons and the seek bar with one color. The constructors only call RelativeLayout, so
 * no child view exists until initUI runs. Every findViewById cast in setButtonsColor therefore
 * depends on that layout holding the listed ids with matching widget types.
 */
package com.obvizo.v2.core.sounds.detail.players;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

public class SoundCloudPlayer extends RelativeLayout {

    public SoundCloudPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SoundCloudPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundCloudPlayer(Context context) {
        super(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, so a
     * second call would add a second copy. The color is applied with PorterDuff MULTIPLY here and
     * in setButtonsColor: white pixels become exactly the given color, and transparent pixels stay
     * transparent.
     */
    public void initUI(Context context, int color) {
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_player, this, true);

        ((TextView)findViewById(R.id.player_start)).setTextColor(color);
        ((TextView)findViewById(R.id.player_end)).setTextColor(color);
        ((ProgressBar)findViewById(R.id.player_progress)).getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // Runs last because it looks up buttons and the seek bar that only exist after the inflate
        // call above.
        setButtonsColor(context, color);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setButtonsColor(Context context, int color) {
        Resources r = context.getResources();

        // Play Pause button
        Drawable playPauseButton = DataManager.getVectorDrawableFromResource(R.drawable.player_pause_button_retina);
        // The vector icon is drawn into a bitmap and wrapped in a new BitmapDrawable. The 0.5
        // passed to UiUtils.addOpacity therefore goes to a separate drawable object from the one
        // used for the normal entries.
        Bitmap playPauseButtonBitmap = UiUtils.drawableToBitmap(playPauseButton);
        BitmapDrawable playPauseButtonBitmapDrawable = new BitmapDrawable(r, playPauseButtonBitmap);

        // StateListDrawable draws the first entry whose listed states are all present on the view,
        // so the order of the addState calls decides which image wins.
        StateListDrawable playPauseStateListDrawable = new StateListDrawable();
        // A selected button shows the pause icon and an unselected one falls through to the play
        // icon, so callers switch the icon with setSelected.
        playPauseStateListDrawable.addState(new int[] {android.R.attr.state_selected}, playPauseButton);
        int[] pressedAndSelectState = {android.R.attr.state_selected, android.R.attr.state_pressed};
        playPauseStateListDrawable.addState(pressedAndSelectState, UiUtils.addOpacity(playPauseButtonBitmapDrawable, 0.5f));

        playPauseButton = DataManager.getVectorDrawableFromResource(R.drawable.player_play_button_retina);
        playPauseButtonBitmap = UiUtils.drawableToBitmap(playPauseButton);
        playPauseButtonBitmapDrawable = new BitmapDrawable(r, playPauseButtonBitmap);
        playPauseStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, UiUtils.addOpacity(playPauseButtonBitmapDrawable, 0.5f));
        // The minus sign means the state must be absent. A button that is not enabled, and not
        // pressed, draws a transparent ColorDrawable; a pressed one still matches the earlier
        // pressed entry.
        playPauseStateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(Color.TRANSPARENT));
        // An empty state array matches any state, so this entry must stay last or it would hide
        // every entry after it.
        playPauseStateListDrawable.addState(new int[0], playPauseButton);
        ImageButton playPauseButtonImageView = ((ImageButton)findViewById(R.id.player_play));
        playPauseButtonImageView.setImageDrawable(playPauseStateListDrawable);
        // The tint is set on the ImageButton rather than on each drawable, so it covers whichever
        // entry is currently drawn.
        playPauseButtonImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // Skip to end button
        StateListDrawable skipToEndStateListDrawable = new StateListDrawable();
        Drawable skipToEndButton = DataManager.getVectorDrawableFromResource(R.drawable.player_right_button_retina);
        Bitmap skipToEndButtonBitmap = UiUtils.drawableToBitmap(skipToEndButton);
        BitmapDrawable skipToEndButtonBitmapDrawable = new BitmapDrawable(r, skipToEndButtonBitmap);
        // Pressed and disabled both show the half-opacity bitmap copy, and every other state uses
        // the vector icon.
        skipToEndStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, UiUtils.addOpacity(skipToEndButtonBitmapDrawable, 0.5f));
        skipToEndStateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, UiUtils.addOpacity(skipToEndButtonBitmapDrawable, 0.5f));
        skipToEndStateListDrawable.addState(new int[0], skipToEndButton);
        ImageButton skipToEndButtonImageView = ((ImageButton)findViewById(R.id.player_forward));
        // Forward and rewind get localized screen-reader labels from Languages; this method sets
        // none for play/pause.
        skipToEndButtonImageView.setContentDescription(Languages.getAccessibilitySoundNextButton());
        skipToEndButtonImageView.setImageDrawable(skipToEndStateListDrawable);
        skipToEndButtonImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // Skip to beginning button
        StateListDrawable skipToBeginningStateListDrawable = new StateListDrawable();
        Drawable skipToBeginningButton = DataManager.getVectorDrawableFromResource(R.drawable.player_left_button_retina);
        Bitmap skipToBeginningButtonBitmap = UiUtils.drawableToBitmap(skipToBeginningButton);
        BitmapDrawable skipToBeginningButtonBitmapDrawable = new BitmapDrawable(r, skipToBeginningButtonBitmap);
        skipToBeginningStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, UiUtils.addOpacity(skipToBeginningButtonBitmapDrawable, 0.5f));
        skipToBeginningStateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, UiUtils.addOpacity(skipToBeginningButtonBitmapDrawable, 0.5f));
        skipToBeginningStateListDrawable.addState(new int[0], skipToBeginningButton);
        ImageButton skipToBeginningButtonImageView = ((ImageButton)findViewById(R.id.player_rewind));
        skipToBeginningButtonImageView.setContentDescription(Languages.getAccessibilitySoundPreviousButton());
        skipToBeginningButtonImageView.setImageDrawable(skipToBeginningStateListDrawable);
        skipToBeginningButtonImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // SeekBar
        Drawable thumb = r.getDrawable(R.drawable.sound_podcast_player_thumb);
        thumb.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        SeekBar seekBar = ((SeekBar)findViewById(R.id.player_seekbar));
        seekBar.setThumb(thumb);
        // The cast requires the layout's seek bar to use a layer-list progress drawable; any other
        // type throws ClassCastException.
        LayerDrawable progressDrawable = (LayerDrawable)seekBar.getProgressDrawable();

        // A color filter on a LayerDrawable reaches all of its layers, so the track and the
        // progress fill get the same tint.
        progressDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
