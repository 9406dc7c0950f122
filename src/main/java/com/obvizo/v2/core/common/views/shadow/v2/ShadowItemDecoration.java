/*
 * Paints a rounded, optionally blurred shape behind each visible cell that implements
 * ShadowDecorator and returns a shadow. onDraw runs before the cells draw themselves, so the
 * shapes end up under them. The cell's shadow gives the colour, blur and offsets, and its list
 * info gives the corner radius. One paint and one rectangle are reused for every cell and frame.
 */
package com.obvizo.v2.core.common.views.shadow.v2;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow;
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo;

/**
 * Draws, under the list's cells, the shadows of the cells that are ShadowDecorators.
 */
public class ShadowItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * Switches the whole list to software rendering at construction, so the decoration needs the
     * list it will be added to.
     */
    public ShadowItemDecoration(RecyclerView recyclerView) {
        // Blur masks are not drawn by hardware layers
        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child instanceof ShadowDecorator)) {
                continue;
            }
            GBVirtualShadow shadow = ((ShadowDecorator) child).getGlobalVirtualShadow();
            if (shadow == null) {
                continue;
            }
            ShadowListInfo info = ((ShadowDecorator) child).getGlobalShadowListInfo();
            // Without list info the shape has square corners.
            float radius = info != null ? info.cornerRadius : 0;
            mPaint.setColor(shadow.color);
            // A new blur filter is made for each blurred cell on every draw; a blur of zero or
            // less clears the filter, so a sharp shape is drawn.
            mPaint.setMaskFilter(shadow.blur > 0 ? new BlurMaskFilter(shadow.blur, BlurMaskFilter.Blur.NORMAL) : null);
            // translationY is added so the shadow follows a cell that an animation moves
            // vertically. For example, a cell at top 100 with offsetY 4 and translationY -20 gets
            // its shadow top at 84.
            mRect.set(child.getLeft() + shadow.offsetX, child.getTop() + shadow.offsetY + child.getTranslationY(),
                    child.getRight() + shadow.offsetX, child.getBottom() + shadow.offsetY + child.getTranslationY());
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
