/*
 * Animates one equalizer bar as an ImageView that shows a bottom-anchored ClipDrawable, whose
 * drawable level sets how much of the bar is visible. The column is given its list of numeric
 * strings at construction. setColorColumn installs the tinted drawable and sizes the column, and
 * it must run before any animation, because ShowAnim reads getDrawable(). startAnimation then
 * walks the list, one 200 ms level change per value. Each animation-end callback starts the next
 * step until stopAnimation raises the flag.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;

import java.util.ArrayList;

public class EqualizatorColumnLayout extends ImageView{
	/**
	 * Pixel sizes derived in createColumn; numberSquareCurrent and numberSquareTotal are counts of
	 * squares that fit in the column.
	 */
	private int numberSquareCurrent,numberSquareTotal, squareDimenHeight,screenHeight,heightColumn,
	squareMarginTop, columnMargin;
	
	
	public int getCurrentNumberSquare()
	{
		return numberSquareCurrent;
	}
	/**
	 * Values for this column, one per animation step; each entry must parse as an int, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	ArrayList<String> result; 
	ArrayList<Integer> maxList;
	
	/**
	 * Duration in milliseconds of each step in the looping animation.
	 */
	int animationTime = 200;
	/**
	 * Index into result of the next value to animate to; it wraps to 0 after the last entry and is
	 * kept across stop and start.
	 */
	int countFromFile = 0;
	/**
	 * Checked only when a step ends, so stopping lets the running step finish and then chains no
	 * further step.
	 */
	Boolean isStop =false;
	
	
	 public EqualizatorColumnLayout(Context context) {
         super(context);
         
          }

    public EqualizatorColumnLayout(Context context, AttributeSet attrs) {
         super(context, attrs);
        
    }

    public EqualizatorColumnLayout(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
          }
	
    
    /**
     * The only constructor that sets result and screenHeight; with the other constructors,
     * createColumn and startAnimation would find result null.
     */
    public EqualizatorColumnLayout(Context context, ArrayList<String> result, ArrayList<Integer> maxList) {
        super(context);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.result = result;
        this.maxList = maxList;
     }

    public void createColumn()
    {
    	// Example: a screen 1920 px high gives a 480 px column; with 20 px squares and a 4 px top
    	// margin, numberSquareTotal is 480 / 24 = 20.
    	heightColumn = screenHeight/4;
    	squareMarginTop = (int)getResources().getDimension(R.dimen.equalizator_square_margin_top);
    	squareDimenHeight = (int)getResources().getDimension(R.dimen.equalizator_square_dimen_height);
    	columnMargin = (int)getResources().getDimension(R.dimen.equalizator_column_margin);
    	numberSquareTotal = (heightColumn / (squareDimenHeight+squareMarginTop));
    	// Shows the first value at once, without animation, so the bar starts at a defined height.
    	initLayout(Integer.valueOf(result.get(0)));
    }
    
    public void setColorColumn(int color)
    {
    	// Tinting with SRC_IN keeps the drawable's shape and replaces its colour.
    	Drawable drawable = getResources().getDrawable(R.drawable.equalizator_column);
    	drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
     	// A ClipDrawable starts at level 0, so the bar is hidden until a ShowAnim raises the
     	// level.
     	setImageDrawable(new ClipDrawable(drawable, Gravity.BOTTOM, ClipDrawable.VERTICAL));
    	createColumn();
    }
    
    
    /*
     * init layout with animations
     * */
    private void initLayout(int count)
    {
    	// Zero width with weight 1 makes every column share the parent's width equally, out of the
    	// weightSum set by the parent.
    	final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	
    	//params set on contenair
		params.setMargins(0, 0, columnMargin, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(params);

		
		/** set the the scale type of image to matrix. */
		setScaleType(ScaleType.MATRIX);

		/** set the padding for the image. */
		setPadding(0, 0, 0, 0);
		
		final ShowAnim showAnim = new ShowAnim(this,count);
        
        // A duration of 0 with fillAfter applies the target level on the first frame.
        showAnim.setDuration(0);
        showAnim.setInterpolator(new LinearInterpolator());
        showAnim.setFillAfter(true);
        showAnim.setStartOffset(0);
        startAnimation(showAnim);
		
    }
    
    /**
     * Moves the drawable level linearly from its value at construction to a level derived from
     * count. ClipDrawable levels run from 0 (hidden) to 10000 (full).
     */
    public class ShowAnim extends Animation {
        ImageView imageView;
        int initialDrawableLevel, targetedDrawableLevel, tmpDrawableLevel;
        public ShowAnim(ImageView imageView, int count) {
            this.imageView = imageView;
           	// count * 50; for example, count 40 gives level 2000, so the bottom 20 % of the bar
           	// shows, and count 200 reaches the full 10000.
           	targetedDrawableLevel = count * 100 /2;
           	// Read when the animation is built, so each step starts from wherever the previous
           	// step left the bar.
           	initialDrawableLevel = imageView.getDrawable().getLevel();
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                Transformation t) {

        	tmpDrawableLevel = (int) (initialDrawableLevel + (targetedDrawableLevel - initialDrawableLevel) * interpolatedTime);
        	imageView.getDrawable().setLevel(tmpDrawableLevel);
        }

        @Override
        public boolean willChangeBounds() {
          return true;
        }
    }

    public void startAnimation()
    {
    	isStop = false;
    	startAnimation2();
    }
    
    private void startAnimation2()
    {  	    	
    	// Throws NumberFormatException if the current entry is not an integer.
    	final int count = Integer.valueOf(result.get(countFromFile));
    	  
        final ShowAnim showAnim = new ShowAnim(this,count);
        
        showAnim.setDuration(animationTime);
        showAnim.setInterpolator(new LinearInterpolator());
        showAnim.setFillAfter(true);
        showAnim.setStartOffset(0);
        startAnimation(showAnim);
       
        numberSquareCurrent = numberSquareTotal;
         
		// The end callback advances the index and re-enters this method, which forms the loop; it
		// is attached after startAnimation but before any frame runs.
		showAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
		     
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		    	countFromFile++;
		    	// Wrapping here keeps countFromFile a valid index for the next result.get.
		    	if ( countFromFile == result.size())
		    	{
		    		countFromFile=0;
		    	}
		    		
		    	if(!isStop)
		    	{
			    	startAnimation2();
		    	}
		    }
		}); 
    }

    /**
     * Sets the flag only; the bar keeps its last level through fillAfter.
     */
    public void stopAnimation()
    {
    	isStop = true;
    }
    
    public int getNumberSquareTotal() {
    	return numberSquareTotal;
    }
    
	public int getHeightColumn() {
		return heightColumn;
	}
}
