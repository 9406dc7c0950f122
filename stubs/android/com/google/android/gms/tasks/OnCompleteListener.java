/* Stand-in for the Play services listener type used with the stand-in Task. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
