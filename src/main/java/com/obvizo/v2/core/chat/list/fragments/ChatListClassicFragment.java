/*
 * Shows the user's open chat conversations in a pull-to-refresh list, loading them in pages of 40
 * through GBChatApiManager and filling in each conversation's other user from a cache or a
 * follow-up request. Every successful load replaces listItems and hands it to the adapter. Further
 * reloads come from a Handler-delayed poll, from a chat broadcast received while resumed, and from
 * re-running the last load after a chat token is regenerated. Row callbacks (open, delete, mark
 * read, block) go through the same manager. Deleting a row fades it out and then slides the
 * remaining rows into their new places. onCreateView must run before any of these callbacks, since
 * they use the views and adapter it creates.
 */
package com.obvizo.v2.core.chat.list.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.data.GBChatApiRequestUtils;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ChatListClassicFragment extends SimpleNavbarListFragment implements GBChatApiManager.GBChatListApiListener, ChatListClassicAdapter.OnMessageClickedListener, View.OnTouchListener {

    private static final String TAG = "ChatListClassicFragment";

    /**
     * Its padding and empty view are adjusted at runtime: the empty view is the progress bar until
     * the first result or failure, then the placeholder layout.
     */
    private ListView messagesList;
    private View emptyView;

    private ProgressBar progressBar;

    private ChatListClassicAdapter mAdapter;
    /**
     * Replaced wholesale by each response, cache reload, block or delete, and shared with
     * mAdapter. Row positions from the adapter index into this list, so it must match what the
     * adapter shows.
     */
    private List<GBChatConversation> listItems;
    /**
     * True while a row is being swiped. onTouch then consumes the list's touches, and the swipe
     * layout is told not to intercept.
     */
    private boolean isListItemDragging = false;

    private boolean isCoverAnimation = false;

    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Counts consecutive token-generation attempts, capped at 3 in getNewToken. It is reset only
     * when a token request succeeds.
     */
    private int number_tries = 0;

    ImageButton new_message_button;
    /**
     * Highest page loaded so far, starting at 1. A full reload asks page 1 with mCurrentPage * 40
     * rows, so earlier pages stay on screen.
     */
    private int mCurrentPage = 1;

    /**
     * Used only as a poll timer: message 1234 marks that a poll is pending, and mRunnable is the
     * delayed reload.
     */
    private Handler mHandler = new Handler();
    /**
     * Clears the pending marker before reloading, so the next success or failure may schedule a
     * new poll.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            removeNextRefresh();
            getAllMessagesInTheScreen();
        }
    };

    /**
     * Read once in onCreateView; when true, successful loads do not schedule polling.
     */
    private boolean isNotifEnabled = false;
    boolean is_block_user = false;
    int position_to_block = -1;

    /**
     * Convenience overload that always builds the fragment without the cover transition.
     */
    public static ChatListClassicFragment newInstance(String sectionUid, int subsectionPosition) {
        return newInstance(sectionUid, subsectionPosition, false);
    }

    /**
     * The flag travels through the arguments bundle so it survives recreation; recoverBundle reads
     * it back into isCoverAnimation.
     */
    public static ChatListClassicFragment newInstance(String sectionUid, int subsectionPosition, boolean isCoverAnimation) {
        ChatListClassicFragment instance = new ChatListClassicFragment();

        Bundle args = instance.createBundle(sectionUid, subsectionPosition);
        args.putBoolean("isCoverAnimation", isCoverAnimation);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        if (args != null) {
            // Defaults to false when the key is missing.
            isCoverAnimation = args.getBoolean("isCoverAnimation", false);
        }
    }

    @Override
    protected boolean isDragEnabled() {
        return false;
    }

    @Override
    protected boolean isCoverTransition() {
        return isCoverAnimation;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the navbar frame, and the chat layout is inflated into its content
        // view with attachToRoot true.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.chat_list_fragment, getContentView(), true);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // The swipe layout reports refresh, load-more and swipe-state events back to this fragment
        // through setCallbacks.
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(ChatListClassicFragment.this);

        messagesList = (ListView) view.findViewById(R.id.list);
        UiUtils.reinitListView(messagesList);

        // Top padding keeps the first row under the navbar. onScreenStateChanged later replaces
        // the bottom value with the system inset added in.
        messagesList.setPadding(
                0,
                mUnderNavbarHeight,
                0,
                getActivity().getResources().getDimensionPixelSize(R.dimen.chat_messages_list_bottom_inset));
        messagesList.setClipToPadding(false);
        messagesList.invalidate();

        // Pull-to-refresh is turned off, so reloads come only from polling, broadcasts and
        // load-more.
        mSwipeLayout.setRefreshEnabled(false);
        isNotifEnabled = isNotificationsEnabled();

        emptyView = view.findViewById(R.id.empty_chat_list);
        emptyView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        ImageView noMessageIcon = (ImageView) emptyView.findViewById(R.id.no_message_icon);
        GBSettingsImage noMessageIconImage = Settings.getGbsettingsSectionsPlaceholderImage(mSectionId);
        // A valid settings image is rendered in the section name colour; otherwise the bundled
        // vector icon is tinted with that colour via SRC_IN.
        if (noMessageIconImage.isValid()) {
            noMessageIcon.setImageBitmap(UiUtils.generateSettingsImageBitmap(noMessageIconImage,
                            Settings.getGbsettingsSectionsNamefontColor(mSectionId)));
        } else {
            noMessageIcon.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.chat_list_no_message_icon));
            noMessageIcon.setColorFilter(Settings.getGbsettingsSectionsNamefontColor(mSectionId), PorterDuff.Mode.SRC_IN);
        }

        TextView noMessageText = (TextView) emptyView.findViewById(R.id.no_message_textview);
        noMessageText.setTextColor(Settings.getGbsettingsSectionsTextfontColor(mSectionId));
        noMessageText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)));
        noMessageText.setText(Languages.getNoMessageYet());

        TextView noMessageComposeText = (TextView) emptyView.findViewById(R.id.no_message_compose_textview);
        noMessageComposeText.setTextColor(Settings.getGbsettingsSectionsInfosfontColor(mSectionId));
        noMessageComposeText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(mSectionId)));
        noMessageComposeText.setText(Languages.getComposeNow());

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_chat);
        // The spinner stands in as the empty view while no conversations are loaded. Later code
        // switches to emptyView once a result, failure or delete arrives.
        messagesList.setEmptyView(progressBar);

        messagesList.setOnTouchListener(this);
        mSwipeLayout.setOnTouchListener(this);

        //set adapter
        listItems = GBChatApiManager.instance().initConversationsCache();
        mAdapter = new ChatListClassicAdapter(mSectionId, listItems, this);

        getInfoUsers(listItems,true);

        attachNavbarToScroll(messagesList);
        messagesList.setAdapter(mAdapter);

        //get datas
        getMessagesByPage(1);

        new_message_button = (ImageButton) view.findViewById(R.id.new_message_button);
        new_message_button.setContentDescription(Languages.getAccessibilityChatCreateConversationButton());
        // The background is cast before the gradient check, so the layout must give the button a
        // GradientDrawable background.
        GradientDrawable bg = (GradientDrawable) new_message_button.getBackground();
        GBSettingsGradient backgroundGradient = Settings.getGbsettingsSectionswritingButtonBackgroundColorGradient(mSectionId);
        // An enabled gradient replaces the background with an oval drawable and leaves the icon
        // untinted. Otherwise the existing shape is recoloured and the icon tinted.
        if(backgroundGradient.isEnabled()){
            new_message_button.setBackground(backgroundGradient.generateOvalDrawable());
        }else{
            bg.setColor(Settings.getGbsettingsSectionsWritingButtonbackgroundcolor(mSectionId));
            UiUtils.setTintDrawable(new_message_button.getDrawable(), Settings.getGbsettingsSectionsWritingIconcolor(mSectionId));
        }

        new_message_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cached chat users are copied into a list so the new-message screen can offer
                // them as recipients.
                Map<String, GBUserChat> usersMap = GBChatApiManager.instance().getChatListUsersCache();
                ArrayList<GBUserChat> usersList = new ArrayList<GBUserChat>(usersMap.values());
                ChatNewMessageActivity.startActivity(getActivity(), mSectionId, usersList);
            }
        });

        // Any navbar effect value other than 2 is forced off for this screen.
        if(NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) != 2)
            mNavbar.forceDisableEffect();

        return view;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        super.onScreenStateChanged(screenState);

        // Example: with a bottom inset of 48 px, a dimen of 30 px and 10 dp at density 3 (30 px),
        // the list bottom padding becomes 78 px and the button margin 78 px.
        int swipeBottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, true, false);
        mSwipeLayout.setmBottomInset(swipeBottomInset);

        int listViewInset = swipeBottomInset + getResources().getDimensionPixelSize(R.dimen.chat_messages_list_bottom_inset);
        messagesList.setPadding(messagesList.getPaddingLeft(), messagesList.getPaddingTop(), messagesList.getPaddingRight(), listViewInset);

        int pixelMargin = GBUiUtils.INSTANCE.convertDpToPixel(10, getContext());

        int fabInset = swipeBottomInset + pixelMargin;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) new_message_button.getLayoutParams();
        params.bottomMargin = fabInset;
        new_message_button.setLayoutParams(params);
    }

    @Override
    public void itemsNotRetrieved() {

    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every page shown so far each time the fragment becomes visible.
        getAllMessagesInTheScreen();
    }

    @Override
    public void onStop() {
        // Cancels a pending poll so nothing reloads while stopped; onStart restarts loading.
        removeNextRefresh();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        GBLog.d(TAG, "destroying view "+mSubsectionIndex);
        super.onDestroyView();
    }

    /**
     * Requests one page of 40. The last argument is true only for page 1, e.g. page 2 gives
     * getOpenChatListAsync(2, 40, this, false). Without a token it regenerates one and retries
     * this paged load.
     */
    private void getMessagesByPage(int page) {
        String token = GBChatApiManager.instance().getChatToken();

        if(token != null) {
            GBChatApiManager.instance().getOpenChatListAsync(page, 40, ChatListClassicFragment.this, page == 1);
        }else{
            getNewToken(true);
        }
    }

    /**
     * Reloads everything seen so far in one request, e.g. mCurrentPage 3 asks page 1 with 120
     * rows. Without a token it retries as a full reload.
     */
    private void getAllMessagesInTheScreen() {
        String token = GBChatApiManager.instance().getChatToken();

        if(token != null) {
            GBChatApiManager.instance().getOpenChatListAsync(1, mCurrentPage * 40, ChatListClassicFragment.this, true);
        }else{
            getNewToken(false);
        }
    }


    /**
     * Joins ids with slashes, e.g. ["12", "7"] becomes "12/7".
     */
    private String getInfosFromUsers(List<String> userids) {
        String users_to_call = TextUtils.join("/", userids);
        return users_to_call;
    }


    /**
     * Attaches the other user to each conversation with a numeric other-user id and no user yet. A
     * cache hit is set directly, and a miss is collected. Only network results (is_cache false)
     * send the collected ids to the manager, whose onUserListDownload answers. Conversations with
     * non-numeric ids are left untouched.
     */
    private void getInfoUsers(List<GBChatConversation> conversations, boolean is_cache) {

        Map<String, GBUserChat> users_chat_cache = GBChatApiManager.instance().getChatListUsersCache(!is_cache);

        List<String> ids_to_call = new ArrayList<String>();
        for(GBChatConversation chat : conversations){
            if(StringUtils.isNumeric(chat.getOtherUserId())) {
                if (chat.getOtherUser() == null) {

                    if (users_chat_cache.containsKey(chat.getOtherUserId())) {
                        chat.setUser(users_chat_cache.get(chat.getOtherUserId()));
                    } else {
                        ids_to_call.add(chat.getOtherUserId());
                    }
                }
            }
        }
        if(!is_cache && ids_to_call.size()>0) {
            GBChatApiManager.instance().getInfoChatUsersListAsync(getInfosFromUsers(ids_to_call), this);
        }
        // An empty list is never pushed from here; onRequestSuccess handles the empty case itself.
        if(conversations.size()>0) {
            GBLog.e("update_conversations", "1  update conversations :   " + conversations.toString());
            this.listItems = conversations;
            mAdapter.updateListItems(listItems);
        }
    }

    @Override
    public void onRequestSuccess(List<GBChatConversation> response) {

        boolean is_ended = false;

        // A load-more answer whose size equals the list already shown is treated as the end.
        // Example: 40 rows shown and 40 returned turns load-more off.
        if(mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
            if(response.size() == listItems.size()){
                is_ended = true;
                mSwipeLayout.setLoadMoreEnabled(!is_ended);
            }
        }
        this.listItems = response;

        // Null or empty results show the placeholder and hide the spinner. Otherwise users are
        // resolved and possibly requested from the network.
        if(listItems == null || listItems.isEmpty()) {
            mAdapter.updateListItems(listItems);
            progressBar.setVisibility(View.GONE);
            messagesList.setEmptyView(emptyView);
        }else{
            getInfoUsers(listItems,false);
        }


        // Success schedules a poll only when push is unavailable; see prepareNextRefresh.
        prepareNextRefresh(false);

    }

    @Override
    public void onRequestFailed() {
        // The pending poll is cancelled first; getNewToken either retries or, once out of
        // attempts, schedules a failure poll.
        removeNextRefresh();
        // A failed load-more retries the paged request for mCurrentPage; any other failure retries
        // a full reload.
        if(mSwipeLayout.isLoadingMore()){
            mSwipeLayout.setLoadingMore(false);
            getNewToken(true);
        }else{
            getNewToken(false);
        }

    }


    @Override
    public void onUserListDownload(Map<String, GBUserChat> userListResponse) {

        // Rebuilds the list from the manager's conversation cache rather than the map passed in.
        listItems = GBChatApiManager.instance().initConversationsCache();
        mAdapter.updateListItems(listItems);
        messagesList.setEmptyView(emptyView);

    }

    /**
     * While logged in, each call makes one token attempt, up to 3 in a row. A failed attempt calls
     * this method again, so at most three requests are made before giving up. After a success the
     * same kind of load is repeated. When logged out or out of attempts, the placeholder is shown
     * and a failure poll is scheduled.
     */
    public void getNewToken(final boolean withPagination){
        boolean isUser = GBApiUserManager.instance().isLoggedIn();
        if(isUser) {
            if (number_tries < 3) {
                number_tries++;
                GBChatApiManager.instance().generateAuthTokenAsync(new GBChatApiManager.GBChatApiSimpleListener() {
                    @Override
                    public void onRequestSuccess() {
                        String token = GBChatApiManager.instance().getChatToken();

                        number_tries = 0;
                        // The retry runs only if the manager now holds a token; the counter is
                        // reset either way.
                        if(token != null) {
                            if (withPagination)
                                getMessagesByPage(mCurrentPage);
                            else
                                getAllMessagesInTheScreen();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        ChatListClassicFragment.this.getNewToken(withPagination);
                    }
                });
                // The fallback below is skipped while an attempt is in flight.
                return;
            }
        }
        // messagesList is checked because this can run before onCreateView has assigned it.
        if(messagesList != null)
            messagesList.setEmptyView(emptyView);
        prepareNextRefresh(true);
    }

    /**
     * Schedules at most one poll: the 1234 marker blocks a second while one is pending. Example:
     * success with push enabled returns at once, but a failure with push enabled still schedules.
     * The delay comes from the section's refresh setting.
     */
    private void prepareNextRefresh(boolean isFailure) {
        if((!isFailure && isNotifEnabled) || mHandler.hasMessages(1234)) {
            return;
        }
        mHandler.sendEmptyMessage(1234);
        mHandler.postDelayed(mRunnable, Settings.getGbsettingsSectionsOpenChatListRefreshDelay(mSectionId));
    }

    private void removeNextRefresh() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean isNotificationsEnabled() {
        // Push is considered usable only when chat push is enabled in settings and a device token
        // is stored in the stat preferences.
        String deviceToken = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString("deviceToken", "");
        return Settings.getGbsettingsChatpushenabled() && !deviceToken.contentEquals("");
    }

    @Override
    public void onMessageClicked(int position) {

        // A negative position is ignored, and so is a blacklisted conversation.
        if(position < 0)
            return;

        GBChatConversation conversation = listItems.get(position);
        if(conversation.isBlacklisted())
            return;

        boolean is_read = listItems.get(position).isLastMessageRead();
        // An unread last message is marked read through the manager, and the adapter is refreshed
        // before opening the conversation.
        if(!is_read) {
            GBChatApiManager.instance().processMessageRead(listItems.get(position));
            mAdapter.updateListItems(listItems);
        }

        ChatDetailActivity.startActivity(getActivity(), mSectionId, conversation);
    }

    @Override
    public void onDeleteClicked(final int position, final View viewToDelete) {
        // Polling is cancelled so a reload cannot replace listItems while position still refers to
        // the row being deleted.
        removeNextRefresh();
        final String userid = listItems.get(position).getOtherUserId();
        if (Utils.isStringValid(userid)) {
            GBChatApiManager.instance().deleteConversation(userid, new GBChatApiManager.GBChatApiSimpleListener() {
                @Override
                public void onRequestSuccess() {
                    // The row is removed from the adapter only after the fade in animateDeletion,
                    // not here. The poll is then re-armed.
                    ChatListClassicFragment.this.animateDeletion(viewToDelete, position);
                    messagesList.setEmptyView(emptyView);
                    prepareNextRefresh(false);
                }

                @Override
                public void onRequestFailed() {
                    Toast.makeText(getActivity(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                    messagesList.setEmptyView(emptyView);
                    prepareNextRefresh(false);
                }
            });
        }
    }

    @Override
    public void onMarkAsRead(int position) {
        String userid = listItems.get(position).getOtherUserId();
        boolean is_read = listItems.get(position).isLastMessageRead();
        if(!is_read) {
            GBChatApiManager.instance().processMessageRead(listItems.get(position));
            mAdapter.updateListItems(listItems);
        }

        GBChatApiManager.instance().getOneToOneMessageAsync(GBChatApiRequestUtils.getOneToOneFirstPageUrl(userid), userid, new GBChatApiManager.GBChatOne2OneApiListener() {
            @Override
            public void onRequestSuccess(List<GBChatMessage> response, String nextPageUrl, String prevPageUrl, boolean negativePageWriting) {

            }

            @Override
            public void onRequestFailed(List<GBChatMessage> response, boolean isInitializing) {

            }
        }, false, new ArrayList<>());
    }

    @Override
    public void onBlockUserClicked(final int position) {
        // Polling stops during the request, and the position is kept in position_to_block for the
        // success callback.
        removeNextRefresh();
        final String userid = listItems.get(position).getOtherUserId();
        GBLog.d(TAG, "onBlockUserClicked user: "+userid);
        if (Utils.isStringValid(userid) && getActivity() != null) {
            is_block_user = true;
            position_to_block = position;
            GBChatApiManager.instance().blockUserAsync(userid, new GBChatApiManager.GBChatApiSimpleListener() {
                @Override
                public void onRequestSuccess() {

                    // The manager returns the updated list for the blocked position, which then
                    // replaces listItems. The fields are reset and polling resumes.
                    listItems = GBChatApiManager.instance().processBlockedUser(position_to_block, listItems);
                    mAdapter.updateListItems(listItems);
                    GBLog.d(TAG, " onBlockUserClicked sucesso ");
                    is_block_user = false;
                    position_to_block = -1;
                    prepareNextRefresh(false);

                }

                @Override
                public void onRequestFailed() {
                    GBLog.d(TAG, " onBlockUserClicked fail ");
                    // A failed block regenerates the token and reloads the whole list rather than
                    // retrying the block.
                    getNewToken(false);
                }
            });
        }
    }

    @Override
    public void onSwipeStateChange(boolean isSwiping) {
        isListItemDragging = isSwiping;
        mAdapter.setIsListItemDragging(isListItemDragging);
        // Stops the swipe layout from stealing the gesture while a row is being swiped
        // horizontally.
        mSwipeLayout.requestDisallowInterceptTouchEvent(isListItemDragging);
    }

    private void animateDeletion(final View v, final int positionIndexInContent) {
        // The list stays disabled until the first row move ends, or until the relayout when no
        // row moves, blocking clicks on stale positions during the animation.
        messagesList.setEnabled(false);
        // 150 ms fade; only when it ends are the other rows measured and the item removed.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(150);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateOtherViews(messagesList, v, positionIndexInContent);
            }
        });

        v.startAnimation(anim);
    }

    /**
     * Records the top of each visible row except the deleted one, keyed by adapter item id. It
     * then removes the item and, on the next pre-draw, gives every moved row a Y translation from
     * its old offset back to 0. Rows are matched by id, so getItemId must give the same id for a
     * row before and after removal.
     */
    private void animateOtherViews(final ListView listview,final View deletedView, final int position) {
        final int firstVisiblePosition = listview.getFirstVisiblePosition();
        final Map<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
        for (int i = 0; i < listview.getChildCount(); ++i) {
            final View child = listview.getChildAt(i);
            final int position2 = firstVisiblePosition + i;
            final long itemId = mAdapter.getItemId(position2);
            if(child != deletedView)
                mItemIdTopMap.put(itemId, child.getTop());
        }

        final ViewTreeObserver observer = listview.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the slide runs only for the first layout after
                // removal.
                observer.removeOnPreDrawListener(this);
                boolean firstAnimation = true;
                int firstVisiblePosition = listview.getFirstVisiblePosition();
                for (int i = 0; i < listview.getChildCount(); ++i) {
                    final View child = listview.getChildAt(i);
                    final int position = firstVisiblePosition + i;
                    final long itemId = mAdapter.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(itemId);
                    final int top = child.getTop();
                    // A row with no recorded top came into view through the removal. It is assumed
                    // to start one row height plus divider below its place, or above it for the
                    // first child.
                    if (startTop == null) {
                        int childHeight = child.getHeight() + listview.getDividerHeight();
                        startTop = top + (i > 0 ? childHeight : -childHeight);
                    }
                    // Example: a row previously at 300 px now laid out at 180 px gets delta 120
                    // and slides up from +120 to 0.
                    final int delta = startTop - top;
                    if (delta != 0) {
                        Runnable action = null;
                        // Only the first moving row carries the re-enable action, so the list
                        // turns back on once, when that slide ends.
                        if (firstAnimation) {
                            action = new Runnable() {

                                @Override public void run() {
                                    messagesList.setEnabled(true);
                                }

                            };
                            firstAnimation = false;
                        }
                        moveView(child, 0,0,delta,0,action);
                    }
                }
                // When no row moved, nothing would re-enable the list, so it is enabled here.
                if (firstAnimation) {
                    messagesList.setEnabled(true);
                }
                mItemIdTopMap.clear();
                // Returning true lets this frame draw with the translations already set.
                return true;
            }
        });
        // Runs before the pre-draw listener fires, so the listener sees the layout without the
        // deleted row.
        listItems = mAdapter.removeItem(position);

    }

    /**
     * Animates X and Y separately over 150 ms. The end action goes on the X animator if X moves,
     * otherwise on Y, and is cleared after the first use so it runs once.
     */
    private void moveView(final View v, float fromX, float toX, float fromY, float toY, Runnable autoRun) {
        v.animate().setDuration(150);

        if (fromX != toX) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, fromX, toX);
            animX.setDuration(150);
            animX.start();
            setAnimatorEndAction(animX, autoRun);
            autoRun = null;
        }

        if (fromY != toY) {
            ObjectAnimator animY = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, fromY, toY);
            animY.setDuration(150);
            animY.start();
            setAnimatorEndAction(animY, autoRun);
        }
    }

    /**
     * A null action adds no listener.
     */
    private void setAnimatorEndAction(Animator animator, Runnable autoRun) {
        if (autoRun != null) {
            animator.addListener(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    autoRun.run();
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // Stops polling during the fetch. Example: from page 1 this requests page 2 of 40, and
        // later full reloads ask for 80 rows.
        removeNextRefresh();
        mCurrentPage++;
        getMessagesByPage(mCurrentPage);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning true for the list while a row is swiped consumes the event, so the list does
        // not scroll. Touches on the swipe layout are never consumed here.
        return arg0 == messagesList ? isListItemDragging : false;
    }

    //Chat events
    @Override
    public void onResume() {
        super.onResume();
        //set push update
        IntentFilter filter = new IntentFilter();
        filter.addAction("gb_chat_notification_broadcast");
        // The receiver is registered non-exported, so only broadcasts from inside the app reach
        // it. It is paired with the unregister in onPause.
        ContextCompat.registerReceiver(requireActivity(),
                mMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    /**
     * Pushes events
     **/
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A chat notification reloads only page 1 of 40, not all loaded pages.
            getMessagesByPage(1);

        }
    };
}
