/*
 * Keeps one state behind a single lock and creates it lazily, together with its LiveData, on first
 * access. A dispatch runs the optional side effect outside the lock and then reduces the resulting
 * action under the lock. Under that lock it also hands the new state and action to publish, which
 * delivers them on the main thread in order. Async dispatches share one daemon thread per store,
 * created on first use. A companion app, when enabled, is told about each action at dispatch and
 * again at reduce.
 */
package com.obvizo.redux;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.redux.companionapp.CompanionAppController;
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A store: it holds one state (S) and changes it only through dispatched actions.
 * <p>
 * Dispatching an action runs its side effect, if {@link #mapSideEffects} gives one, then reduces
 * the action the side effect returns (or the action itself when there is none) with
 * {@link #reduce}, keeps the new state and publishes it on {@link #getStateLiveData()} and the action
 * on {@link #onActionDispatched()}. {@link #dispatchSynchAction} does all this on the calling
 * thread; {@link #dispatchAsyncAction} on the store's own thread, one action after the other.
 * Selectors (T) read the state; while the companion app is enabled, it records every action.
 *
 * @param <S> class of the state
 * @param <T> class of the selectors
 */
public abstract class BaseStoreManagement<S, T extends BaseStoreSelector> {

    private static final String TAG = "BaseStoreManagement";

    /**
     * Guards the state, its init flag, the selectors, the executor, the handler and the pending
     * count.
     */
    private final Object mLock = new Object();
    private Handler mMainHandler;

    private boolean mStateInitialized;
    /**
     * Number of publications posted to the main thread but not yet run. While it is above zero,
     * even main-thread publications are posted, to keep their order.
     */
    private int mPendingPosts;
    private S mState;
    private MutableLiveData<S> mStateLiveData;
    /**
     * Created eagerly and without a value, so observers get nothing until the first reduced
     * action.
     */
    private final MutableLiveData<BaseActionStore> mActionLiveData = new MutableLiveData<>();
    private T mSelectorStore;
    private ExecutorService mExecutor;

    // ============================================================================================
    // To implement
    // ============================================================================================

    /**
     * @return the unique identifier of the store
     */
    public abstract String getStoreId();

    /**
     * @return the state the store starts with (called once, on first use)
     */
    public abstract S initializeState();

    /**
     * @return the selectors of this store (called once, on first use)
     */
    public abstract T factorySelectorStore();

    /**
     * @return the side effect to run for this action, or null when the action is only reduced
     */
    public abstract BaseSideEffect<?, S> mapSideEffects(BaseActionStore action);

    /**
     * @return the state after the action; the given state when the action changes nothing
     */
    public abstract S reduce(S state, BaseActionStore action);

    /**
     * @return true to log each dispatched loggable action
     */
    public boolean showStoreLogs() {
        // Returning false silences the log of reduced actions.
        return true;
    }

    // ============================================================================================
    // State and selectors
    // ============================================================================================

    /**
     * @return the current state
     */
    public S getStateData() {
        synchronized (mLock) {
            // Running under the lock means initializeState runs once, even when several threads
            // make the first read at the same time.
            ensureState();
            return mState;
        }
    }

    /**
     * @return the state as LiveData: set on the main thread after each reduced action
     */
    public LiveData<S> getStateLiveData() {
        synchronized (mLock) {
            ensureState();
            return mStateLiveData;
        }
    }

    /**
     * @return the actions as LiveData: each reduced action, on the main thread
     */
    public LiveData<BaseActionStore> onActionDispatched() {
        return mActionLiveData;
    }

    public T getSelectorStore() {
        synchronized (mLock) {
            if (mSelectorStore == null) {
                mSelectorStore = factorySelectorStore();
            }
            return mSelectorStore;
        }
    }

    private void ensureState() {
        // The caller must hold mLock. The flag is set before initializeState, so a re-entrant read
        // from inside initializeState on the same thread gets a null state instead of recursing.
        if (!mStateInitialized) {
            mStateInitialized = true;
            mState = initializeState();
            mStateLiveData = new MutableLiveData<>(mState);
        }
    }

    // ============================================================================================
    // Dispatch
    // ============================================================================================

    /**
     * Runs the action (side effect, then reducer) on the calling thread and returns once the new
     * state is kept. May be called from a side effect of any store, this one included.
     */
    public void dispatchSynchAction(BaseActionStore action) {
        processAction(action);
    }

    /**
     * Queues the action on the store's own thread; actions run in the order they were queued.
     */
    public void dispatchAsyncAction(final BaseActionStore action) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only async dispatches catch and log runtime exceptions. A synchronous
                    // dispatch lets them reach the caller.
                    processAction(action);
                } catch (RuntimeException e) {
                    Log.e(TAG, getStoreId() + ": error while dispatching " + action, e);
                }
            }
        });
    }

    private ExecutorService getExecutor() {
        synchronized (mLock) {
            if (mExecutor == null) {
                final String name = "store-" + getStoreId();
                // With one thread, queued actions run first in, first out. Being a daemon thread,
                // it does not keep the process alive.
                mExecutor = Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, name);
                    thread.setDaemon(true);
                    return thread;
                });
            }
            return mExecutor;
        }
    }

    private void processAction(BaseActionStore action) {
        // A null action is ignored, and the companion app is not told.
        if (action == null) {
            return;
        }
        notifyCompanionApp(action, lifeCycleTypeEnum.ON_DISPATCH);

        BaseActionStore actionToReduce = action;
        BaseSideEffect<?, S> sideEffect = mapSideEffects(action);
        if (sideEffect != null) {
            // The side effect gets the state as read now, outside the lock, so it may dispatch
            // other actions. Another thread can change the state before this reduce runs. A null
            // result means nothing is reduced.
            actionToReduce = sideEffect.execute(action, getStateData());
        }
        if (actionToReduce != null) {
            reduceAction(actionToReduce);
        }
    }

    private void reduceAction(final BaseActionStore action) {
        final S newState;
        synchronized (mLock) {
            ensureState();
            // Reducing and publishing under the lock keeps concurrent dispatches in one order, and
            // the publications follow that same order.
            newState = reduce(mState, action);
            mState = newState;
            publish(newState, action);
        }
        // Logs and the companion app are handled after the lock is released.
        if (showStoreLogs() && action.isLoggable()) {
            Log.d(TAG, getStoreId() + " reduced " + action);
        }
        notifyCompanionApp(action, lifeCycleTypeEnum.ON_REDUCE);
    }

    /**
     * Sets the state and the action on their LiveData, at once on the main thread when no earlier
     * values are still posted, else posted to it in order (no value is dropped, unlike postValue).
     */
    private void publish(final S state, final BaseActionStore action) {
        Runnable setValues = new Runnable() {
            @Override
            public void run() {
                // Makes sure mStateLiveData exists before it is set.
                getStateLiveData();
                mStateLiveData.setValue(state);
                mActionLiveData.setValue(action);
            }
        };
        // Example: if two background publications are still pending when a main-thread reduce
        // happens, this one is posted too. Observers then see the states in reduce order, not the
        // latest first.
        if (Looper.myLooper() == Looper.getMainLooper() && mPendingPosts == 0) {
            setValues.run();
        } else {
            synchronized (mLock) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                mPendingPosts++;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        // The count drops before the values are set. A publication made by an
                        // observer during setValue on the main thread therefore runs at once when
                        // nothing else is pending.
                        mPendingPosts--;
                    }
                    setValues.run();
                }
            });
        }
    }

    private void notifyCompanionApp(BaseActionStore action, lifeCycleTypeEnum lifeCycle) {
        // Boolean.TRUE.equals reads a null answer as disabled.
        if (Boolean.TRUE.equals(CompanionAppController.Companion.isCompanionAppEnabled())) {
            CompanionAppController.Companion.onActionReceived(action, this, lifeCycle);
        }
    }
}
