/*
 * Shows a read-only summary of the form held by the FormFieldsDataManager singleton and lets the
 * user confirm and send it. onCreate reads the section's right-to-left flag. onCreateView then
 * builds the view once: it styles borders, padding and colors from the section's Settings and adds
 * a label/content row for each valid field. The confirm button disables itself and starts a
 * FormSendAsyncTask with the current form's field map and JSON string, passing this fragment as
 * the listener. onSendFormFinished receives the outcome. It closes the activity on success or
 * re-enables the button on failure, and shows a toast in both cases.
 */
package com.obvizo.v2.core.forms.preview.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.forms.FormFieldsDataManager;
import com.obvizo.v2.core.forms.GBFormFieldData;
import com.obvizo.v2.core.forms.utils.FormSendAsyncTask;
import com.obvizo.v2.data.Settings;

public class FormsPreviewClassicFragment extends SimpleNavbarFragment implements FormSendAsyncTask.OnSendFormListener {

    private static final int ID = R.layout.forms_preview;

    /**
     * Cached root of the whole screen; once set, onCreateView returns it without rebuilding, so
     * field rows are not appended a second time when the view is recreated.
     */
    private ViewGroup containerView;

    private FrameLayout mMainContainer;
    private LinearLayout mContentContainer;
    private GBButtonIcon mConfirmButton;
    /**
     * Set in onCreate, before any view is built, and used to pick END or START gravity for every
     * field row.
     */
    private boolean mIsRtl;

    /**
     * The section id passed to createBundle is the key that every Settings lookup in this class
     * uses through mSectionId.
     */
    public static FormsPreviewClassicFragment newInstance(String sectionId) {
        FormsPreviewClassicFragment f = new FormsPreviewClassicFragment();
        f.createBundle(sectionId, -1);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (containerView == null) {
            containerView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
            // With attachToRoot true, inflate returns the parent (getContentView()), not the
            // inflated layout, so the lookups below search the content view's whole subtree.
            View rootView = inflater.inflate(ID, getContentView(), true);

            showBackButton(true);
            showMenuButton(false);

            int paddingLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            int paddingRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int paddingBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

            int paddingMargin = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            // Top padding adds the navbar height so the form starts below the navbar, e.g. margin
            // 10 plus navbar 56 gives 66; the bare margin is kept separately so the border check
            // below ignores the navbar.
            int paddingTop = paddingMargin + NavbarUtils.getNavbarHeight(mSectionId);

            // Use cell margins + color for borders
            int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
            // A border view is colored only on a side whose margin is non-zero; a zero margin
            // leaves that border view as the layout defines it.
            if (paddingMargin != 0) {
                View top = containerView.findViewById(R.id.cell_border_top);
                top.setBackgroundColor(borderColor);
            }
            if (paddingLeft != 0) {
                View top = containerView.findViewById(R.id.cell_border_left);
                top.setBackgroundColor(borderColor);
            }
            if (paddingRight != 0) {
                View top = containerView.findViewById(R.id.cell_border_right);
                top.setBackgroundColor(borderColor);
            }
            if (paddingBottom != 0) {
                View top = containerView.findViewById(R.id.cell_border_bottom);
                top.setBackgroundColor(borderColor);
            }

            mMainContainer = rootView.findViewById(R.id.form_preview_main_container);
            mMainContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            int color = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
            float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            // The scrolling area gets the list color with the configured opacity, while the
            // confirm container below gets the same color at full opacity.
            mMainContainer.setBackgroundColor(UiUtils.addOpacity(color, opacity));

            View confirmContainer = rootView.findViewById(R.id.form_preview_confirm_container);
            confirmContainer.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));

            mContentContainer = rootView.findViewById(R.id.form_preview_container);

            GBTextView confirmTxt = rootView.findViewById(R.id.form_preview_confirm_label);
            confirmTxt.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId));
            confirmTxt.setText(Settings.getGbsettingsSectionsConfirmationmessage(mSectionId));

            mConfirmButton = rootView.findViewById(R.id.form_preview_confirm_button);
            GBButtonGlobalStyleHelper.startHelperButton(mConfirmButton).styleButtonWithLevel(1, Settings.getGbsettingsSectionsPreviewConfirmationbutton(mSectionId));
            mConfirmButton.setText(Settings.getGbsettingsSectionsConfirmationbuttontext(mSectionId));

            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling first stops a second tap from starting another send while one
                    // runs; only the failure branch of onSendFormFinished turns it back on.
                    mConfirmButton.setEnabled(false);

                    FormFieldsDataManager formFieldsDataManager = FormFieldsDataManager.INSTANCE;
                    // The fields map becomes the task's files to upload and the JSON string
                    // becomes its single execute argument; both are read from the current form
                    // data at tap time.
                    new FormSendAsyncTask(getActivity(), mSectionId, formFieldsDataManager.getMCurrentFormData().getFieldsMap(), FormsPreviewClassicFragment.this).execute(formFieldsDataManager.getMCurrentFormData().getJsonDataString());

                }
            });

            GBSettingsFont fieldTextFont = Settings.getGbsettingsSectionsFieldtextfont(mSectionId);
            GBSettingsFont normalTextFont = Settings.getGbsettingsSectionsTextfont(mSectionId);

            FormFieldsDataManager formFieldsDataManager = FormFieldsDataManager.INSTANCE;

            // Add field labels and content
            if (formFieldsDataManager.getMCurrentFormData().getFieldsContent() != null && !formFieldsDataManager.getMCurrentFormData().getFieldsContent().isEmpty()) {
                for (GBFormFieldData fieldData : formFieldsDataManager.getMCurrentFormData().getFieldsContent()) {
                    // Fields that fail isValidData get no row at all.
                    if (fieldData.isValidData()) {

                        LinearLayout fieldLayout = new LinearLayout(rootView.getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // getDimension returns pixels as a float; the cast truncates it, and this
                        // margin spaces each row from the next.
                        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.forms_preview_confirm_margin_top);
                        fieldLayout.setLayoutParams(layoutParams);
                        fieldLayout.setOrientation(LinearLayout.VERTICAL);

                        GBTextView fieldTxt = new GBTextView(rootView.getContext());
                        fieldTxt.setGBSettingsFont(fieldTextFont);
                        fieldTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        fieldTxt.setGravity(mIsRtl ? Gravity.END : Gravity.START);
                        fieldTxt.setText(fieldData.getLabel());

                        GBTextView fieldContentTxt = new GBTextView(rootView.getContext());
                        fieldContentTxt.setGBSettingsFont(normalTextFont);
                        fieldContentTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        fieldContentTxt.setGravity(mIsRtl ? Gravity.END : Gravity.START);
                        fieldContentTxt.setText(fieldData.getContent());

                        fieldLayout.addView(fieldTxt);
                        fieldLayout.addView(fieldContentTxt);

                        mContentContainer.addView(fieldLayout);
                    }
                }
            }

            // Scrollbars draw over the content instead of taking padding space.
            rootView.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);

        }
        return containerView;
    }


    @Override
    public void onSendFormFinished(boolean success, String responseMessage) {

        String msgToShow;

        if(success) {
            msgToShow = Settings.getGbsettingsSectionsEndingmessage(mSectionId);

            FormFieldsDataManager formFieldsDataManager = FormFieldsDataManager.INSTANCE;
            // Publishes true to observers of the form-sent LiveData before the activity closes;
            // postValue delivers it asynchronously on the main thread.
            formFieldsDataManager.getMFormSentLiveData().postValue(success);

            // getActivity() is null once the fragment is detached, so finish is skipped then.
            if (getActivity() != null)
                getActivity().finish();
        }
        else {
            // Re-enabling lets the user retry the same form after any failure.
            mConfirmButton.setEnabled(true);

            // Only this exact server message maps to the max-answers text; a null message, which
            // occurs when the reply was not 2XX or could not be parsed, falls to the section's
            // generic error message.
            if ("You have already answered several times".equals(responseMessage))
                msgToShow = Languages.getFormUserMaxAnswers();
            else
                msgToShow = Settings.getGbsettingsSectionsErrormessage(mSectionId);
        }

        // The application context keeps the toast usable even though the activity may have just
        // been finished.
        Toast.makeText(GBApplication.getAppContext(), msgToShow, Toast.LENGTH_SHORT).show();
    }
}
