/*
 * Shows a list of views as a bottom sheet: a full-screen window with a translucent black
 * background and a button container that slides up from the bottom. initUI inflates the layout,
 * adds the given buttons in list order and then the optional cancel button, and wires the area
 * outside the sheet to cancel. Outside touches are handled by a click on touch_outside_view rather
 * than by the window, so the dialog mirrors its cancel settings in two fields. initUI must run
 * before show, because show finds the container in the content view that initUI sets.
 */
package com.obvizo.v2.core.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.List;

/**
 * GB instance of {@link Dialog} with a bottom sheet modal style
 *
 */
public class GBBottomSheetDialog extends Dialog {

    /**
     * Mirror of the Dialog's cancelable setting, read by the outside-touch click handler.
     */
    boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public GBBottomSheetDialog(final Context context) {
        super(context);
        // Needs to run before any content is set, which is why it is in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen lets touch_outside_view cover the area above the sheet; the dim comes from
        // the window background at 0.4 opacity.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(UiUtils.addOpacity(Color.BLACK, 0.4f)));
        // Window animations are turned off because show plays its own slide-up animation on the
        // container.
        getWindow().setWindowAnimations(0);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (mCancelable != cancelable) {
            mCancelable = cancelable;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling touch-outside also makes the dialog cancelable, so the outside click can work.
        if (cancel && !mCancelable) {
            mCancelable = true;
        }
        mCanceledOnTouchOutside = cancel;
    }

    /**
     *
     * init bottom sheet view with all it's "buttons"
     * inside a defined {@link LinearLayout} container
     *
     * @param dialogButtons the buttons to add to the container
     * @param cancelButton an optional button that dismisses the dialog
     */
    public void initUI(@NonNull List<View> dialogButtons, @Nullable View cancelButton){

        // inflate and get the container
        FrameLayout bottomSheetView = (FrameLayout) View.inflate(getContext(), R.layout.bottom_sheet_layout, null);
        LinearLayout container = bottomSheetView.findViewById(R.id.bottom_sheet_buttons_container);

        // add dialog buttons
        for (View btn: dialogButtons) {
            // Each view gets full width and its own height, stacked in the order of the list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(btn, params);
        }

        bottomSheetView.findViewById(R.id.touch_outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three must hold: cancelable, currently showing, and cancel on outside touch
                // enabled.
                if (mCancelable && isShowing() && mCanceledOnTouchOutside) {
                    cancel();
                }
            }
        });

        // if we have a cancel button, add it to the container
        if(cancelButton != null){
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses dismiss, not cancel, so this button closes the dialog even when it is
                    // not cancelable.
                    dismiss();
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(cancelButton, params);
        }

        // set the view
        setContentView(bottomSheetView);
    }

    @Override
    public void show() {
        // super.show runs first so onCreate has applied the window setup before the animation
        // starts.
        super.show();

        // animate
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_bottom_to_top);
        slideUp.setInterpolator(new DecelerateInterpolator());
        findViewById(R.id.bottom_sheet_buttons_container).startAnimation(slideUp);
    }
}
