/*
 * Runs the companion-app flow end to end with a minimal counter store defined here. The test
 * enables the companion, dispatches one increment and polls until the companion has recorded an
 * action. It then checks that notification 200 opens CompanionAppActivity, clicks the store's row
 * there, and checks that StoreDetailsActivity shows the state as JSON and the action's class name.
 * settle drains the main looper and findText searches the view tree for exact, visible text.
 */
package com.obvizo.redux.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.redux.BaseActionStore;
import com.obvizo.redux.BaseSideEffect;
import com.obvizo.redux.BaseStoreManagement;
import com.obvizo.redux.BaseStoreSelector;
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity;
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity;
import com.obvizo.redux.companionapp.store.CompanionAppAction;
import com.obvizo.redux.companionapp.store.CompanionAppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * With the companion enabled, an action of a store is recorded; the notification opens the
 * store list, and the store's details show its state and the recorded action.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionAppTest {

    /**
     * The state is immutable, so the store only changes when reduce returns a new instance; the
     * field name count is what the details screen is expected to render as "count": 1.
     */
    static class CounterState {
        final int count;

        CounterState(int count) {
            this.count = count;
        }
    }

    /**
     * A marker action with no fields; only its class name matters, since the details screen must
     * show "IncrementAction".
     */
    static class IncrementAction extends BaseActionStore {
    }

    static class CounterSelector extends BaseStoreSelector {
        CounterSelector(CounterStore store) {
            super(store);
        }
    }

    static class CounterStore extends BaseStoreManagement<CounterState, CounterSelector> {
        /**
         * This id is the text the test looks for in the companion's store list.
         */
        @Override public String getStoreId() { return "CounterStore"; }
        @Override public CounterState initializeState() { return new CounterState(0); }
        @Override public CounterSelector factorySelectorStore() { return new CounterSelector(this); }
        /**
         * Returns null for every action, so no action of this store triggers a side effect.
         */
        @Override public BaseSideEffect<?, CounterState> mapSideEffects(BaseActionStore action) { return null; }

        @Override
        public CounterState reduce(CounterState state, BaseActionStore action) {
            // An increment turns count 0 into 1; any other action returns the same state instance
            // unchanged.
            return action instanceof IncrementAction ? new CounterState(state.count + 1) : state;
        }
    }

    @Test
    public void notificationOpensStoresAndStoreDetailsShowStateAndRecordedAction() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        CounterStore store = new CounterStore();

        // The companion is switched on synchronously before the increment, so the increment is
        // dispatched while it is enabled.
        CompanionAppStore.INSTANCE.dispatchSynchAction(new CompanionAppAction.SetCompanionAppStateAction(true, context));
        store.dispatchSynchAction(new IncrementAction());

        // The companion records on its own thread.
        for (int i = 0; i < 200 && CompanionAppStore.INSTANCE.getStateData().getActionList().isEmpty(); i++) {
            Thread.sleep(20);
        }
        settle();

        // 200 is the id under which the companion posts its notification.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(200);
        assertNotNull("companion notification", notification);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CompanionAppActivity.class.getName(), opened.getComponent().getClassName());

        // The activity is built from the notification's saved intent, so it receives exactly what
        // a tap on the notification would deliver.
        Activity companion = Robolectric.buildActivity(CompanionAppActivity.class, opened).setup().get();
        settle();
        TextView storeRow = findText(companion.getWindow().getDecorView(), "CounterStore");
        assertNotNull("store listed", storeRow);

        ((View) storeRow.getParent()).performClick(); // the row
        // Robolectric only records started activities, so the details screen is built by hand from
        // this intent on the next lines.
        Intent details = shadowOf(companion).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), details.getComponent().getClassName());

        Activity storeDetails = Robolectric.buildActivity(StoreDetailsActivity.class, details).setup().get();
        settle();
        View root = storeDetails.getWindow().getDecorView();
        assertNotNull("state shown", findText(root, "\"count\": 1"));
        assertNotNull("recorded action shown", findText(root, "IncrementAction"));
        assertTrue(store.getStateData().count == 1);
    }

    /**
     * Advances the main looper five times by 100 ms of simulated time, 500 ms in total, so that
     * delayed posts such as list rendering run.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static TextView findText(View view, String text) {
        // A match needs the whole text to be equal (contentEquals) and the view to be shown, so
        // partial or hidden text does not count; the search is depth-first and returns the first
        // hit.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
