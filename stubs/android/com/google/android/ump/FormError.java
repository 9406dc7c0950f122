/*
 * Stand-in for the UMP form error (not served).
 */
package com.google.android.ump;

public class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
