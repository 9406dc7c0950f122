package com.obvizo.redux;

/**
 * Base of a store's selectors: the LiveData and getters that read parts of the store's state.
 * Built once per store by {@link BaseStoreManagement#factorySelectorStore()}.
 */
public abstract class BaseStoreSelector {

    /**
     * The store is given at construction and never replaced.
     */
    protected final BaseStoreManagement<?, ?> mStore;

    public BaseStoreSelector(BaseStoreManagement<?, ?> store) {
        mStore = store;
    }
}
