package com.obvizo.v2.core.common.observables;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.GhostRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.ScratchRootBrowsingActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

/**
 * Follows the user's login state: when it changes, the menu of the root browsing screen in front
 * is redrawn, so its login element shows the new state.
 */
public class UserStateChangeObservable implements Observer<GBApiUserHelper.UserEventType> {

    @Override
    public void onChanged(GBApiUserHelper.UserEventType userEventType) {
        // Null when no activity is in front; instanceof is then false and nothing is redrawn.
        Activity foregroundActivity = GBApplication.getForegroundActivity();
        // The ghost and scratch roots have no menu to redraw
        if (foregroundActivity instanceof AbsRootBrowsingActivity && !(foregroundActivity instanceof GhostRootBrowsingActivity)
                && !(foregroundActivity instanceof ScratchRootBrowsingActivity)) {
            ((AbsRootBrowsingActivity) foregroundActivity).refreshMenuElementsUI();
        }
    }
}
