/*
 * Builds a vertical field out of a title view, a box that nests a shadow, a border and background
 * frame, the edit text and an overlay, and a helper text container under the box. Focus and text
 * changes on the inner edit text become events for a state controller. The controller picks the
 * next state from the map that getTransitions returns. Every state change updates the title
 * through the view style and then reaches the optional listener. The constructor wires all
 * listeners before it reads the XML attributes, falls back to a title-out style when none was set,
 * and picks the starting state last, from the text.
 */
package com.obvizo.gbuikit.components.textfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.R;
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidatorList;
import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIExternalShadow;
import com.obvizo.gbuikit.components.textfield.parser.GBUITextFieldXMLParser;
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState;
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle;
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldViewStyle;
import com.obvizo.gbuikit.states.GBUIStateController;
import com.obvizo.gbuikit.states.GBUIStateTransitionMap;
import com.obvizo.gbuikit.styles.GBUIFieldStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * GBUITextField
 * Text field of the UI kit: a title, a box (background, border, shadow) holding the edit text
 * between two indicators, and a helper text under it.
 *
 * Its look comes from a view style ({@link #setViewStyle}) built on a {@link GBUIFieldStyle}, and
 * changes with its state (inactive, focus, complete, disabled, see {@link GBUITextFieldState}),
 * moved by focus and text changes through {@link #getTransitions()}. The validators set the error
 * look through {@link #forceInputValidation()}.
 */
public class GBUITextField extends LinearLayout {

    /**
     * Called after every state change the controller reports, with the two state numbers it
     * passes. The view style has already updated the title by then.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int oldState, int newState);
    }

    /** Events of the state transitions */
    public static final int EVENT_FOCUS_GAINED = 0;
    public static final int EVENT_FOCUS_LOST = 1;
    /**
     * Sent after every text change, once the relayed watchers and the error check have run.
     */
    public static final int EVENT_TEXT_CHANGED = 2;

    private final TextView titleOutView;
    private final FrameLayout baseEditText;
    private final GBUIExternalShadow externalShadowView;
    private final FrameLayout borderBackgroundView;
    private final GBUITextFieldEditText editText;
    private final View overlayView;
    private final LinearLayout bottomContainer;
    private final TextView helperView;

    /**
     * Watchers that the inner TextWatcher relays every callback to, in list order. Callers fill
     * this list through getTextWatcherQueue.
     */
    private final ArrayList<TextWatcher> textWatcherQueue = new ArrayList<>();
    private final GBUIInputValidatorList inputValidators = new GBUIInputValidatorList();
    /**
     * Owns the current state. It is built with this field and the transition map, so every event
     * goes through it.
     */
    private final GBUIStateController<GBUITextField> stateController;

    private GBUITextFieldViewStyle viewStyle;
    private OnStateChangeListener onStateChangeListener;

    /**
     * The text fields (title, hint, helper, errorMessage) are never null, because each setter
     * turns null into "".
     */
    private String title = "";
    private String hint = "";
    private String helperText = "";
    private String errorMessage = "";
    /**
     * While this is false, errorMessage is not shown. clearing the error also empties the message.
     */
    private boolean error = false;
    private boolean hideHelperView = false;
    private boolean singleLine = false;
    /**
     * Integer.MAX_VALUE stands for no limit: setMaxLength adds no LengthFilter for it.
     */
    private int maxLength = Integer.MAX_VALUE;

    public GBUITextField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBUITextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        titleOutView = new TextView(context);
        // The title starts hidden.
        titleOutView.setVisibility(GONE);
        addView(titleOutView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        baseEditText = new FrameLayout(context);
        externalShadowView = new GBUIExternalShadow(context);
        borderBackgroundView = new FrameLayout(context);
        editText = new GBUITextFieldEditText(context);
        overlayView = new View(context);
        // The overlay stays hidden until disableSimpleEditText shows it.
        overlayView.setVisibility(GONE);

        borderBackgroundView.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the edit text, so a visible overlay is drawn on top and gets the touches
        // first.
        borderBackgroundView.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Nesting, from outside in: baseEditText, shadow, border and background, then the edit
        // text and overlay.
        externalShadowView.addView(borderBackgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        baseEditText.addView(externalShadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(baseEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(VERTICAL);
        helperView = new TextView(context);
        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        helperView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gb_edittext_helper_font_size));
        helperView.setVisibility(GONE);
        bottomContainer.addView(helperView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // getTransitions runs here, during construction. A subclass override therefore runs before
        // the subclass's own fields are initialized.
        stateController = new GBUIStateController<>(this, getTransitions());
        // Each state object holds this field so it can restyle it.
        stateController.addState(new GBUITextFieldState.Inactive(this));
        stateController.addState(new GBUITextFieldState.Focus(this));
        stateController.addState(new GBUITextFieldState.Complete(this));
        stateController.addState(new GBUITextFieldState.Disabled(this));
        stateController.setStateChangeListener((oldState, newState) -> {
            // viewStyle is still null for changes made before a style is set.
            if (viewStyle != null) {
                viewStyle.updateTitle();
            }
            if (onStateChangeListener != null) {
                onStateChangeListener.onStateChanged(oldState, newState);
            }
        });

        // Taps anywhere in the box go to the edit text
        borderBackgroundView.setOnClickListener(v -> {
            // Once disableSimpleEditText has run, the edit text is not focusable and a tap does
            // nothing here.
            if (getSimpleEditText().isFocusable()) {
                getSimpleEditText().requestFocus();
            }
        });

        // Gaining focus sends EVENT_FOCUS_GAINED and losing it sends EVENT_FOCUS_LOST. The
        // controller turns these into FOCUS, COMPLETE or INACTIVE.
        getSimpleEditText().setOnFocusChangeListener((v, hasFocus) ->
                stateController.onEvent(hasFocus ? EVENT_FOCUS_GAINED : EVENT_FOCUS_LOST));

        getSimpleEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The list is copied first, so a watcher may add or remove watchers during its own
                // callback without a ConcurrentModificationException.
                for (TextWatcher watcher : new ArrayList<>(textWatcherQueue)) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (TextWatcher watcher : new ArrayList<>(textWatcherQueue)) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (TextWatcher watcher : new ArrayList<>(textWatcherQueue)) {
                    watcher.afterTextChanged(s);
                }
                // An error goes away as soon as the text passes the validators again
                if (error && !inputValidators.hasError(getText())) {
                    setError(false);
                }
                // The map lists only INACTIVE and COMPLETE as starting states for this event.
                // Typing in a focused field therefore does not leave FOCUS, and a disabled field
                // stays DISABLED.
                stateController.onEvent(EVENT_TEXT_CHANGED);
                // Updates the title even when no state change happened, such as text typed while
                // focused.
                if (viewStyle != null) {
                    viewStyle.updateTitle();
                }
            }
        });

        // The XML attributes are read only once the views, the controller and all listeners exist.
        new GBUITextFieldXMLParser(this).parseXML(attrs);
        if (viewStyle == null) {
            // The fallback style uses a fresh GBUIFieldStyle. The default fonts are applied only
            // in this case.
            setViewStyle(new GBUITextFieldTitleOutStyle(this, new GBUIFieldStyle()));
            viewStyle.applyDefaultFonts();
        }

        // The field is never taken to be focused at start. Text set from XML gives COMPLETE, an
        // empty text gives INACTIVE.
        stateController.setState(getText().isEmpty()
                ? GBUITextFieldState.States.INACTIVE.ordinal()
                : GBUITextFieldState.States.COMPLETE.ordinal());
    }

    /**
     * The automatic state changes: focus moves the field to FOCUS, losing it to COMPLETE or
     * INACTIVE depending on the text, and the text moves an unfocused field between COMPLETE and
     * INACTIVE.
     */
    public GBUIStateTransitionMap<GBUITextField> getTransitions() {
        final int inactive = GBUITextFieldState.States.INACTIVE.ordinal();
        final int focus = GBUITextFieldState.States.FOCUS.ordinal();
        final int complete = GBUITextFieldState.States.COMPLETE.ordinal();

        GBUIStateTransitionMap<GBUITextField> transitions = new GBUIStateTransitionMap<>();
        // Example: an empty INACTIVE field that gains focus goes to FOCUS. If it loses focus
        // holding "abc", the next rule gives COMPLETE.
        transitions.addTransition(EVENT_FOCUS_GAINED, new int[]{inactive, complete}, field -> focus);
        transitions.addTransition(EVENT_FOCUS_LOST, new int[]{focus},
                field -> field.getText().isEmpty() ? inactive : complete);
        // Covers setText from code while unfocused. Going from "" to "a" moves INACTIVE to
        // COMPLETE, and setting "" moves it back.
        transitions.addTransition(EVENT_TEXT_CHANGED, new int[]{inactive, complete},
                field -> field.getText().isEmpty() ? inactive : complete);
        return transitions;
    }

    public GBUIStateController<GBUITextField> getStateController() {
        return stateController;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public GBUITextFieldViewStyle getViewStyle() {
        return viewStyle;
    }

    /**
     * Applies a new view style and its field style, then the current state again.
     */
    public void setViewStyle(GBUITextFieldViewStyle viewStyle) {
        this.viewStyle = viewStyle;
        // A null style is kept as is. setHint then writes to the edit text's own hint, and the
        // title is no longer updated.
        if (viewStyle == null) {
            return;
        }
        GBUIFieldStyle fieldStyle = viewStyle.getFieldStyle();
        viewStyle.applyStyle();
        // The shape, the dimensions and both icons all come from the same field style that this
        // view style holds.
        viewStyle.updateFieldShape(fieldStyle.getFieldShape(), fieldStyle.getBackgroundStyle(), fieldStyle.getBorderStyle(), fieldStyle.getShadow());
        viewStyle.onFieldDimensionUpdate();
        viewStyle.updateLeftIcon(fieldStyle.getIconLeft());
        viewStyle.updateRightIcon(fieldStyle.getIconRight());
        // Applies the current state's look again, now with the new style.
        stateController.refreshState();
    }

    // ------------------------------------------------------------------ views

    public View getBaseEditText() {
        return baseEditText;
    }

    public GBUITextFieldEditText getEditText() {
        return editText;
    }

    public EditText getSimpleEditText() {
        return editText.getSimpleEditText();
    }

    public TextView getTitleOutView() {
        return titleOutView;
    }

    public TextView getTitleInView() {
        return editText.getTitleInView();
    }

    public TextView getAnimatedHint() {
        return editText.getAnimatedHint();
    }

    public GBUIExternalShadow getExternalShadowView() {
        return externalShadowView;
    }

    public FrameLayout getBorderBackgroundView() {
        return borderBackgroundView;
    }

    /**
     * View over the box that takes the taps once the edit text is disabled
     * ({@link #disableSimpleEditText()}).
     */
    public View getOverlayView() {
        return overlayView;
    }

    public GBUITextFieldIndicator getLeftIndicator() {
        return editText.getLeftIndicator();
    }

    public GBUITextFieldIndicator getRightIndicator() {
        return editText.getRightIndicator();
    }

    public LinearLayout getBottomContainer() {
        return bottomContainer;
    }

    public TextView getHelperView() {
        return helperView;
    }

    /**
     * Makes the text not editable by keyboard: the edit text no longer takes the focus and the
     * overlay view receives the taps.
     */
    public void disableSimpleEditText() {
        EditText simpleEditText = getSimpleEditText();
        // Both focus flags are cleared, so neither the keyboard nor a touch can focus the edit
        // text.
        simpleEditText.setFocusable(false);
        simpleEditText.setFocusableInTouchMode(false);
        simpleEditText.setCursorVisible(false);
        simpleEditText.setLongClickable(false);
        overlayView.setVisibility(VISIBLE);
        // Being clickable, the overlay takes the taps that would otherwise reach the box's click
        // listener.
        overlayView.setClickable(true);
    }

    /**
     * Key events come from the edit text.
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // Key events go to the focused inner edit text, not to this layout, so the listener is
        // attached there.
        getSimpleEditText().setOnKeyListener(l);
    }

    // ------------------------------------------------------------------ texts

    public String getText() {
        // A null Editable is read as "".
        return getSimpleEditText().getText() != null ? getSimpleEditText().getText().toString() : "";
    }

    public void setText(String text) {
        // Goes through the relaying watcher, so text set from code also moves the state and can
        // clear an error.
        getSimpleEditText().setText(text);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        // With a style, updateTitle decides where the hint is shown. Without one, it goes straight
        // to the edit text.
        this.hint = hint != null ? hint : "";
        if (viewStyle != null) {
            viewStyle.updateTitle();
        } else {
            getSimpleEditText().setHint(this.hint);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title != null ? title : "";
        if (viewStyle != null) {
            // A title change applies the whole style again.
            viewStyle.applyStyle();
        }
    }

    public String getHelperText() {
        return helperText;
    }

    public void setHelperText(String helperText) {
        this.helperText = helperText != null ? helperText : "";
        updateHelperView();
    }

    public void setHideHelperView(boolean hideHelperView) {
        this.hideHelperView = hideHelperView;
        // Hides the bottom container but keeps the helper text.
        bottomContainer.setVisibility(hideHelperView ? GONE : VISIBLE);
    }

    private void updateHelperView() {
        // The error message wins only when both error is set and the message is not empty. For
        // example, with error true and an empty message, the helper text is shown. An empty result
        // hides the helper view.
        String shown = error && !errorMessage.isEmpty() ? errorMessage : helperText;
        helperView.setText(shown);
        helperView.setVisibility(shown.isEmpty() ? GONE : VISIBLE);
        // Set again on every update, so hideHelperView keeps priority.
        bottomContainer.setVisibility(hideHelperView ? GONE : VISIBLE);
    }

    public List<TextWatcher> getTextWatcherQueue() {
        // Returns the live list, not a copy, so watchers added through it get callbacks.
        return textWatcherQueue;
    }

    // ------------------------------------------------------------------ edit text options

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        EditText simpleEditText = getSimpleEditText();
        ArrayList<InputFilter> filters = new ArrayList<>();
        // Drops every existing LengthFilter so only one limit applies. Other filters are kept in
        // their order.
        for (InputFilter filter : simpleEditText.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        // Example: setMaxLength(10) then setMaxLength(5) leaves a single filter of 5. A negative
        // value or Integer.MAX_VALUE removes the limit, but the value is still stored.
        if (maxLength >= 0 && maxLength < Integer.MAX_VALUE) {
            filters.add(new InputFilter.LengthFilter(maxLength));
        }
        simpleEditText.setFilters(filters.toArray(new InputFilter[0]));
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        getSimpleEditText().setSingleLine(singleLine);
    }

    public int getMinLines() {
        return getSimpleEditText().getMinLines();
    }

    public void setMinLines(int minLines) {
        getSimpleEditText().setMinLines(minLines);
    }

    public int getMaxLines() {
        return getSimpleEditText().getMaxLines();
    }

    public void setMaxLines(int maxLines) {
        getSimpleEditText().setMaxLines(maxLines);
    }

    // ------------------------------------------------------------------ validation

    public GBUIInputValidatorList getInputValidators() {
        return inputValidators;
    }

    /**
     * Checks the text with the validators: the first one that refuses it puts the field in error
     * with its message under the field; a text they all accept clears the error.
     */
    public void forceInputValidation() {
        // Validators are tried in list order, and only the first failing one gives the message.
        GBUIInputValidator failing = inputValidators.getFirstFailing(getText());
        if (failing != null) {
            errorMessage = failing.getErrorMessage();
            setError(true);
        } else {
            setError(false);
        }
    }

    public boolean isError() {
        return error;
    }

    /**
     * Shows or clears the error look (border and helper in the error color), applying the current
     * state again.
     */
    public void setError(boolean error) {
        this.error = error;
        if (!error) {
            // Clearing the error empties the message, so a later setError(true) without validation
            // shows the helper text.
            errorMessage = "";
        }
        updateHelperView();
        // The current state is applied again so its look can follow the new error flag.
        stateController.refreshState();
    }
}
