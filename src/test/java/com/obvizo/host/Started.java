package com.obvizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/** For the links tests: the activity an activity goes on to, and a section's items. */
public final class Started {

    private Started() {
    }

    /** The next activity the given one starts (null after 10 s), the permissions it asks on the way granted. */
    public static Intent next(Activity activity) {
        // A one-element array lets the lambda store its result.
        Intent[] next = new Intent[1];
        AppStart.idleUntil(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A permission request is answered with every permission granted, and waiting goes on
            // for the activity after it.
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                String[] asked = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(activity.getApplication()).grantPermissions(asked);
                // A new int array holds zeros, which is PackageManager.PERMISSION_GRANTED for each
                // permission.
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            } else if (started != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The first page of a section's items, as DataManager gets them. */
    public static List<GBItem> items(String sectionId) {
        List<GBItem> items = new ArrayList<>();
        // The listener fills items. itemsNotRetrieved adds nothing, so the wait below ends only
        // when idleUntil stops waiting.
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                items.addAll(container.items);
            }

            @Override
            public void itemsNotRetrieved() {
            }
        }, sectionId, -1, false);
        AppStart.idleUntil(() -> !items.isEmpty());
        return items;
    }
}
