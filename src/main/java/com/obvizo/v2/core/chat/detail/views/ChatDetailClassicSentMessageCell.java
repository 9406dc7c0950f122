/*
 * Builds one sent-message row from an inflated layout: a date separator header, the user's own
 * picture, a text bubble with its date, and an error bullet for messages that failed to send.
 * initUI must run first. It finds the child views, applies fonts, sizes and colors, styles the
 * bullet and bubble, shapes or hides the icon by template and keeps the resend listener. refreshUI
 * then fills the message and applies the adapter's picture and separator flags. When the message
 * is in error, it shows the bullet and makes the whole cell clickable, handing the message back to
 * the resend listener.
 */
package com.obvizo.v2.core.chat.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Classe pour la customisation des cellules envoyé dans le ChatDetail; permet d'avoir la cellule contenant message,dates et cartouches séparante
 *
 *
 */

public class ChatDetailClassicSentMessageCell extends GBRelativeLayout {


    /*************************************************************************/
    /** Ressources et propriétés partagés entre les matériel               **/
    /***********************************************************************/

    private final static int ID = R.layout.chat_message_detail_sent;

    /*****************************/
    /** Private UI Components   **/
    /***************************/

    private RoundedImageView    mProfileIcon;
    private TextView            mMessage;
    private TextView            mMessageDate;
    private TextView            mDateSeparator;
    private TextView            mErrorBullet;

    private                     SettingsConstants.TemplateType mTemplateType;                                       //Rounded, Square or No pic
    /**
     * Kept from initUI and read by the click listener set in refreshUI; when it is null, taps on
     * failed messages do nothing.
     */
    private                     GBChatApiManager.GBChatOne2OneResendMessageClickListener mResendMessageListener;

    /*****************************************/
    /** Constructeurs et Initialisations    **/
    /***************************************/

    public ChatDetailClassicSentMessageCell(final Context pContext) {
        super(pContext);
        final LayoutInflater inflater = LayoutInflater.from(pContext);
        // The layout is attached to this cell so initUI can find its children by id.
        inflater.inflate(ID, this, true);
    }

    public ChatDetailClassicSentMessageCell(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        final LayoutInflater inflater = LayoutInflater.from(pContext);
        inflater.inflate(ID, this, true);
    }

    public ChatDetailClassicSentMessageCell(final Context pContext, final AttributeSet pAttrs, final int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(pContext);
        inflater.inflate(ID, this, true);
    }


    /**************************************************/
    /** Initialisation UI et mise a jour des données **/
    /************************************************/

    public void initUI(final String pSectionID,
                       final Typeface pMessageTypefaceSen,
                       final int pMessageSizeSen,
                       final int pMessageColorSen,
                       final Typeface pDateTypefaceSen,
                       final int pDateSizeSen,
                       final int pDateColorSen,
                       final Typeface pDateSeparatorTypeface,
                       final int pDateSeparatorSize,
                       final int pDateSeparatorColor,
                       final int pCellColorSen,
                       final SettingsConstants.TemplateType pTemplateType,
                       final GBChatApiManager.GBChatOne2OneResendMessageClickListener pResendMessageListener) {

        getResources().getDimensionPixelOffset(R.dimen.common_padding);
        // Layout direction follows the section's right-to-left setting.
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(pSectionID));

        mTemplateType = pTemplateType;
        mResendMessageListener =pResendMessageListener;
        mDateSeparator = ((TextView) findViewById(R.id.textview_date_messages));

        mProfileIcon = (RoundedImageView) findViewById(R.id.user_icon_round);

        final LinearLayout layoutBubble = (LinearLayout) findViewById(R.id.message_layout);


        mMessage = (TextView) findViewById(R.id.message_textView);
        mMessageDate = (TextView) findViewById(R.id.message_date_textview);
        mErrorBullet = (TextView) findViewById(R.id.error_bullet);
        // The bullet gets a localized description for accessibility services because it acts as
        // the resend control.
        mErrorBullet.setContentDescription(Languages.getAccessibilityChatResentMessageButton());

        mMessage.setTextColor(pMessageColorSen);
        mMessage.setTypeface(pMessageTypefaceSen);
        mMessage.setTextSize(pMessageSizeSen);

        mMessageDate.setTextColor(pDateColorSen);
        mMessageDate.setTypeface(pDateTypefaceSen);
        mMessageDate.setTextSize(pDateSizeSen);

        mDateSeparator.setTextColor(pDateSeparatorColor);
        mDateSeparator.setTypeface(pDateSeparatorTypeface);
        mDateSeparator.setTextSize(pDateSeparatorSize);

        // The bullet is an oval in a fixed color with white text, independent of the section's
        // settings.
        final GradientDrawable bulletDrawable = UiUtils.createOvalBackground(Color.parseColor("#c0392b"));

        mErrorBullet.setBackground(bulletDrawable);

        mErrorBullet.setTextColor(Color.WHITE);

        // Background, corner radius managed on the container.
        layoutBubble.setBackground(pTemplateType == SettingsConstants.TemplateType.CHAT_DETAIL_SQUARE ? UiUtils.createRectangleBackground(pCellColorSen,UiUtils.convertDpToPixel(0, getContext())) : UiUtils.createRectangleBackground(pCellColorSen, UiUtils.convertDpToPixel(3, getContext())));


        // The roundedImage will manage it's style by itself.
        switch (mTemplateType) {
            // Radius 0 is used for square and 1 for rounded or any other template; under no-pic
            // refreshUI leaves the icon alone.
            case CHAT_DETAIL_SQUARE:
                mProfileIcon.setImageRadius(0);
                break;
            case CHAT_DETAIL_NO_PIC:
                mProfileIcon.setVisibility(View.GONE);
                // Besides hiding the icon, the icon container's minimum width is dropped to 0, so
                // the hidden icon leaves no reserved gap beside the bubble.
                final ViewGroup parentContainer = (ViewGroup) findViewById(R.id.layoutChatMessageSentIconContainer);
                // For identical layout, parent has its minimum size.
                parentContainer.setMinimumWidth(0);
                break;
            case CHAT_DETAIL_ROUNDED:
                mProfileIcon.setImageRadius(1);
                break;
            default:
                mProfileIcon.setImageRadius(1);
                break;
        }


    }
    /**
     * Must follow initUI, since it writes to the views found there.
     */
    public void refreshUI(final GBChatMessage pMessage, String pUrlImage, final boolean pShouldDisplayImage, boolean pShouldRefreshSeparator, final Bitmap pDefaultProfilePic) {

        // date
        mMessageDate.setText(pMessage.getDateMsg());

        // contenu du msg
        mMessage.setText(pMessage.getMessage());

        // Let's manage the user icon
        if(mTemplateType != SettingsConstants.TemplateType.CHAT_DETAIL_NO_PIC){
            // image utilisateur expéditeur
            if (pShouldDisplayImage) {
                // Unlike the received cell, a hidden sent picture is set GONE, so the row gives up
                // the icon's space instead of keeping it.
                mProfileIcon.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(pUrlImage, mProfileIcon, pDefaultProfilePic);

            } else {
                // ici cas ou on doit cacher la photo precedente
                mProfileIcon.setVisibility(View.GONE);

            }
        }

        // The header shows only on the first message of its separator group, as decided by the
        // adapter.
        if (pShouldRefreshSeparator) {
            mDateSeparator.setVisibility(View.VISIBLE);
            mDateSeparator.setText(pMessage.getTimeSeparator());
        } else {
            mDateSeparator.setVisibility(View.GONE);
        }


        // A failed message shows the bullet and turns the whole cell into a resend button; the
        // listener captures pMessage, so a tap reports the message given to this refresh.
        if(pMessage.isMessageInError()){
            mErrorBullet.setVisibility(View.VISIBLE);
            // Set click listener to resend message.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mResendMessageListener != null){
                        // The null check lets the adapter be built without a resend listener.
                        mResendMessageListener.onErrorMessageClicked(pMessage);
                    }
                }
            });

        }else{
            mErrorBullet.setVisibility(View.GONE);
            // Clearing the listener keeps a cell refreshed with a delivered message from still
            // resending an earlier failed one.
            this.setOnClickListener(null);
        }


    }
}
