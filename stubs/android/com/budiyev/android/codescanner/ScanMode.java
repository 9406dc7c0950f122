/*
 * Stand-in for the code-scanner library (com.budiyev.android.codescanner), which is not served.
 * SINGLE stops the preview after a code is decoded; CONTINUOUS keeps decoding; PREVIEW never
 * decodes.
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
