/*
 * Relays menu commands to a root browsing activity through broadcasts kept inside the app. The
 * static send methods broadcast one of three actions, and an instance registered on an activity
 * turns each received action into a call on that activity. registerBroadcast must run before any
 * action can reach the activity, and unregisterBroadcast undoes it. mRegisteredActivity is the
 * only state, shared by the receiver and both methods. hasBrowsingModeMenuButton just reads the
 * root type from BrowsingSettings.
 */
package com.obvizo.v2.core.roots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

/**
 * Lets any screen drive the menu of the running root browsing activity (toggle it, hide it, open
 * the first section) through broadcasts that the activity receives while it is resumed.
 */
public class BrowsingMenuControllerHelper {

    private static final String ACTION_TOGGLE_MENU_VISIBILITY = "com.obvizo.v2.browsing.TOGGLE_MENU_VISIBILITY";
    private static final String ACTION_HIDE_MENU = "com.obvizo.v2.browsing.HIDE_MENU";
    private static final String ACTION_OPEN_FIRST_SECTION = "com.obvizo.v2.browsing.OPEN_FIRST_SECTION";

    /**
     * Non-null exactly while mReceiver is registered on this activity; both the receiver and
     * unregisterBroadcast depend on that.
     */
    private AbsRootBrowsingActivity mRegisteredActivity;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives after unregisterBroadcast has cleared the activity, or an
            // intent with no action, is dropped.
            if (mRegisteredActivity == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case ACTION_TOGGLE_MENU_VISIBILITY:
                    mRegisteredActivity.toggleMenu();
                    break;
                case ACTION_HIDE_MENU:
                    mRegisteredActivity.hideMenu();
                    break;
                case ACTION_OPEN_FIRST_SECTION:
                    // The menu is hidden first, then the first section opens with false as its
                    // argument.
                    mRegisteredActivity.hideMenu();
                    mRegisteredActivity.openFirstSection(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True when the root mode opens its menu from a button of the section navbars (slate and old
     * grid menus cover the content until they are closed).
     */
    public static boolean hasBrowsingModeMenuButton() {
        BrowsingSettings.GBBrowsingModeType rootType = BrowsingSettings.getRootType();
        return rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE
                || rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
    }

    public static void sendToggleMenuVisibilityAction(Context context) {
        sendAction(context, ACTION_TOGGLE_MENU_VISIBILITY);
    }

    public static void sendHideMenuAction(Context context) {
        sendAction(context, ACTION_HIDE_MENU);
    }

    public static void sendOpenFirstSectionAction(Context context) {
        sendAction(context, ACTION_OPEN_FIRST_SECTION);
    }

    /**
     * A null context sends nothing; setPackage limits delivery to receivers in this app's own
     * package.
     */
    private static void sendAction(Context context, String action) {
        if (context != null) {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public void registerBroadcast(AbsRootBrowsingActivity activity) {
        // Any earlier activity is unregistered first, so calling this twice never leaves mReceiver
        // registered on two activities at once.
        unregisterBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TOGGLE_MENU_VISIBILITY);
        filter.addAction(ACTION_HIDE_MENU);
        filter.addAction(ACTION_OPEN_FIRST_SECTION);
        // From API 33 on, the RECEIVER_NOT_EXPORTED flag keeps other apps' broadcasts from
        // reaching the receiver; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, filter);
        }
        // Set only after registerReceiver returns, so if registration throws, the helper stays
        // unregistered.
        mRegisteredActivity = activity;
    }

    /**
     * Calling this again, or before any registration, does nothing because the field is already
     * null.
     */
    public void unregisterBroadcast() {
        if (mRegisteredActivity != null) {
            mRegisteredActivity.unregisterReceiver(mReceiver);
            mRegisteredActivity = null;
        }
    }
}
