/*
 * A list cell that inflates the newsletter layout into the base cell's content area and exposes
 * its e-mail field, subscribe button, terms text and header container. The nested parameters class
 * reads the widget's button, text, placeholder, font and terms-link settings by widget id. initUI
 * applies those settings to the views and adds an e-mail validator to the field. findViews assigns
 * the view fields, and initUI and the getters then use them. The newsletter indicator reads these
 * views through the getters to attach listeners, the header and the terms text.
 */
package com.obvizo.v2.core.widgets.content.newsletter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Newsletter widget cell: optional header, e-mail field, subscribe button and terms text.
 *
 */

public class WNewsletterClassicCell extends WidgetCommonCell {


    /**
     * Layout inflated by every constructor into the base cell's content view.
     */
    private static final int ID = R.layout.widget_newsletter_classic;

    private GBTextField mEmailEditText;
    private GBButton mSubscribeButton;
    private GBTextView mTosTextView;

    private FrameLayout mHeaderContainer;
    private WHeaderCell mWHeaderCell ;


    public WNewsletterClassicCell(Context context)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout directly into mContent, the base cell's content container.
        inflater.inflate(ID, mContent, true);
    }

    public WNewsletterClassicCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    public WNewsletterClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(ID, mContent, true);
    }

    public void initUI(WNewsletterClassicCell.WNewsletterCellUIparams params)
    {
        super.initUI(params);

        final GBButtonGlobalStyleHelper buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(mSubscribeButton);
        // Styles the subscribe button at level 1 using the widget's subscribe-button settings.
        buttonHelper.styleButtonWithLevel(1, params.subscribeButtonSettings);

        mSubscribeButton.setText(params.mActionButtonText);

        GBSettingsField settings = WidgetsSettings.getGbsettingsWidgetsField(params.mWidgetId);

        // Applies the widget's field settings, passing the right-to-left flag from the parameters.
        mEmailEditText.setGBSettingsField(settings, params.mIsRtl , true);
        GBUIInputValidator validator = new GBEmailInputValidator();
        validator.setErrorMessage(Languages.getFieldErrorEmail());
        // subscribeMail in the indicator checks the trimmed text against this validator list
        // before sending.
        mEmailEditText.getInputValidators().add(validator);

        mEmailEditText.setHint(params.mPlaceholder);

        mTosTextView.setGBSettingsFont(params.mTosTextFont);

    }

    /**
     * Holds the newsletter-specific settings on top of the common widget parameters, filled by
     * generateWidgetParameters.
     */
    public static class WNewsletterCellUIparams extends WidgetCommonBaseUIParameters
    {

        public GBSettingsButton subscribeButtonSettings ;
        public String mActionButtonText;

        public String mPlaceholder;
        public GBSettingsFont mTosTextFont;
        public boolean mTosLinkEnabled;
        public int mTosLinkColor;


        @Override
        public WNewsletterCellUIparams generateWidgetParameters(String uiParameterId, String parentId)
        {

            // The common values are filled first; the newsletter values below are then read with
            // parentId as the widget id.
            super.generateWidgetParameters(uiParameterId, parentId);

            subscribeButtonSettings= WidgetsSettings.getGbsettingsWidgetsSubscribebutton(parentId);
            mActionButtonText=WidgetsSettings.getGbsettingsWidgetsActionbuttontext(parentId);


            // The placeholder text depends on whether the commerce API is in use.
            if (GBApiUserManager.isCommerceAPI()){
                 mPlaceholder = Languages.getCommerceWidgetNewsLetterPlaceholder();
                 }else{


                    mPlaceholder = Languages.getWidgetNewsLetterPlaceholder();
                }

            mTosTextFont=WidgetsSettings.getGbsettingsWidgetsTextfont(parentId);
            mTosLinkEnabled=WidgetsSettings.getGbsettingsWidgetsTermsLinkEnabled(parentId);
            mTosLinkColor= WidgetsSettings.getGbsettingsWidgetsLinkColor(parentId);
            // Returns itself, so the indicator's getUIParameters can build and return the object
            // in one expression.
            return this;
        }

    }

    @Override
    protected void findViews()
    {
        // The casts require these layout ids to hold views of exactly these types.
        mEmailEditText = (GBTextField) findViewById(R.id.email_edit);
        mSubscribeButton = (GBButton) findViewById(R.id.btn_newsletter_subscribe);
        mHeaderContainer = (FrameLayout) findViewById(R.id.widget_header_container);
        mTosTextView = (GBTextView) findViewById(R.id.tv_tos_text);


    }

    public FrameLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    /**
     * Keeps the header for getWHeaderCell and replaces any header already in the container.
     */
    public void setHeader(WHeaderCell headerCell) {
        mWHeaderCell = headerCell;
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(headerCell);
    }

    public WHeaderCell getWHeaderCell() {
        return mWHeaderCell;
    }

    public GBTextField getEmailTextField()
    {
        return mEmailEditText;
    }
    public EditText getEmailEditText()
    {
        // Returns the plain EditText inside the text field, where the indicator attaches its
        // keyboard action listener.
        return mEmailEditText.getEditText().getEditText();
    }

    public GBButton getSubscribeButton()
    {
        return mSubscribeButton;
    }

    public GBTextView getTosTextView()
    {
        return mTosTextView;
    }

}
