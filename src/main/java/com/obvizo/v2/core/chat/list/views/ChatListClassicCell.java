/*
 * A chat-list row that shows one conversation (the other user's name and picture, the last
 * message, a time or date label, an unread dot and a blocked overlay) and lets the user swipe its
 * front panel left to reveal delete, block and mark-as-read actions. initUI has to run before
 * refresh, because refresh and the click handlers use the views and the listener it stores.
 * refresh then binds the row to a conversation and its MessageListCellState. onLayout uses that
 * state to open or close the row. A ViewDragHelper moves mainView horizontally between
 * mInitViewLeft and minus mUnderViewWidth, and each open or close is reported to the
 * OnMessageCellSwipe listener.
 */
package com.obvizo.v2.core.chat.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatListClassicCell extends CommonCell2 {

	private static final int ID = R.layout.chat_list_classic_cell;

	private static final String TAG = ChatListClassicCell.class.getSimpleName();

	/**
	 * Swipe distance in pixels. It starts at the cell-height dimension and is replaced by
	 * underView's measured width in posted runnables from initUI and from showing or hiding the
	 * mark-as-read button.
	 */
	private int mUnderViewWidth = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.chat_list_cell_height);

	/**
	 * Left coordinate of mainView when closed, read after layout in a posted runnable. It is 0
	 * until then, and clamping, release settling and closeSwipe all use it as the closed position.
	 */
	private int mInitViewLeft = 0;

	/**
	 * Adapter position passed to every click callback; refresh updates it so a recycled cell
	 * reports the row it now shows.
	 */
	private int mPositionIndex = 0;

	private ChatListClassicAdapter.OnMessageClickedListener mClickListener;

	public View mainView;

	public View underView;

	protected TextView mName;

	protected TextView mMessage;

	private TextView mMsgTime;

	public RoundedImageView mIcon;

	public ImageView mIconNewMsg;

	/**
	 * Written only by updateChangedSwipeState; the idle-state handler reads it to tell that the
	 * row has just closed.
	 */
	private boolean mIsSwipeOpened = true;

	/**
	 * Per-row state supplied by refresh; onLayout reopens or closes the row from it, and null is
	 * treated as closed without animation.
	 */
	private MessageListCellState mCurrentCellState;

	private View mMarkAsReadButton;

	/**
	 * Set by a mark-as-read tap so the button is removed only after the close settles (drag state
	 * idle); hideMarkAdReadButton clears it.
	 */
	private boolean mShouldHideMarkAsReadButton = false;

	private GBChatConversation mCurrentConversation;

	private ImageView chat_delete_imageView;

	private ImageView msg_block_imageView;

	private OnMessageCellSwipe mOnMessageCellSwipe;
	
	/**
	 * True only while the drag helper is in its dragging state; onTouchEvent forwards events to
	 * the helper only while it is set.
	 */
	private boolean mIsDragging = false;

	protected int mCesureOffset;

	public View mBlockedUserOverlay;

	public GBLinearLayout chatCellContainer;

	protected TextView blockText;

	private ImageView chat_read_imageView;

	SettingsConstants.TemplateType templateType;

	private final ViewDragHelper mDragHelper;

	/**
	 * Each constructor inflates the row layout into the parent's mContent and builds the drag
	 * helper on that same container, with sensitivity 1.0.
	 */
	public ChatListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
		mDragHelper = ViewDragHelper.create(mContent, 1.0f,
                new MessageCellDragHelper());
	}

	public ChatListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
		mDragHelper = ViewDragHelper.create(mContent, 1.0f,
				new MessageCellDragHelper());
	}

	public ChatListClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(ID, mContent, true);
		mDragHelper = ViewDragHelper.create(mContent, 1.0f,
				new MessageCellDragHelper());
	}

	/**
	 * Looks up the child views, applies fonts, sizes and colours, and wires the three action
	 * buttons and the front panel. Every click first closes the swipe with animation and then
	 * calls mClickListener without a null check, so a listener must be given.
	 */
	public void initUI(ChatListClassicAdapter.OnMessageClickedListener clickListener, Typeface typeName, int textSizeName, int textColorName, Typeface typeMessage, int textSizeMessage, int textColorMessage, Typeface typeDate, int textSizeDate, int textColorDate, int defaultBackground, int cesureOffset, int cellBackground, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionName, SettingsConstants.TemplateType templateType, int background_delete_color, int background_block_color,int background_mark_read_color,int delete_msg_color) {
		super.initUI(cellBackground, separatorType, separatorColor, sectionName, defaultBackground);

		mClickListener = clickListener;

		mName = (TextView) findViewById(R.id.user_name);
		mMessage = (TextView) findViewById(R.id.message_text);
		mMsgTime = (TextView)findViewById(R.id.user_msg_time);

		mCesureOffset = cesureOffset;

		mIconNewMsg=(ImageView)findViewById(R.id.new_message_icon);
		UiUtils.setTintDrawable(mIconNewMsg.getDrawable(),textColorName);

		mIcon=(RoundedImageView) findViewById(R.id.user_icon_round);

		this.templateType = templateType;

		// The square template gets sharp corners and drops the unread dot. The no-picture template
		// hides the avatar. Rounded and every other template use radius 1, and rounded also
		// resizes the icon.
		switch (templateType){
			case CHAT_LIST_SQUARE:
				mIcon.setImageRadius(0);
				mIconNewMsg.setVisibility(View.GONE);
				break;
			case CHAT_LIST_NO_PIC:
				mIcon.setVisibility(View.GONE);
				break;
			case CHAT_LIST_ROUNDED:
				mIcon.setImageRadius(1);
				setRoundedImageDimensions();
				break;
			default:
				mIcon.setImageRadius(1);
				break;
		}

		mName.setTextColor(textColorName);
		mName.setTypeface(typeName);
		mName.setTextSize(textSizeName);

		mMessage.setTextColor(textColorMessage);
		mMessage.setTypeface(typeMessage);
		mMessage.setTextSize(textSizeMessage);

		mMsgTime.setTextColor(textColorDate);
		mMsgTime.setTypeface(typeDate);
		mMsgTime.setTextSize(textSizeDate);

		View viewDeleteMsg= findViewById(R.id.chat_delete_msg);
		viewDeleteMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSwipe(true);
				mClickListener.onDeleteClicked(mPositionIndex, ChatListClassicCell.this);
			}
		});
		viewDeleteMsg.setBackgroundColor(background_delete_color);

		chat_delete_imageView=(ImageView)viewDeleteMsg.findViewById(R.id.chat_delete_imageView);
		UiUtils.setTintDrawable(chat_delete_imageView.getDrawable(),delete_msg_color);

		TextView chat_delete_textView = (TextView)findViewById(R.id.chat_delete_textView);
		chat_delete_textView.setTextColor(delete_msg_color);
		chat_delete_textView.setText(Languages.getDeleteMessage());

		TextView chat_read_textView = (TextView) findViewById(R.id.chat_read_textView);
		chat_read_textView.setTextColor(delete_msg_color);
		chat_read_textView.setText(Languages.getMarkAsReadMessage());

		chat_read_imageView = (ImageView)findViewById(R.id.chat_read_imageView);
		UiUtils.setTintDrawable(chat_read_imageView.getDrawable(), delete_msg_color);

		View viewBlockUser= findViewById(R.id.chat_block_user);
		viewBlockUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSwipe(true);
				mClickListener.onBlockUserClicked(mPositionIndex);
			}
		});
		viewBlockUser.setBackgroundColor(background_block_color);

		mMarkAsReadButton = findViewById(R.id.chat_mark_read);
		mMarkAsReadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShouldHideMarkAsReadButton = true;
				closeSwipe(true);
				mClickListener.onMarkAsRead(mPositionIndex);
			}
		});
		mMarkAsReadButton.setBackgroundColor(background_mark_read_color);

		msg_block_imageView=(ImageView)findViewById(R.id.msg_block_imageView);
		UiUtils.setTintDrawable(msg_block_imageView.getDrawable(), delete_msg_color);

		blockText= (TextView) findViewById(R.id.chat_block_textView);
		blockText.setTextColor(delete_msg_color);
		underView = findViewById(R.id.view_under);
		// Measured later on the UI thread so the width is read once underView has been measured;
		// until then the cell-height default is the swipe distance.
		underView.post(new Runnable() {
			@Override
			public void run() {
				mUnderViewWidth = underView.getMeasuredWidth();
			}
		});

		chatCellContainer = (GBLinearLayout) findViewById(R.id.chat_cell_container);
		chatCellContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionName));

		mainView = findViewById(R.id.main_view);

		mainView.post(new Runnable() {
			@Override
			public void run() {
				mInitViewLeft = mainView.getLeft();
			}
		});
		mainView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSwipe(true);
				mClickListener.onMessageClicked(mPositionIndex);

			}
		});

		mainView.setBackgroundColor(defaultBackground);

		mBlockedUserOverlay = mainView.findViewById(R.id.frame_user_blocked);
	}

	private void setRoundedImageDimensions() {
		int size = getResources().getDimensionPixelSize(R.dimen.chat_list_cell_rounded_icon_size);
		LinearLayout.LayoutParams lpIcon = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
		lpIcon.height = size;
		lpIcon.width = size;
		mIcon.setLayoutParams(lpIcon);
	}

	/**
	 * Binds the row to a conversation and position and stores the cell state that the next
	 * onLayout applies. getLastMessage must not return null, since its text and date are read
	 * without a check.
	 */
	public void refresh(int position, GBChatConversation conversation, Bitmap bitmapPlaceHolder, MessageListCellState messageListCellState) {
		mCurrentConversation = conversation;
		mCurrentCellState = messageListCellState;
		mPositionIndex = position;

		// With no other user, the name is cleared and the picture falls back to the placeholder,
		// so a recycled cell does not keep the previous conversation's name and picture.
		if(conversation.getOtherUser() != null){
			mName.setText(conversation.getOtherUser().getName());

			if(templateType != SettingsConstants.TemplateType.CHAT_LIST_NO_PIC){
				DataManager.instance().loadItemImage(conversation.getOtherUser().getUrlPhoto(), mIcon, bitmapPlaceHolder);
			}
		} else {
			mName.setText("");

			if(templateType != SettingsConstants.TemplateType.CHAT_LIST_NO_PIC){
				DataManager.instance().loadItemImage(null, mIcon, bitmapPlaceHolder);
			}
		}

		mMessage.setText(conversation.getLastMessage().getMessage());

		// The square template keeps the unread dot GONE, as set in initUI.
		if(templateType != SettingsConstants.TemplateType.CHAT_LIST_SQUARE) {
			if (conversation.isLastMessageRead()) {
				mIconNewMsg.setVisibility(View.INVISIBLE);
			} else {
				mIconNewMsg.setVisibility(View.VISIBLE);
			}
		}

		// The mark-as-read button is toggled only when its visibility disagrees with the read
		// flag. Each toggle re-measures underView, so the swipe distance changes: three actions
		// when unread, two when read.
		if(conversation.isLastMessageRead() && mMarkAsReadButton.getVisibility() == View.VISIBLE){
			hideMarkAdReadButton();
		} else if(!conversation.isLastMessageRead() && mMarkAsReadButton.getVisibility() == View.GONE){
			showMarkAdReadButton();
		}
		mMsgTime.setText(generateMessageDate(conversation.getLastMessage().getDate()));

		// A blacklisted conversation hides its message and time, shows the overlay, relabels the
		// block action as unblock and removes mark-as-read even when unread.
		if (conversation.isBlacklisted()){
			mBlockedUserOverlay.setVisibility(View.VISIBLE);
			blockText.setText(Languages.getUnblockUser());
			mMessage.setVisibility(View.GONE);
			mMsgTime.setVisibility(View.GONE);
			hideMarkAdReadButton();
		}else{
			mBlockedUserOverlay.setVisibility(View.INVISIBLE);
			blockText.setText(Languages.getBlockUser());
			mMessage.setVisibility(View.VISIBLE);
			mMsgTime.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A message sent earlier today is formatted with the hour pattern, and any other day uses the
	 * text pattern; both patterns come from Settings. A null date is logged and gives an empty
	 * label.
	 */
	private String generateMessageDate(Date messageDate) {
		String date;

		if(messageDate != null){
			Date currentDate = Calendar.getInstance().getTime();
			boolean isToday = checkDatesSameDate(messageDate, currentDate);

			if(isToday){
				date = new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormathour()).format(messageDate);
			}else{
				date = new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormattxt4()).format(messageDate);
			}
		} else{
			GBLog.e(TAG, "The message was received without any date. An empty date was used instead.");
			date = "";
		}

		return date;
	}

	/**
	 * Compares calendar year and day-of-year in the default time zone and locale. The same
	 * day-of-year number in two different years returns false.
	 */
	private boolean checkDatesSameDate(Date tmpDate, Date currentDate) {
		Calendar firstCal = Calendar.getInstance();
		Calendar secondCal = Calendar.getInstance();

		firstCal.setTime(tmpDate);
		secondCal.setTime(currentDate);

		boolean sameYear  = (firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR));
		boolean sameDay = (firstCal.get(Calendar.DAY_OF_YEAR) == secondCal.get(Calendar.DAY_OF_YEAR));

		return (sameYear && sameDay);
	}

	/**
	 * Every layout pass re-applies the stored state: an opened state calls openSwipeCell and any
	 * other calls closeSwipe. Animation is used only if the state asks for it, and the flag is
	 * then cleared so later layouts snap into place. With no state the row closes instantly, so a
	 * recycled cell does not stay open.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (mCurrentCellState != null){
			if (mCurrentCellState != null && mCurrentCellState.isCellOpened()){
				openSwipeCell(mCurrentCellState.isOnAnim());
			} else {
				closeSwipe(mCurrentCellState != null && mCurrentCellState.isOnAnim());
			}

			mCurrentCellState.setIsOnAnim(false);
		} else {
			closeSwipe(false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(getOnMessageCellSwipe() != null)
			getOnMessageCellSwipe().isTouchEventAllowed(ev,mCurrentConversation);

		if (mDragHelper.shouldInterceptTouchEvent(ev)) {
			mDragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_HORIZONTAL);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(getOnMessageCellSwipe() != null)
			getOnMessageCellSwipe().isTouchEventAllowed(event,mCurrentConversation);
		if(isIsDragging()) {
			getParent().requestDisallowInterceptTouchEvent(true);
			event.setLocation(event.getX(), 0);
			mDragHelper.processTouchEvent(event);
		}
		return true;
	}

	/**
	 * Drag callback that lets only mainView be captured and keeps it between minus the swipe
	 * distance and mInitViewLeft.
	 */
	private class MessageCellDragHelper extends ViewDragHelper.Callback {

		float mDragOffset = 0;

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Example with mInitViewLeft 0 and width 300: released at -180 with zero velocity
			// gives mDragOffset 0.6, so the target is -300 (open); released at -120 gives 0.4 and
			// it settles back to 0. Any rightward velocity settles closed.
			int targetPosition = mInitViewLeft;
			GBLog.d(TAG, "onViewReleased and velx = " + xvel + "  vely" + yvel);
			// Flung left, or released past half way: settle open
			if ((xvel < 0) || (xvel == 0 && mDragOffset > 0.5f)) {
				targetPosition -= mUnderViewWidth;

			}
			GBLog.d(TAG,"new Left " + targetPosition);

			mDragHelper.settleCapturedViewAt(targetPosition, releasedChild.getTop());

			invalidate();
		}

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			GBLog.d(TAG, "tryCaptureView " + (child == mainView));
			return child == mainView;
		}


		@Override
		public int getViewHorizontalDragRange(View child) {
			return mUnderViewWidth;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int newLeft = left;
			if(left > mInitViewLeft){
				newLeft = mInitViewLeft;
			} else if(left < -mUnderViewWidth){
				newLeft = -mUnderViewWidth;
			}
			GBLog.d(TAG, "clampViewPositionHorizontal " + left + ", " + dx+" newLeft: "+newLeft);
			return newLeft;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			GBLog.d(TAG,"clampViewPositionVertical - top: "+top +" dy: "+dy);
			// The default Callback implementation returns 0, so the panel is not moved vertically
			// whatever the large range below allows.
			return super.clampViewPositionVertical(child, top, dy);
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			GBLog.d(TAG,"getViewVerticalDragRange");
			return 10000;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			GBLog.d(TAG,"onViewDragStateChanged  "+state);
			if (state == ViewDragHelper.STATE_IDLE) {
				updateChangedSwipeState(mainView.getLeft() != mInitViewLeft,false);

				if (mIsSwipeOpened == false){
					//Cell is being closed
					if(mMarkAsReadButton.getVisibility() == View.VISIBLE && mShouldHideMarkAsReadButton) {
						hideMarkAdReadButton();
					}
				}

				setIsDragging(false);
			} else if (state == ViewDragHelper.STATE_DRAGGING){
				setIsDragging(true);
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Fraction of the actions revealed, 0 when closed and 1 when fully open; left -150
			// with width 300 gives 0.5. onViewReleased reads it.
			mDragOffset = (float) (-left + mInitViewLeft) / mUnderViewWidth;
			GBLog.d(TAG,"onViewPositionChanged and dragoffset = " + mDragOffset +" left: "+left+ "top: "+top + " dx: "+dx+" dy: "+dy);
		}
	}

	public boolean isIsDragging() {
		return mIsDragging;
	}

	/**
	 * Also tells the click listener, when one is set, whether a drag is in progress.
	 */
	public void setIsDragging(boolean isDragging) {
		this.mIsDragging = isDragging;
		if(mClickListener != null){
			mClickListener.onSwipeStateChange(isIsDragging());
		}
	}

	private void showMarkAdReadButton() {
		mMarkAsReadButton.setVisibility(View.VISIBLE);

		underView.post(new Runnable() {
			@Override
			public void run() {
				mUnderViewWidth = underView.getMeasuredWidth();
			}
		});
	}

	/**
	 * Clears the pending-hide flag, removes the button, re-measures the swipe distance later on
	 * the UI thread and hides the unread dot, except in the square template where the dot is
	 * already gone.
	 */
	private void hideMarkAdReadButton() {
		mShouldHideMarkAsReadButton = false;

		mMarkAsReadButton.setVisibility(View.GONE);
		underView.post(new Runnable() {
			@Override
			public void run() {
				mUnderViewWidth = underView.getMeasuredWidth();
			}
		});
		if(templateType != SettingsConstants.TemplateType.CHAT_LIST_SQUARE) {
			mIconNewMsg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Acts only when mainView is left of 0. The instant path shifts it right by the swipe distance
	 * (-300 becomes 0 with width 300). The animated path depends on computeScroll to progress. The
	 * listener is told the row is closed before any animation finishes.
	 */
	private void closeSwipe(boolean anim) {
		if (mainView.getLeft() < 0) { //在左面，reset回来
			if (anim) { //此处有动画，意味着从左面挪回右面
				mDragHelper.smoothSlideViewTo(mainView, mInitViewLeft, mainView.getTop());
			}
			else{
				mainView.offsetLeftAndRight(mUnderViewWidth);
			}

			updateChangedSwipeState(false,false);
			invalidate();
		}
	}

	/**
	 * Mirror of closeSwipe: acts only when not already fully open, slides or shifts mainView to
	 * minus the swipe distance, then reports the open state.
	 */
	public void openSwipeCell(boolean anim) {
		if (mainView.getLeft() > -mUnderViewWidth) {
			if (anim) {
				mDragHelper.smoothSlideViewTo(mainView,-mUnderViewWidth , mainView.getTop());
			}
			else{
				mainView.offsetLeftAndRight(-mUnderViewWidth);
			}
			updateChangedSwipeState(true,false);
			invalidate();
		}
	}

	/**
	 * Records the open flag read by the idle handler and forwards it to the swipe listener; every
	 * caller in this class passes false for anim.
	 */
	private void updateChangedSwipeState(boolean isOpen,boolean anim){
		mIsSwipeOpened = isOpen;
		if(getOnMessageCellSwipe() != null){
			getOnMessageCellSwipe().onCellSwipeChange(isOpen,anim,mCurrentConversation);
		}
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Callback for a row opening or closing, and a hook that is shown every touch event together
	 * with the row's conversation.
	 */
	public interface OnMessageCellSwipe{
		void onCellSwipeChange(boolean isOpened, boolean anim,GBChatConversation conversation);
		boolean isTouchEventAllowed(MotionEvent ev,GBChatConversation conversation);
	}

	public OnMessageCellSwipe getOnMessageCellSwipe() {
		return mOnMessageCellSwipe;
	}

	public void setOnMessageCellSwipe(OnMessageCellSwipe onMessageCellSwipe) {
		this.mOnMessageCellSwipe = onMessageCellSwipe;
	}

	/**
	 * Per-conversation swipe state that the adapter hands to refresh. It starts closed, and
	 * isOnAnim defaults to false until set.
	 */
	public static class MessageListCellState {
		private GBChatConversation gbConversation;
		private boolean isCellOpened;
		private boolean isOnAnim;
		public MessageListCellState(GBChatConversation conversation) {
			gbConversation = conversation;
			isCellOpened = false;
		}
		public boolean isCellOpened() {
			return isCellOpened;
		}
		public void setIsCellOpened(boolean isOpened) {
			this.isCellOpened = isOpened;
		}
		public GBChatConversation getGbChatConversation() {
			return gbConversation;
		}
		public boolean isOnAnim() {
			return isOnAnim;
		}

		public void setIsOnAnim(boolean mIsOnAnim) {
			this.isOnAnim = mIsOnAnim;
		}
	}

}
