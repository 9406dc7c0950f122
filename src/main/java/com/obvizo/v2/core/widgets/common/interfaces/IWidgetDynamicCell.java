package com.obvizo.v2.core.widgets.common.interfaces;

/**
 * A widget cell whose inner content is laid out again after each bind.
 */
public interface IWidgetDynamicCell {

    /**
     * Called so the cell lays out its inner content again.
     */
    void notifyDataSetChanged();
}
