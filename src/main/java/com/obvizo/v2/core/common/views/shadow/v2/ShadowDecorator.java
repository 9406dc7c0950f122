package com.obvizo.v2.core.common.views.shadow.v2;

import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow;
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo;

/**
 * A list cell whose shadow ShadowItemDecoration draws behind it (none while its shadow is null).
 */
public interface ShadowDecorator {

    /**
     * Null draws no shadow for this cell.
     */
    GBVirtualShadow getGlobalVirtualShadow();

    /**
     * Null draws the shadow with square corners.
     */
    ShadowListInfo getGlobalShadowListInfo();
}
