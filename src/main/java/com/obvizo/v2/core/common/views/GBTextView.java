/*
 * A text view styled from settings. setGBSettingsFont applies the colour (a ColorStateList when a
 * selected colour exists), the size, and a typeface looked up by URL. setGBSettingsGradient stores
 * a gradient that onSizeChanged turns into a linear shader spanning the text horizontally, placed
 * by the gravity recorded in setGravity. When width-to-fit is on, onMeasure narrows the width to
 * the widest laid-out line. setTextWithMaxAvailableLines lowers maxLines to what fits in the
 * measured height during a pre-draw pass. The font settings object is shared by these steps, and
 * the gradient setter changes it in place.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.gbuikit.utils.GBUIDimension;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

public class GBTextView extends AppCompatTextView {

    /**
     * Held by reference; setGBSettingsGradient writes default colours into this same object.
     */
    private GBSettingsFont mGBSettingsFont;
    private GBSettingsGradient mGBSettingsGradient;
    /**
     * Text bounds recorded in onSizeChanged and read by getTextPaddingX when placing the gradient.
     */
    private int mTextWidth;
    private int mTextHeight;
    /**
     * Raw value from the last setGravity call; getTextPaddingX compares it by exact equality.
     */
    private int mGravity;

    //Some times the GBTextView should fit to the measured text in order to be included within a viewGroup that wrap content
    //This flag will calculate the width of the text and set it to its own measured width
    private boolean isWidthToFit = false;

    public GBTextView(Context context) {
        super(context);
    }

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidthToFit(boolean widthToFit){
        isWidthToFit = widthToFit;
    }

    public void useSelectedColor(boolean b) {
        // Nothing changes while no font is set. A selected colour of 0 counts as unset, so the
        // normal colour is used instead.
        if (mGBSettingsFont != null){
            if (b && mGBSettingsFont.getSelectedColor() != 0) {
                setTextColor(mGBSettingsFont.getSelectedColor());
            }
            else {
                setTextColor(mGBSettingsFont.getColor());
            }
        }
    }

    public void setGBSettingsFont(GBSettingsFont gbSettingsFont) {
        if (gbSettingsFont != null) {
            mGBSettingsFont = gbSettingsFont;

            // A selected colour of 0 means none, so a single plain colour is used.
            if (mGBSettingsFont.getSelectedColor() != 0) {
                // Android checks a ColorStateList's states in order and picks the first match, so
                // the selected and checked entries come before the enabled and disabled ones.
                int[][] states = new int[][] {
                        new int[] { android.R.attr.state_selected}, // selected
                        new int[] { android.R.attr.state_checked }, // checked
                        new int[] { android.R.attr.state_enabled}, // enabled
                        new int[] {-android.R.attr.state_enabled}, // disabled
                        new int[] {-android.R.attr.state_checked }  // unchecked
                };

                int[] colors = new int[] {
                        mGBSettingsFont.getSelectedColor(),
                        mGBSettingsFont.getSelectedColor(),
                        mGBSettingsFont.getColor(),
                        mGBSettingsFont.getColor(),
                        mGBSettingsFont.getColor()
                };
                // For example, a selected view takes the selected colour, while an enabled view
                // that is neither selected nor checked matches the third row and takes the normal
                // colour.
                setTextColor(new ColorStateList(states, colors));
            }
            else {
                setTextColor(mGBSettingsFont.getColor());
            }

            // Sizes of 0 or below keep the current size; the float overload of setTextSize treats
            // the value as sp.
            if (mGBSettingsFont.getSize() > 0){
                setTextSize(mGBSettingsFont.getSize());
            }

            if (Utils.isStringValid(mGBSettingsFont.getUrlFont())) {
                // The typeface is taken from DataManager by the font's URL.
                setTypeface(DataManager.instance().getTypeface(mGBSettingsFont.getUrlFont()));
            }
        }
    }

    public void setGBSettingsGradient(GBSettingsGradient gbSettingsGradient) {
        mGBSettingsGradient = gbSettingsGradient;

        //Missing font colors default to black when a gradient is set
        if(mGBSettingsGradient != null && mGBSettingsFont != null){
            boolean refreshNeeded = false;
            // The flag must be computed before the fills below, because after them both colours
            // are nonzero.
            if(mGBSettingsFont.getColor() == 0 || mGBSettingsFont.getSelectedColor() == 0){
                refreshNeeded = true;
            }
            if(mGBSettingsFont.getColor() == 0){
                mGBSettingsFont.setColor(Color.BLACK);
            }
            if(mGBSettingsFont.getSelectedColor() == 0){
                mGBSettingsFont.setSelectedColor(Color.BLACK);
            }
            if(refreshNeeded){
                // Reapplying the font rebuilds the ColorStateList so the new black values take
                // effect.
                setGBSettingsFont(mGBSettingsFont);
            }
        }
    }

    public void setSelectedColor(){
        setTextColor(mGBSettingsFont.getSelectedColor());
    }

    public void setNormalColor(){
        setTextColor(mGBSettingsFont.getColor());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // super runs first so the layout exists and the measured height is available.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if( isWidthToFit ){
            /*
            * The text width which fit to the view's width
            * */
            Layout layout = getLayout();
            // With no layout yet, the measurement from super is kept.
            if (layout == null)
                return;

            int useWidth = 0;
            useWidth = (int) Math.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            int useHeight = getMeasuredHeight();
            setMeasuredDimension(useWidth, useHeight);
        }
    }

    private float getMaxLineWidth(Layout layout){
        float max_width = 0.0f;
        int lines = layout.getLineCount();
        for ( int i = 0; i < lines; i++ )
            if ( layout.getLineWidth(i) > max_width )
                max_width = layout.getLineWidth(i);
        return max_width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The shader is only rebuilt on a size change, so text set later at the same size keeps
        // the earlier bounds.
        if (mGBSettingsGradient != null){
            // getTextBounds measures the whole string as one run, so wrapped text reports its
            // unwrapped width.
            Rect textBounds = calculateTextSize();
            mTextWidth = textBounds.width();
            mTextHeight = textBounds.height();

            int startX = getTextPaddingX(true);
            // Example: a centred 300 px view with 100 px of text gives startX = 150 - 50 = 100 and
            // endX = 300 - 100 = 200, so the gradient covers just the text.
            int endX = w - getTextPaddingX(false);

            // The gradient runs from (startX, 0) to (endX, h) and colours all text drawn with this
            // paint.
            getPaint().setShader(mGBSettingsGradient.getLinearGradientForCoordinates(startX, 0, endX, h));
        }
    }

    private int getTextPaddingX(boolean isLeft){
        // With WRAP_CONTENT both offsets are 0, so the gradient spans the full view width.
        if (getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (mGravity == Gravity.CENTER || mGravity == Gravity.CENTER_HORIZONTAL ||
                    getTextAlignment() == TEXT_ALIGNMENT_CENTER) {
                return getMeasuredWidth() / 2 - mTextWidth / 2;
            } else if (mGravity == Gravity.RIGHT ||
                    getTextAlignment() == TEXT_ALIGNMENT_VIEW_END || getTextAlignment() == TEXT_ALIGNMENT_TEXT_END) {
                // For right or end alignment, the start offset is width minus text width and the
                // end offset is 0.
                if (isLeft)
                    return getMeasuredWidth() - mTextWidth;
                else
                    return 0;
            } else {
                // For other alignments the text starts at the left edge, so the end offset is
                // width minus text width.
                if (isLeft) {
                    return 0;
                } else {
                    return getMeasuredWidth() - mTextWidth;
                }
            }
        }

        return 0;
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // Recorded so that getTextPaddingX can place the gradient by this gravity.
        mGravity = gravity;
    }

    public void setTextWithMaxAvailableLines(CharSequence msg) {
        setText(msg);

        // Null or invalid text skips the cap, leaving any maxLines set by an earlier call.
        if (msg != null && Utils.isStringValid(msg.toString())) {
            setMaxLinesAvailable();
        }
    }

    public void setTextWithMaxAvailableLines(String msg){
        setText(msg);

        if (Utils.isStringValid(msg)) {
            setMaxLinesAvailable();
        }
    }

    private void setMaxLinesAvailable(){
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // The listener stays registered until the view has a height and a layout;
                    // only the frame in which the line limit changes is cancelled.
                    boolean drawFrame = true;
                    if (getMeasuredHeight() > 0 && getLayout() != null) {

                        // Example: a line height of 20 with 7 lines needs 140, which exceeds a
                        // measured height of 100, so maxLines becomes 100 / 20 = 5.
                        if (getLineHeight() * getLayout().getLineCount() > getMeasuredHeight()){
                            int maxLines = getMeasuredHeight() / getLineHeight();
                            // A height smaller than one line height still allows one line.
                            if (maxLines == 0) maxLines = 1;

                            // maxLines is only ever lowered here, never raised.
                            if (getMaxLines() > maxLines){
                                setMaxLines(maxLines);
                                drawFrame = false;
                            }
                        }
                        // Removed from the observer it was added to (a view out of its window
                        // hands out a stand-in one), or from the view's own once that observer was
                        // merged into the window's.
                        (observer.isAlive() ? observer : GBTextView.this.getViewTreeObserver()).removeOnPreDrawListener(this);
                    }
                    return drawFrame;
                }
            });
    }

    private Rect calculateTextSize() {
        Rect bounds = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bounds);

        return bounds;
    }

    /**
     * Measures the text view, bounded by the screen width, and returns its dimension
     *
     * @return GBUIDimension
     **/
    public GBUIDimension getTextViewDimension() {
        // The width may grow up to the screen width and the height is unbounded. The measured size
        // is left on the view until the next measure pass.
        int width = View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        measure(width, height);

        return new GBUIDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setIsRtl(boolean isRtl) {
        // Forces the text direction regardless of locale or content.
        if (isRtl) {
            setTextDirection(TEXT_DIRECTION_RTL);
        } else {
            setTextDirection(TEXT_DIRECTION_LTR);
        }
    }



}
