/*
 * Builds a vertical layout: a box frame holding a background and border view, the edit text inside
 * that border, a label view at the top of the box, and a helper text under it. The constructor
 * creates and initializes the outlined style, then takes the background, the border and the state
 * objects by id from it. Focus changes, text changes while unfocused, setEnabled and the first
 * layout each pick a state id and call applyState. applyState applies the style of that state only
 * when the style reports its states as valid. Every layout also records the label's start and end
 * points relative to the background, and the states read them through the getters.
 */
package com.obvizo.gbuikit.material.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.obvizo.gbuikit.R;
import com.obvizo.gbuikit.components.background.GBUIBackgroundBorderView;
import com.obvizo.gbuikit.components.textview.GBUITextView;
import com.obvizo.gbuikit.material.edittext.outlined.GBUIMatEditTextOutlined;
import com.obvizo.gbuikit.states.GBUIState;
import com.obvizo.gbuikit.styles.GBUIColor;

import java.util.ArrayList;
import java.util.List;

/**
 * GBUIMatEditText
 * Material-like edit text: an outlined box ({@link #getBackgroundView()}) holding the edit text,
 * a label ({@link #getHintView()}) that rests in the empty box and moves onto the border when the
 * field is focused or filled, and a helper text under the box.
 *
 * The look of each state (0 normal, 1 selected, 2 disabled) comes from its
 * {@link GBUIMatEditTextStyle}, here {@link GBUIMatEditTextOutlined}.
 */
public class GBUIMatEditText extends LinearLayout {

    /**
     * Keys of the states SparseArray that the style returns.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SELECTED = 1;
    private static final int STATE_DISABLED = 2;

    private final GBUIBackgroundBorderView backgroundView;
    private final EditText editText;
    private final GBUITextView hintView;
    private final TextView helperView;

    /**
     * Recomputed on every layout change, relative to the top-left of backgroundView.
     */
    private final Point hintPositionLeft = new Point();
    private final Point hintPositionRight = new Point();

    /**
     * Default colors, exposed through the getters.
     */
    private final GBUIColor normalColor = new GBUIColor(Color.DKGRAY);
    private final GBUIColor selectedColor = new GBUIColor(Color.BLACK);
    private final GBUIColor disabledColor = new GBUIColor(Color.LTGRAY);
    private final GBUIColor errorColor = new GBUIColor(Color.RED);
    private boolean errorEnabled = false;

    private GBUIMatEditTextStyle.FieldAlignment fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT;

    /**
     * Watchers that the inner TextWatcher relays every callback to. The list is copied before each
     * loop, so a watcher may change it during its own callback.
     */
    private final ArrayList<TextWatcher> textWatcherQueue = new ArrayList<>();

    private final GBUIMatEditTextStyle style;
    private final SparseArray<GBUIState> states;
    /**
     * Stays false until the first layout. Before that, text changes and setEnabled apply no state
     * style.
     */
    private boolean stateApplied = false;

    public GBUIMatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBUIMatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        int borderWidth = getResources().getDimensionPixelSize(R.dimen.gb_border_normal_width);
        int innerPadding = getResources().getDimensionPixelSize(R.dimen.gb_edittext_inner_padding);
        // The box starts half a label below the top, so the raised label has room on the border
        int boxTop = getResources().getDimensionPixelSize(R.dimen.gb_edittext_hint_height) / 2;
        // The size is in pixels, and the same size is used for the edit text and the label.
        float textSize = getResources().getDimension(R.dimen.gb_edittext_default_font_size);

        FrameLayout box = new FrameLayout(context);
        // Clipping is off, so a label moved above its laid-out place is still drawn.
        box.setClipChildren(false);
        box.setClipToPadding(false);

        backgroundView = new GBUIBackgroundBorderView(context);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundParams.topMargin = boxTop;
        box.addView(backgroundView, backgroundParams);

        editText = new AppCompatEditText(context);
        // Without its own background, only the border view's background and border show around the
        // text.
        editText.setBackground(null);
        editText.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        backgroundView.getBorderView().addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The label's top padding equals the text's, so raising it by the padding plus half its
        // height centres it on the top border line
        hintView = new GBUITextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hintView.setMaxLines(1);
        hintView.setPadding(borderWidth, innerPadding, borderWidth, 0);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // The resting label sits just inside the top border. With a 10 px boxTop and a 2 px
        // border, its top is 12 px from the box top, 2 px below the background's top.
        hintParams.topMargin = boxTop + borderWidth;
        hintParams.setMarginStart(innerPadding);
        hintParams.setMarginEnd(innerPadding);
        // Added after the background, so the label is drawn above it.
        box.addView(hintView, hintParams);

        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        helperView = new TextView(context);
        helperView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gb_edittext_helper_font_size));
        helperView.setPadding(innerPadding, 0, innerPadding, 0);
        addView(helperView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        style = new GBUIMatEditTextOutlined(this);
        // init runs before the background, border and states are read from the style. The states
        // are taken only once, here.
        style.init();
        backgroundView.setBackground(style.getGBBackground());
        backgroundView.getBorderView().setBorder(style.getGBBorder(), style.getGBBorderStyle());
        states = style.getGBStates();

        editText.setOnFocusChangeListener((v, hasFocus) ->
                applyState(hasFocus ? STATE_SELECTED : STATE_NORMAL, !hasFocus));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                // A text set while unfocused raises or drops the label
                if (stateApplied && isEnabled() && !editText.hasFocus()) {
                    applyState(STATE_NORMAL, false);
                }
            }
        });

        // Label positions follow the layout; the first layout shows the initial state unanimated
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Runs before applying any state, so the first state already reads the positions from
            // this layout.
            updateHintPositions();
            if (!stateApplied) {
                stateApplied = true;
                // The style's animation flag is saved and restored, so only this first application
                // runs unanimated.
                boolean shouldAnimate = style.getShouldAnimate();
                style.setShouldAnimate(false);
                applyState(currentStateId(), false);
                style.setShouldAnimate(shouldAnimate);
            }
        });
    }

    private void updateHintPositions() {
        // Example: a label at left 16 in a background at left 0 gives x = 16. Both points share
        // the same y.
        int left = hintView.getLeft() - backgroundView.getLeft();
        int right = hintView.getRight() - backgroundView.getLeft();
        hintPositionLeft.set(left, hintView.getTop() - backgroundView.getTop());
        hintPositionRight.set(right, hintView.getTop() - backgroundView.getTop());
    }

    private int currentStateId() {
        // Disabled takes priority over focus.
        if (!isEnabled()) {
            return STATE_DISABLED;
        }
        return editText.hasFocus() ? STATE_SELECTED : STATE_NORMAL;
    }

    private void applyState(int stateId, boolean focused) {
        GBUIState state = states.get(stateId);
        // A missing state, or states the style reports as invalid, silently apply nothing.
        if (state != null && style.areStatesValid()) {
            state.applyStateStyle(focused);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first, so isEnabled and currentStateId already see the new value.
        super.setEnabled(enabled);
        if (stateApplied) {
            // Re-enabling applies NORMAL even if the edit text still has focus.
            applyState(enabled ? STATE_NORMAL : STATE_DISABLED, false);
        } else {
            // Before the first layout, only the edit text is toggled. The first layout then picks
            // DISABLED through currentStateId.
            editText.setEnabled(enabled);
        }
    }

    // ------------------------------------------------------------------ views

    public GBUIBackgroundBorderView getBackgroundView() {
        return backgroundView;
    }

    public EditText getEditText() {
        return editText;
    }

    public GBUITextView getHintView() {
        return hintView;
    }

    public TextView getHelperView() {
        return helperView;
    }

    /** Start of the label, from the left of the box */
    public Point getHintPositionLeft() {
        return hintPositionLeft;
    }

    /** End of the label, from the left of the box */
    public Point getHintPositionRight() {
        return hintPositionRight;
    }

    // ------------------------------------------------------------------ style

    public GBUIColor getNormalColor() {
        return normalColor;
    }

    public GBUIColor getSelectedColor() {
        return selectedColor;
    }

    public GBUIColor getDisabledColor() {
        return disabledColor;
    }

    public GBUIColor getErrorColor() {
        return errorColor;
    }

    public boolean getErrorEnabled() {
        return errorEnabled;
    }

    public GBUIMatEditTextStyle.FieldAlignment getFieldAlignment() {
        return fieldAlignment;
    }

    public void setFieldAlignment(GBUIMatEditTextStyle.FieldAlignment fieldAlignment) {
        this.fieldAlignment = fieldAlignment;
        // RIGHT maps to END, and every other alignment maps to START.
        int gravity = fieldAlignment == GBUIMatEditTextStyle.FieldAlignment.RIGHT ? Gravity.END : Gravity.START;
        editText.setGravity(gravity | Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams hintParams = (FrameLayout.LayoutParams) hintView.getLayoutParams();
        hintParams.gravity = Gravity.TOP | gravity;
        // setLayoutParams requests a layout, so the label positions are recomputed afterwards.
        hintView.setLayoutParams(hintParams);
        helperView.setGravity(gravity);
    }

    // ------------------------------------------------------------------ text

    public String getText() {
        // A null Editable is read as "".
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    public void setText(String text) {
        // Runs the relaying watcher, which may apply NORMAL again.
        editText.setText(text);
    }

    public List<TextWatcher> getTextWatcherQueue() {
        // Returns the live list, not a copy.
        return textWatcherQueue;
    }
}
