/*
 * Splits a list of indicators into ViewPager pages, each a GridLayout of 4 (2x2), 6 (2 columns by
 * 3 rows) or 9 (3x3) cells. refreshIndicators stores the list and its size, getCount turns that
 * size into a page count, and instantiateItem builds a new grid for one page, filling it row by
 * row and padding the last page with empty indicators. The grid view is also the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.obvizo.v2.core.roots.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingEmptyViewIndicator;

import java.util.List;

public class OldGridPagerAdapter extends PagerAdapter {

    private int mNbIconsPerPage = 0;
    private int mNbElements = 0;
    private List<GBBaseBrowsingElementIndicator> mIndicators = null;

    public OldGridPagerAdapter(int nbIconsPerPage) {
        this.mNbIconsPerPage = nbIconsPerPage;
    }

    /**
     * instantiateItem reads real elements from mIndicators, so a non-null list must be set here
     * before any page holding one is built.
     */
    public void refreshIndicators(List<GBBaseBrowsingElementIndicator> indicators) {
        this.mNbElements = indicators.size();
        this.mIndicators = indicators;
    }

    @Override
    public int getCount() {
        if (mNbIconsPerPage == 4 || mNbIconsPerPage == 6 || mNbIconsPerPage == 9) {
            // Rounds up so a partial last page still counts: 10 elements at 4 per page gives
            // ceil(2.5) = 3 pages.
            return (int) Math.ceil((double)mNbElements/mNbIconsPerPage);
        } else {
            return 0;
        }
    }

    /**
     * 9 cells use 3 columns and 4 or 6 use 2, while getNbLines gives 2 rows only for 4, so rows
     * times columns matches each supported page size.
     */
    private int getNbColumns() {
        if (mNbIconsPerPage == 9)
            return 3;
        else
            return 2;
    }

    private int getNbLines() {
        if (mNbIconsPerPage == 4)
            return 2;
        else
            return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // get position for indicator
        int pos = position*mNbIconsPerPage;

        // create grid layout
        GridLayout gl = new GridLayout(container.getContext());
        TableLayout.LayoutParams glParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        glParams.gravity = Gravity.CENTER;
        gl.setLayoutParams(glParams);
        gl.setOrientation(GridLayout.HORIZONTAL);
        gl.setColumnCount(getNbColumns());
        gl.setRowCount(getNbLines());
        gl.setAlignmentMode(GridLayout.ALIGN_MARGINS);

        // add indicator into layout
        for (int i=0; i<getNbLines(); i++) {
            // Cells are filled row by row, and pos advances once per cell from position times page
            // size: with 10 elements at 4 per page, page 2 takes elements 8 and 9, then two empty
            // indicators.
            for (int j=0; j<getNbColumns(); j++) {
                GBBaseBrowsingElementIndicator indicator;

                // create Empty indicator if needed
                if (pos < mNbElements) {
                    indicator = mIndicators.get(pos);
                } else {
                    indicator = new OldGridBrowsingEmptyViewIndicator();
                }

                // add view into layout
                GridLayout.LayoutParams glp = new GridLayout.LayoutParams();
                // Each cell gets an equal share of the container's measured size, which is 0 until
                // the container has been measured.
                glp.height = container.getMeasuredHeight() / getNbLines();
                glp.width = container.getMeasuredWidth() / getNbColumns();
                glp.setGravity(Gravity.CENTER);
                glp.columnSpec = GridLayout.spec(j);
                glp.rowSpec = GridLayout.spec(i);
                View  view = indicator.getStaticView(gl.getContext());
                indicator.refreshStaticView(gl.getContext());
                view.setLayoutParams(glp);
                gl.addView(view);

                pos++;
            }
         }

        // add into container
        container.addView(gl);

        return gl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
