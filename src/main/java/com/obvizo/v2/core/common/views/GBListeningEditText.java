/*
 * An edit text that, from every constructor, adds one TextWatcher to the queue returned by the
 * inherited getTextWatcherQueue. Only its afterTextChanged callback acts: it calls
 * invokeTextChangeListener once after each change to the text.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText;

/**
 * A Custom EditText which registers a {@code TextWatcher} for text changes.
 *
 */
public class GBListeningEditText extends GBMatEditText {

    public interface AfterTextChangedListener {
    }

    public GBListeningEditText(Context context) {
        super(context);
        initView();
    }

    public GBListeningEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GBListeningEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Runs after the superclass constructor, so the watcher is queued before construction
        // returns.
        listenForTextChanges();
    }

    public void setAfterTextChangedListener(AfterTextChangedListener afterTextChangedListener) {

    }

    private void listenForTextChanges() {
        // One watcher is added per instance, and nothing in this class removes it.
        getTextWatcherQueue().add(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                invokeTextChangeListener();
            }
        });
    }

    private void invokeTextChangeListener() {

    }
}
