package com.obvizo.redux;

import androidx.lifecycle.Observer;

/**
 * LiveData observer that receives the previous value along with the new one (null before the
 * first value).
 */
public abstract class ObserverStateChanges<T> implements Observer<T> {

    private T mLastState;

    /**
     * This is final so subclasses cannot skip tracking the previous value.
     */
    @Override
    public final void onChanged(T newState) {
        T oldState = mLastState;
        // The previous value is kept per observer, so one instance observing two LiveData would
        // mix their values.
        mLastState = newState;
        onChanged(oldState, newState);
    }

    public abstract void onChanged(T oldState, T newState);
}
