/*
 * Builds one received-message row from a layout inflated into itself: a date separator header, the
 * other user's picture and a text bubble with its date. initUI must run first. It looks up the
 * child views and applies the fonts, sizes and colors passed in. It also sets the bubble
 * background and the icon shape from the template type. refreshUI then fills the text and dates
 * and applies the picture and separator flags computed by the caller.
 */
package com.obvizo.v2.core.chat.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Classe pour la customisation des cellules recues dans le ChatDetail; permet d'avoir la cellule contenant message,dates et cartouches séparante
 *
 *
 */

public class ChatDetailClassicReceivedMessageCell extends GBRelativeLayout {

    /*************************************************************************/
    /** Ressources et propriétés partagés entre les matériel                **/
    /***********************************************************************/

    private final static int ID = R.layout.chat_message_detail_received;


    /*****************************/
    /** Private UI Components   **/
    /***************************/

    private RoundedImageView    mProfileIcon;
    private TextView            mMessage;
    private TextView            mMessageDate;
    private TextView            mDateSeparator;

    private SettingsConstants.TemplateType mTemplateType; //Rounded, Square or No pic



    /*****************************************/
    /** Constructeurs et Initialisations    **/
    /***************************************/

    public ChatDetailClassicReceivedMessageCell(final Context pContext) {
        super(pContext);
        final LayoutInflater inflater = LayoutInflater.from(pContext);
        // Inflating with attachToRoot true makes the layout's views children of this cell, which
        // is why findViewById on the cell finds them in initUI.
        inflater.inflate(ID, this, true);
    }

    public ChatDetailClassicReceivedMessageCell(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        final LayoutInflater inflater = LayoutInflater.from(pContext);
        inflater.inflate(ID, this, true);
    }

    public ChatDetailClassicReceivedMessageCell(final Context pContext, final AttributeSet pAttrs, final int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(pContext);
        inflater.inflate(ID, this, true);
    }


    /**************************************************/
    /** Initialisation UI et mise a jour des données **/
    /************************************************/

    public void initUI(final String pSectionID,
                       final Typeface pMessageTypefaceRec,
                       final int pMessageSizeRec,
                       final int pMessageColorRec,
                       final Typeface pDateTypefaceRec,
                       final int pDateSizeRec,
                       final int pDateColorRec,
                       final Typeface pDateSeparatorTypeface,
                       final int pDateSeparatorSize,
                       final int pDateSeparatorColor,
                       final int pCellColorRec,
                       final SettingsConstants.TemplateType pTemplateType) {

        final int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
        // Layout direction comes from the section's right-to-left setting, and the common padding
        // is applied on all four sides.
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(pSectionID));
        setPadding(padding,padding,padding,padding);

        mTemplateType = pTemplateType;

        mDateSeparator = ((TextView) findViewById(R.id.textview_date_messages));

        mProfileIcon = (RoundedImageView) findViewById(R.id.user_icon_round);

        final LinearLayout layoutBubble = (LinearLayout) findViewById(R.id.message_layout);


        mMessage = (TextView) findViewById(R.id.message_textView);
        mMessageDate = (TextView) findViewById(R.id.message_date_textview);

        mMessage.setTextColor(pMessageColorRec);
        mMessage.setTypeface(pMessageTypefaceRec);
        mMessage.setTextSize(pMessageSizeRec);

        mMessageDate.setTextColor(pDateColorRec);
        mMessageDate.setTypeface(pDateTypefaceRec);
        mMessageDate.setTextSize(pDateSizeRec);

        mDateSeparator.setTextColor(pDateSeparatorColor);
        mDateSeparator.setTypeface(pDateSeparatorTypeface);
        mDateSeparator.setTextSize(pDateSeparatorSize);


        // Background, corner radius managed on the container.
        layoutBubble.setBackground(pTemplateType == SettingsConstants.TemplateType.CHAT_DETAIL_SQUARE ? UiUtils.createRectangleBackground(pCellColorRec, UiUtils.convertDpToPixel(0, getContext())) : UiUtils.createRectangleBackground(pCellColorRec,
                UiUtils.convertDpToPixel(3, getContext())));


        // The roundedImage will manage it's style by itself.
        switch (mTemplateType) {
            // Radius 0 is used for square and 1 for rounded or any other template; under no-pic
            // the icon is removed here and refreshUI never touches it again.
            case CHAT_DETAIL_SQUARE:
                mProfileIcon.setImageRadius(0);
                break;
            case CHAT_DETAIL_NO_PIC:
                mProfileIcon.setVisibility(View.GONE);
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
            // image utilisateur recepteur
            if (pShouldDisplayImage) {
                // A hidden picture is set INVISIBLE rather than GONE, so the row keeps the icon's
                // space; DataManager loads pUrlImage into the icon with pDefaultProfilePic passed
                // alongside.
                mProfileIcon.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(pUrlImage, mProfileIcon, pDefaultProfilePic);
            } else {
                // ici cas ou on doit cacher la photo precedente
                mProfileIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The header text is the message's own time separator; hidden headers use GONE and take no
        // space.
        if (pShouldRefreshSeparator) {
            mDateSeparator.setVisibility(View.VISIBLE);
            mDateSeparator.setText(pMessage.getTimeSeparator());
        } else {
            mDateSeparator.setVisibility(View.GONE);
        }
    }
}
