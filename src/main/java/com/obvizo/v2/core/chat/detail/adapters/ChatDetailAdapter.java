/*
 * Feeds a chat conversation into a list view, picking a received or sent cell for each message
 * according to whether the message is incoming. The constructor reads the section's fonts, sizes,
 * colors and template setting once and keeps them in fields. Each new cell is styled from those
 * fields by initUI before refreshUI fills it with the message. getView also works out two display
 * flags from neighbouring messages: whether the time separator header shows, by comparing with the
 * previous message, and whether the profile picture shows, by comparing with the next one.
 */
package com.obvizo.v2.core.chat.detail.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.views.ChatDetailClassicReceivedMessageCell;
import com.obvizo.v2.core.chat.detail.views.ChatDetailClassicSentMessageCell;
import com.obvizo.v2.core.common.utils.ChatUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class ChatDetailAdapter extends BaseAdapter {

	/**
	 * Messages in display order; every position-based method reads this same list object given to
	 * the constructor, so changes made to that list appear once notifyDataSetChanged runs.
	 */
	private List<GBChatMessage> items = null;

	private String other_user_urlpic;
	private String mSectionId;

	// Toute la configuration d'affichage est préparée dans l'adapter puis
	// passée à la cellule correspondante qui gère elle-même son UI

	// received
	private int				mMessageSizeRec;
	private int				mMessageColorRec;
	private int				mCellBackgroundColorRec;

	private Typeface		mMessageTypefaceRec;
	private int				mDateSizeRec;
	private Typeface		mDateTypefaceRec;
	private int				mDateColorRec;
	private int				mMessageColorSen;
	private int				mMessageSizeSen;
	private Typeface		mMessageTypefaceSen;
	private int				mDateSizeSen;
	private Typeface		mDateTypefaceSen;
	private int				mDateColorSen;

	private int				mDateSeparatorSize;
	private Typeface		mDateSeparatorTypeface;
	private int				mDateSeparatorColor;

	private int				mCellBackgroundColorSen;

	private int				mCesureOffset;

	// both sent and received
	private int				mBorderColor;
	private Bitmap			mDefaultIcon;
	private SettingsConstants.TemplateType	mTemplateType;

	/**
	 * Handed only to sent cells, which call it when a message marked in error is tapped.
	 */
	private GBChatApiManager.GBChatOne2OneResendMessageClickListener mResendListener;

	/**
	 * All styling is resolved here from the section's settings, so settings changed afterwards are
	 * not seen until a new adapter is built.
	 */
	public ChatDetailAdapter(final String pSectionId, final List<GBChatMessage> pItems, final String pOtherUserUrlPic,final GBChatApiManager.GBChatOne2OneResendMessageClickListener pResendMessageListener) {

		mSectionId = pSectionId;
		other_user_urlpic = pOtherUserUrlPic;
		mResendListener = pResendMessageListener;


		// Tailles/styles pour les cellules recues
		// ---------------------------------------
		mMessageTypefaceRec = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailRecipientTextFontfontUrl(pSectionId));
		mMessageSizeRec = Settings.getGbsettingsSectionsDetailRecipientTextFontSize(pSectionId);
		mMessageColorRec = Settings.getGbsettingsSectionsDetailRecipientTextFontColor(pSectionId);

		// Tailles/styles pour les cellules envoyées
		// -----------------------------------------
		mMessageTypefaceSen = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailSenderTextFontfontUrl(pSectionId));
		mMessageSizeSen = Settings.getGbsettingsSectionsDetailSenderTextFontSize(pSectionId);
		mMessageColorSen = Settings.getGbsettingsSectionsDetailSenderTextFontColor(pSectionId);

		// Tailles/styles pour les dates des cellules recues
		// -------------------------------------------------
		mDateTypefaceRec = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailRecipientTextFontfontUrl(pSectionId));
		mDateSizeRec = 11;
		mDateColorRec = Settings.getGbsettingsSectionsDetailRecipientInfosfontcolor(pSectionId);

		// Tailles/styles pour les dates des cellules envoyées
		// ---------------------------------------------------
		mDateTypefaceSen = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailSenderTextFontfontUrl(pSectionId));
		mDateSizeSen = 11;
		mDateColorSen = Settings.getGbsettingsSectionsDetailSenderInfosfontcolor(pSectionId);

		// Tailles/styles pour les dates des cartouches
		// --------------------------------------------
		mDateSeparatorTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailDatefontUrl(pSectionId));
		mDateSeparatorSize = Settings.getGbsettingsSectionDetailDatefontSize(pSectionId);
		mDateSeparatorColor = Settings.getGbsettingsSectionDetailDatefontColor(pSectionId);

		// Couleur de la cellule receveur
		// ------------------------------
		mCellBackgroundColorRec = Settings.getGbsettingsSectionsDetailRecipientBackgroundcolor(pSectionId);
		// The stored background color is replaced by that color with the section's recipient
		// opacity applied through UiUtils.addOpacity.
		mCellBackgroundColorRec = UiUtils.addOpacity(mCellBackgroundColorRec,Settings.getGbsettingsSectionsDetailRecipientBackgroundopacity(pSectionId));

		// Couleur de la cellule expéditeur
		// --------------------------------
		mCellBackgroundColorSen = Settings.getGbsettingsSectionsDetailSenderBackgroundcolor(pSectionId);
		mCellBackgroundColorSen = UiUtils.addOpacity(mCellBackgroundColorSen, Settings.getGbsettingsSectionsDetailSenderBackgroundopacity(pSectionId));

		// Icône par défaut des utilisateurs
		mDefaultIcon = ChatUtils.INSTANCE.getDefaultIcon(pSectionId);

		// Variables générals pour les 2 cellules
		// -------------------------------------

		mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(pSectionId);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(pSectionId);
		mTemplateType = Settings.getGbsettingsSectionDetailTemplate(pSectionId);

		items = pItems;
	}

	/***
	 * MAJ des données de la liste
	 * 
	 * @param pShouldMs
	 *            Indique si on doit rafraichir la liste
	 */
	public List<GBChatMessage> updateListItems(List<GBChatMessage> pMessages, boolean pShouldMs) {
		// The list is redrawn only when pMessages is non-null and pShouldMs is true; pMessages is
		// not stored, and the returned list is the one held since construction.
		if (pMessages != null && pShouldMs) {
			this.notifyDataSetChanged();
		}

		return items;
	}

	@Override
	public int getCount() {
		// A null list yields an empty view instead of an exception.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int pPosition) {

		return null;
	}

	@Override
	public long getItemId(int pPosition) {
		return 0;
	}

	@Override
	public int getItemViewType(final int pPosition) {

		// Type 1 is an incoming message drawn by the received cell and 0 an outgoing one drawn by
		// the sent cell; both values must stay below the count returned by getViewTypeCount.
		return items.get(pPosition).isIncomingMessage() ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int pPosition, final View pConvertView, final ViewGroup pParent) {

		View returnedCell = null;

		final GBChatMessage currentMsg = items.get(pPosition);
		// Order is sent-message, and update view accordingly

		boolean shouldRefreshSeparator = true;

		if (pPosition > 0) {
			// The header shows on the first row and whenever the previous message's separator text
			// differs, ignoring case, so each run of equal labels gets a single header on its
			// first message.
			shouldRefreshSeparator = !(items.get(pPosition - 1).getTimeSeparator().equalsIgnoreCase(currentMsg.getTimeSeparator()));
		}

		if (getItemViewType(pPosition) == 1) {
			// A new cell is built and styled on every call and pConvertView is not used, so each
			// row goes through inflation and initUI.
			returnedCell = initReceivedCell(pParent.getContext());
			refreshReceivedCell(((ChatDetailClassicReceivedMessageCell) returnedCell), currentMsg,shouldRefreshSeparator, pPosition);
		} else {
			returnedCell = initSentCell(pParent.getContext());
			refreshSentCell(((ChatDetailClassicSentMessageCell) returnedCell), currentMsg,shouldRefreshSeparator, pPosition);
		}

		return returnedCell;
	}


	/*********************************************************/
	/** Méthodes privées de la class                    **/
	/********************************************************/

	private View initSentCell(final Context pContext) {
		View cellView = null;
		cellView = new ChatDetailClassicSentMessageCell(pContext);
		((ChatDetailClassicSentMessageCell)cellView).initUI(mSectionId,
				mMessageTypefaceSen,
				mMessageSizeSen,
				mMessageColorSen,
				mDateTypefaceSen,
				mDateSizeSen,
				mDateColorSen,
				mDateSeparatorTypeface,
				mDateSeparatorSize,
				mDateSeparatorColor,
				mCellBackgroundColorSen,
				mTemplateType,
				mResendListener);

		return cellView;

	}

	private View initReceivedCell(final Context pContext) {
		View cellView = null;

		cellView = new ChatDetailClassicReceivedMessageCell(pContext);
		((ChatDetailClassicReceivedMessageCell) cellView).initUI(mSectionId,
				mMessageTypefaceRec,
				mMessageSizeRec,
				mMessageColorRec,
				mDateTypefaceRec,
				mDateSizeRec,
				mDateColorRec,
				mDateSeparatorTypeface,
				mDateSeparatorSize,
				mDateSeparatorColor,
				mCellBackgroundColorRec,
				mTemplateType);

		return cellView;

	}

	private void refreshSentCell(final ChatDetailClassicSentMessageCell pCell, final GBChatMessage pChatMessage, boolean pShouldRefreshSeparator, final int pPosition) {

		final boolean shouldDisplayImage = showPicture(pChatMessage, pPosition);

		// Sent rows show the signed-in user's own profile picture URL, while received rows use the
		// other user's URL given to the constructor.
		pCell.refreshUI(pChatMessage, GBAppUser.instance().getClassicUser().getProfilePictureUrl(), shouldDisplayImage, pShouldRefreshSeparator, (mDefaultIcon));
	}

	private void refreshReceivedCell(final ChatDetailClassicReceivedMessageCell pCell, final GBChatMessage pChatMessage, boolean pShouldRefreshSeparator, final int pPosition) {

		final boolean shouldDisplayImage = showPicture(pChatMessage, pPosition);

		pCell.refreshUI(pChatMessage, other_user_urlpic, shouldDisplayImage, pShouldRefreshSeparator, (mDefaultIcon));

	}

	/**
	 * The avatar shows on the last message of a run from the same side within one separator group,
	 * and on the last item overall. Example with items [incoming, incoming, outgoing] under one
	 * separator: position 0 is followed by an incoming message in the same group, so false;
	 * position 1 is followed by an outgoing message, so true; position 2 has no next item, so
	 * true.
	 */
	private boolean showPicture(final GBChatMessage pChatMessage, final int pPosition) {

		int nextMsgPos = pPosition + 1;

		if (nextMsgPos < items.size()) {

			final GBChatMessage nextMessage = items.get(nextMsgPos);

			if (pChatMessage.isIncomingMessage()) {

				return !(nextMessage.isIncomingMessage() && nextMessage.getTimeSeparator().equalsIgnoreCase(pChatMessage.getTimeSeparator()));
			} else {

				return !(!nextMessage.isIncomingMessage() && nextMessage.getTimeSeparator().equalsIgnoreCase(pChatMessage.getTimeSeparator()));

			}
		} else {

			return true;
		}
	}

	@Override
	public boolean isEnabled(final int pPosition) {
		// Rows report disabled, so the list view dispatches no item clicks for them; the resend
		// tap is handled by the sent cell's own click listener.
		return false;
	}
}
