/*
 * Stand-in for the code-scanner library (com.budiyev.android.codescanner), which is not served.
 * Receives the result of a decoded frame.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
