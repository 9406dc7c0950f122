/*
 * Displays a number inside a tinted bullet image, using a layout inflated into this RelativeLayout
 * during construction. Callers style it with initUI and then set the number with setBulletCount;
 * both work on the two views looked up when the layout is inflated.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;

public class BulletCounterView extends RelativeLayout
{
    private final static int LAYOUT_ID = R.layout.common_bullet_view;

    private GBTextView mTVValue;
    private ImageView mIVBackground;

    public BulletCounterView(Context context) 
    {
        super(context);
        initializeLayout();
    }

    public BulletCounterView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        initializeLayout();
    }

    public BulletCounterView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        initializeLayout();
    }
    
    private void initializeLayout() 
	{
		// Attaching to this view makes the inflated children part of the bullet, so the
		// findViewById calls below can locate them.
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
		
		this.mTVValue = (GBTextView) findViewById(R.id.tv_value);
        this.mIVBackground = (ImageView) findViewById(R.id.iv_background);
	}
    
    public void initUI(int textSize, int textColor, int backgroundColor)
    {
        mTVValue.setTextSize(textSize);
        mTVValue.setTextColor(textColor);
        // SRC_IN keeps the image's shape and alpha but replaces its colors with backgroundColor.
        mIVBackground.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows the count in the bullet.
     */
    public void setBulletCount(int count)
    {
        // A count of 3 shows as "3", and a negative count keeps its minus sign.
        mTVValue.setText(String.valueOf(count));
    }
}
