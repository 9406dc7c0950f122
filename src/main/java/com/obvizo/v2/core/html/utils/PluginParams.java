package com.obvizo.v2.core.html.utils;

import java.io.Serializable;

/**
 * What a plugin web view allows its page: all the bridge methods (user infos included) or only
 * the basic ones, and how the page was opened (pushed or presented).
 */
public class PluginParams implements Serializable {

    /**
     * Public and Serializable, so it travels with the access flag wherever the params are passed.
     */
    public boolean isPushAnimation = false;

    /**
     * False by default: only the basic bridge methods are allowed unless this is set.
     */
    private boolean mAllMethodsAccess = false;

    /**
     * Returns this, so calls can be chained.
     */
    public PluginParams setAllMethodsAccess(boolean allMethodsAccess) {
        mAllMethodsAccess = allMethodsAccess;
        return this;
    }

    public boolean hasAllMethodsAccess() {
        return mAllMethodsAccess;
    }
}
