package com.obvizo.v2.core.common.views;

import android.view.View;

import com.obvizo.recyclerindicator.BaseUIParameters;

/**
 * Fills a cell view with the data of one object and the list's UI parameters.
 */
public abstract class CellContentFiller<V extends View, D, P extends BaseUIParameters> {

    protected V mCell;

    /**
     * The filler stays bound to this one cell, and each fill writes new data into the same view.
     */
    public CellContentFiller(V cell) {
        mCell = cell;
    }

    /** Fills the cell already set up. */
    public V fillCellWithInfo(D objectData, P uiParams) {
        return fillCellWithInfo(objectData, uiParams, false);
    }

    /** initUi: the cell's look is set up first. */
    public abstract V fillCellWithInfo(D objectData, P uiParams, boolean initUi);
}
