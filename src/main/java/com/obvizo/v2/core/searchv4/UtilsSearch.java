package com.obvizo.v2.core.searchv4;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UtilsSearch {

    /** Hides the soft keyboard of the window the view is in. */
    public static void hideKeyboard(View view) {
        // A null view does nothing.
        if (view == null) {
            return;
        }
        // Any view of the window will do: the keyboard is hidden through the view's window token.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
