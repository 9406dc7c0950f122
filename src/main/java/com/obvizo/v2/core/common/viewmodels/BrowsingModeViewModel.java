package com.obvizo.v2.core.common.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * State of the root browsing activity: the element last tapped in its menu.
 */
public class BrowsingModeViewModel extends ViewModel {

    private final MutableLiveData<GBBaseBrowsingElementItem> mElementSelected = new MutableLiveData<>();

    public void setElementSelected(GBBaseBrowsingElementItem elementItem) {
        // setValue runs on the main thread only, and it notifies observers even when the same item
        // is set again.
        mElementSelected.setValue(elementItem);
    }
}
