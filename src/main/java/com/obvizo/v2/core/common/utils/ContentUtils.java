package com.obvizo.v2.core.common.utils;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentUtils {

    /**
     * The ids of the restricted items (not in full version), grouped by their section; empty when none is.
     */
    public static Map<String, List<String>> getAggregationMapFromItems(List<GBItem> items) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (GBItem item : items) {
            if (item != null && !item.isFullVersion() && item.getParentSectionId() != null) {
                List<String> ids = map.get(item.getParentSectionId());
                if (ids == null) {
                    ids = new ArrayList<>();
                    map.put(item.getParentSectionId(), ids);
                }
                ids.add(item.getUnformattedId());
            }
        }
        return map;
    }
}
