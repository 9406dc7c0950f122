/*
 * Stand-in for the code-scanner library (com.budiyev.android.codescanner), which is not served.
 * The camera preview area: a plain frame, since there is no camera to show. It knows the scanner
 * made for it (as the library's view does), so a host standing in for the camera finds the scanner
 * shown on screen.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    private CodeScanner mCodeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        mCodeScanner = codeScanner;
    }

    /** The scanner made for this preview, or null: what the camera shows here goes to it. */
    public CodeScanner getCodeScanner() {
        return mCodeScanner;
    }
}
