package com.obvizo.recyclerindicator;

/**
 * Base of the display parameters an indicator computes once per UI-params id (see
 * {@link GBRecyclerViewIndicator#getUIParameters(String)}) and hands to every cell it binds.
 * Subclasses add their own fields; this base carries none.
 */
public class BaseUIParameters {

    /**
     * getUIParameters may return this base, a subclass or null. The adapter caches null as well.
     */
    public BaseUIParameters() {
    }
}
