/*
 * Draws a text label with an icon above it, choosing iconOn when the view is selected and iconOff
 * otherwise on every draw. initUI stores both drawables and sets the width, text style and a
 * single marquee line. Before initUI runs, both drawables are null and no icon is attached.
 */
package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.R;

public class CategorieIconCircleBandItem extends AppCompatTextView {

    private Drawable iconOn;
    private Drawable iconOff;

    public CategorieIconCircleBandItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CategorieIconCircleBandItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategorieIconCircleBandItem(Context context) {
        super(context);
    }

    public void initUI(String title, Drawable iconOn, Drawable iconOff, int textColor, int textSize, Typeface font) {
        // The width comes from a dimension resource and the height wraps the content, so items
        // line up at equal width inside the band's LinearLayout.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.categorie_circleband_icon_item_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(llp);
        this.iconOn = iconOn;
        this.iconOff = iconOff;


        setText(title);
        setTypeface(font);
        setTextSize(textSize);
        setTextColor(textColor);

        setSingleLine(true);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee scrolling runs only on a selected TextView, so every item starts selected and
        // shows iconOn until the band changes the selection.
        setSelected(true);


        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        // The bottom padding is zero, so only the top and the sides get the common padding.
        setPadding(padding, padding, padding, 0);
        setCompoundDrawablePadding(padding);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is set just before super.onDraw, so the current selected state decides which
        // icon is drawn.
        Drawable icon = isSelected()?iconOn:iconOff;
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);

        super.onDraw(canvas);
    }
}
