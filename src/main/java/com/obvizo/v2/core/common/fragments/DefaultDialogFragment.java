/*
 * Shows an AlertDialog built from strings stored in the fragment arguments: a message, positive
 * and negative buttons, and a neutral button only when its key was stored. Listeners are plain
 * fields that start as no-ops, so a button tap with no listener set only closes the dialog. They
 * are read when the dialog is built, so setters must be called before the dialog is created.
 * Touching outside does not close the dialog.
 */
package com.obvizo.v2.core.common.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DefaultDialogFragment extends DialogFragment {

	/**
	 * Argument keys shared by the factory methods and onCreateDialog.
	 */
	private static final String ARG_TITLE = "keyTitle";
	private static final String ARG_MESSAGE = "keyMessage";
	private static final String ARG_BTN_POSITIVE = "keyBtnPositive";
	private static final String ARG_BTN_NEGATIVE = "keyBtnNegative";
    private static final String ARG_BTN_NEUTRAL = "keyBtnNeutral";

    /**
     * Each dialog keeps its own listeners; a dialog recreated by the system starts with the empty
     * ones.
     */
    private OnClickListener onPositiveButtonClickListener = new EmptyOnClickListener();
    private OnClickListener onNegativeButtonClickListener = new EmptyOnClickListener();
    private OnClickListener onNeutralButtonClickListener = new EmptyOnClickListener();

    /**
     * No neutral key is stored, so the dialog gets no neutral button.
     */
    public static DefaultDialogFragment newInstance(String title, String message, String positiveButton, String negativeButton) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BTN_POSITIVE, positiveButton);
        args.putString(ARG_BTN_NEGATIVE, negativeButton);

        DefaultDialogFragment dialogFragment = new DefaultDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public static DefaultDialogFragment newInstance(String title, String message, String positiveButton, String negativeButton, String neutralButton) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BTN_POSITIVE, positiveButton);
        args.putString(ARG_BTN_NEGATIVE, negativeButton);
        // The key is stored even when neutralButton is null, so containsKey in onCreateDialog is
        // still true.
        args.putString(ARG_BTN_NEUTRAL, neutralButton);

        DefaultDialogFragment dialogFragment = new DefaultDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }
	
	public DefaultDialogFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments are expected to be set by one of the newInstance methods; the lookups below
        // assume they exist.
        final Bundle args = getArguments();

		String title = args.getString(ARG_TITLE); // Not used
		String message = args.getString(ARG_MESSAGE);
		String positiveButton = args.getString(ARG_BTN_POSITIVE);
		String negativeButton = args.getString(ARG_BTN_NEGATIVE);

		// The listener objects are handed to the builder here, so a setter called after this point
		// does not reach the buttons of the dialog already built.
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
            .setMessage(message)
            .setPositiveButton(positiveButton, onPositiveButtonClickListener)
            .setNegativeButton(negativeButton, onNegativeButtonClickListener);

        if(args.containsKey(ARG_BTN_NEUTRAL)){
            adb.setNeutralButton(args.getString(ARG_BTN_NEUTRAL), onNeutralButtonClickListener);
        }

        Dialog dialog = adb.create();
        // Only outside touches are blocked; the back button can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

    public void setOnPositiveButtonClickListener(OnClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
    }

    public void setOnNegativeButtonClickListener(OnClickListener onNegativeButtonClickListener) {
        this.onNegativeButtonClickListener = onNegativeButtonClickListener;
    }

    public void setOnNeutralButtonClickListener(OnClickListener onNeutralButtonClickListener) {
        this.onNeutralButtonClickListener = onNeutralButtonClickListener;
    }

    /**
     * No-op default so each button has a listener before any setter is called.
     */
    private static class EmptyOnClickListener implements OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    }
}
