package com.obvizo.recyclerindicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Immutable settings of a {@link GBBaseRecyclerAdapter}, read by {@link GBRecyclerView#setGBAdapter}
 * to build the layout manager. Built with {@link Builder}.
 */
public class GBBaseAdapterConfigs {

    /**
     * Fixed at build time; changing the orientation needs a new config.
     */
    private final int mLayoutManagerOrientation;

    private GBBaseAdapterConfigs(Builder builder) {
        mLayoutManagerOrientation = builder.mLayoutManagerOrientation;
    }

    /**
     * @return {@link RecyclerView#HORIZONTAL} (0) or {@link RecyclerView#VERTICAL} (1)
     */
    public int getLayoutManagerOrientation() {
        return mLayoutManagerOrientation;
    }

    public static class Builder {

        private int mLayoutManagerOrientation = RecyclerView.VERTICAL;

        public Builder() {
        }

        /**
         * @param orientation {@link RecyclerView#HORIZONTAL} (0) or {@link RecyclerView#VERTICAL} (1); vertical when never set
         */
        public Builder setLayoutManagerOrientation(int orientation) {
            // Not checked: any int is stored and handed on as the orientation.
            mLayoutManagerOrientation = orientation;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several.
         */
        public GBBaseAdapterConfigs build() {
            return new GBBaseAdapterConfigs(this);
        }
    }
}
