/*
 * Shows a single-line keyword field under a collapsed navbar that has its own back button. Any
 * editor action on the field sends the trimmed text to search. search replaces the content of the
 * activity's R.id.container with a UsersListClassicResultFragment for the same section and adds
 * the transaction to the back stack. Going back therefore shows this field again.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The members search of a users section: a keyword field; its search key shows the results
 * (UsersListClassicResultFragment), where the section's search filters refine them.
 */
public class UsersSearchFragment extends SimpleNavbarFragment {

    private EditText mSearchField;

    public static UsersSearchFragment newInstance(String sectionId) {
        UsersSearchFragment fragment = new UsersSearchFragment();
        fragment.setArguments(fragment.createBundle(sectionId, -1));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mSearchField = new EditText(getContext());
        mSearchField.setId(R.id.form_field_singleline_edittext);
        mSearchField.setSingleLine(true);
        mSearchField.setHint(Languages.getSearchPlaceholder());
        // Asks the keyboard for a search key; the listener below reacts to that key and to any
        // other editor action.
        mSearchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // actionId and event are not checked, and empty keywords still start a search.
                // Returning true consumes the action, so the keyboard does not handle it further.
                search(view.getText().toString().trim());
                return true;
            }
        });
        getContentView().addView(mSearchField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The three default navbar buttons are hidden and replaced by one left back button. That
        // button forwards to the activity's back handling, which pops a results fragment when one
        // is on top.
        showBackButton(false);
        showMenuButton(false);
        showHomeButton(false);
        mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getActivity(), mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }

    /** Shows the members matching the keywords. */
    public void search(String keywords) {
        // Uses the activity's fragment manager, not the child one, so the results take the place
        // of whatever R.id.container holds. Needs an attached fragment, because getActivity is
        // dereferenced directly.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, UsersListClassicResultFragment.newInstance(mSectionId, keywords))
                .addToBackStack(null).commit();
    }

    @Override
    protected boolean isNavbarCollapsed() {
        // Returning true keeps the navbar collapsed on this screen.
        return true;
    }
}
