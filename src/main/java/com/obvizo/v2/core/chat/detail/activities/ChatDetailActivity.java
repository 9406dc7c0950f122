/*
 * Shows a one-to-one chat with a single other user and keeps it in sync with the chat server. The
 * static startActivity helpers put that user's id, name and photo into the intent, and onCreate
 * builds the message list, post bar and navbar buttons from the section settings. Sends, page
 * loads and token requests go through GBChatApiManager and report back through this activity's two
 * listener interfaces; onRequestSuccess() resumes whichever action was waiting for a token. When
 * push is not set up, a scheduled task polls the newest page between onStart and onStop; otherwise
 * a matching broadcast triggers a reload while the activity is resumed.
 */
package com.obvizo.v2.core.chat.detail.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.adapters.ChatDetailAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ChatUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.math.NumberUtils;

public class ChatDetailActivity  extends GBNavbarActivity implements GBChatApiManager.GBChatApiSimpleListener,
        GBChatApiManager.GBChatOne2OneApiListener {
    /**
     * firstPage is built once in initializeRunnable. nextPage holds the first_ref of a response
     * and is what loadMoreMsg requests for older messages, falling back to firstPage while it is
     * still null.
     */
    protected String nextPage = null;
    protected String firstPage = null;
    /**
     * Set by loadMoreMsg and cleared when a page arrives or on back. It is passed to
     * getOneToOneMessageAsync, and onRequestSuccess checks it to decide whether a new token should
     * resume a page load.
     */
    boolean isLoadmore = false;
    protected String other_user_id;
    protected String other_user_name;
    protected String other_user_urlpic;
    /**
     * A single-thread scheduler runs at most one polling task at a time; mScheduledFuture tracks
     * that task so it is not scheduled twice, and onDestroy shuts the scheduler down.
     */
    ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    private ListView messagesList;
    private TextView buttonSend;
    private GBTextField chatText;
    private ChatDetailAdapter mAdapter;
    private String msg_txt;
    private String token;
    private boolean asked_token;
    /**
     * Loaded from the manager's cache in onCreate and handed to the adapter and to every send,
     * resend and load call, so appends made here show up after notifyDataSetChanged.
     */
    private List<GBChatMessage> gbChatMessages = null;
    /**
     * Becomes true once the screen is leaving (back or destroy). It blocks further token requests,
     * auto refresh, and the actions that onRequestSuccess would otherwise resume.
     */
    private Boolean stop_action = false;
    /**
     * Consecutive token requests, reset to 0 by onRequestSuccess. getNewToken accepts values 0 to
     * 3 before incrementing, which allows four requests in a row.
     */
    private int number_tries = 0;
    /**
     * Page size used in the first-page URL. A response with fewer messages than this marks the
     * start of the history as reached.
     */
    private int num_items = 40;
    protected boolean hasMoreMessages = true;
    /**
     * Shared with MessagesScrollListener. It starts true so that no older page is requested until
     * the list has first grown past its previous size.
     */
    private boolean loading = true;
    private ProgressDialog progressDialog;
    /**
     * Counts retries of reportUser and is never reset, so the activity allows three retries in
     * total after a first failed report.
     */
    private int number_tries_report = 0;
    protected boolean isDisplayingActivity = false;
    /**
     * Starts true and is cleared by a send or resend, so only a failure that follows a user action
     * announces the error for accessibility. onRequestFailed sets it back to true.
     */
    private boolean disableAccessibilityError = true;
    int number_items;
    private boolean is_new_msg;
    private Runnable mRunnable;
    ScheduledFuture mScheduledFuture;
    /**
     * pos, oldCount, firstVisibleItem and selected_item are captured by loadMoreMsg before
     * requesting older messages and used afterwards to keep the same message on screen.
     */
    private int pos;
    private int oldCount;
    private int firstVisibleItem;
    private View selected_item;
    /**
     * True once a blocked-user check has been started; while false, onRequestSuccess runs the
     * check after a token arrives.
     */
    private boolean hasBlacklistUpToDate = false;

    /**
     * Reacts only to broadcasts whose "exp" extra is numeric and equals this conversation's user
     * id; NumberUtils.isNumber returns false for a null extra.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String exp = intent.getStringExtra("exp");
            if (NumberUtils.isNumber(exp) && other_user_id.equals(exp)) {
                updateChatMessages(context, intent);
            }
        }
    };

    /**
     * Opens an existing conversation with newMessage false. The cover animation keeps the current
     * screen still with stay_animation; any other setting slides laterally.
     */
    public static void startActivity(Activity currentActivity, String sectionId, GBChatConversation conversation) {
        GBUserChat otherUser = conversation.getOtherUser();
        Intent intent = new Intent(currentActivity, ChatDetailActivity.class);
        intent.putExtra("sectionId", sectionId);
        if (otherUser != null) {
            intent.putExtra("userId", otherUser.getUserId());
            intent.putExtra("userName", otherUser.getName());
            intent.putExtra("userPic", otherUser.getUrlPhoto());
            intent.putExtra("newMessage", false);
        }
        currentActivity.startActivity(intent);

        if (Settings.getGbsettingsSectionsDetailopeninganimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.COVER) {
            currentActivity.overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
        } else {
            currentActivity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    /**
     * Opens the chat with text to post right away: newMessage true makes onCreate send
     * textNewMessage. Nothing starts when otherUser is null, and all transitions are turned off.
     */
    public static void startActivity(Activity currentActivity, String sectionId, String msg_txt, GBUserChat otherUser) {
        Intent intent = new Intent(currentActivity, ChatDetailActivity.class);
        intent.putExtra("sectionId", sectionId);
        if (otherUser != null) {
            intent.putExtra("userId", otherUser.getUserId());
            intent.putExtra("userName", otherUser.getName());
            intent.putExtra("userPic", otherUser.getUrlPhoto());
            intent.putExtra("newMessage", true);
            intent.putExtra("textNewMessage", msg_txt);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens a chat from a user profile using the unformatted id. No newMessage extra is set, so
     * onCreate reads the default false.
     */
    public static void startActivity(Activity currentActivity, String sectionId, GBUser otherUser) {
        Intent intent = new Intent(currentActivity, ChatDetailActivity.class);
        intent.putExtra("sectionId", sectionId);
        if (otherUser != null) {
            //Create a one to one chat
            intent.putExtra("userId", otherUser.getUnformattedId());
            intent.putExtra("userName", otherUser.getName());
            intent.putExtra("userPic", otherUser.getUrlPhoto());
        }
        currentActivity.startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(currentActivity, sectionId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // mSectionId must be read first because every Settings lookup below is keyed by it.
        mSectionId = extras.getString("sectionId");
        other_user_id = extras.getString("userId");
        other_user_name = extras.getString("userName");
        other_user_urlpic = extras.getString("userPic");
        is_new_msg = extras.getBoolean("newMessage", false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(Languages.getPullToRefreshLoading());
        progressDialog.setCancelable(false);

        if (other_user_id == null) {
            onBackPressed();
        }

        // Cached messages for this user are loaded before the adapter is created, so the list can
        // show them without waiting for the server.
        gbChatMessages = GBChatApiManager.instance().processMessagesInitialization(other_user_id);

        // The blocked-user check runs now only if a token or a cached list exists. Otherwise the
        // flag stays false and onRequestSuccess runs the check once a token is obtained.
        if (GBChatApiManager.instance().getChatToken() == null && GBChatApiManager.instance().getBlockedUsersFromCache() == null) {
            hasBlacklistUpToDate = false;
        } else {
            updateBlockedUsers();
        }


        // Create Activity View
        View rootView = getLayoutInflater().inflate(R.layout.chat_detail_list_activity, mContent, true);
        // The top padding equals the collapsed navbar height, because isNavbarCollapsed always
        // returns true here.
        rootView.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);

        // Navbar updates
        CommonNavbarButton backButton = isCoverTransition()
                ? CommonNavbarButton.createDetailsBackButton(this, mSectionId)
                : CommonNavbarButton.createBackButton(this, mSectionId);

        mNavBar.addLeftButton(backButton, new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mNavBar.addRightButton(CommonNavbarButton.createSpamButton(this, mSectionId), new View.OnClickListener() {
            public void onClick(View v) {
                Dialog dialog = createSpamReportDialog();
                dialog.show();
                //align dialog texts to center
                TextView dialogTextView = (TextView) dialog.findViewById(android.R.id.message);
                dialogTextView.setGravity(Gravity.CENTER);
                // The dialog title view is looked up by its resource name in the "android"
                // package; it may not exist, hence the null check before centering it.
                TextView dialogTitleView = (TextView) dialog.findViewById(getResources().getIdentifier("alertTitle", "id",
                        "android"));
                if (dialogTitleView != null) {
                    dialogTitleView.setGravity(Gravity.CENTER);
                }

            }
        });

        mNavBar.setTitle(other_user_name, true);
        mNavBar.cleanLogoClickListeners();

        // List View
        messagesList = findViewById(R.id.chat_list_detail);

        messagesList.setPadding(0, 0, 0, 0);
        messagesList.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
        // Scrolling near the top of the list triggers loadMoreMsg through this listener.
        messagesList.setOnScrollListener(new MessagesScrollListener());

        // Post new message
        GBRelativeLayout layout = (GBRelativeLayout) findViewById(R.id.post_message_layout);
        layout.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPostBarBackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailPostBarBackgroundopacity(mSectionId)));
        layout.setIsRtl(Settings.getGbsettingsSectionsIsrtl(mSectionId));

        chatText = findViewById(R.id.message_edittext);
        GBSettingsField gbSetting = Settings.getGbsettingsSectionsDetailMessageField(mSectionId);
        gbSetting.setSize(GBUITextFieldDimension.FieldSize.SMALL);
        chatText.setGBSettingsField(gbSetting, Settings.getGbsettingsSectionsIsrtl(mSectionId), true);
        chatText.getSimpleEditText()
                .setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarTextfontUrl(mSectionId)));
        chatText.setHint(Languages.getYourMessage());
        chatText.setHideHelperView(true);

        chatText.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Setting is_new_msg lets onRequestSuccess resend msg_txt if sendChatMessage
                    // first has to fetch a token; a successful send clears the flag.
                    is_new_msg = true;
                    msg_txt = chatText.getText()
                                      .toString();
                    chatText.setText("");
                    sendChatMessage(msg_txt);
                    return true;
                }
                return false;
            }
        });

        buttonSend = (TextView) findViewById(R.id.send_message_button);
        buttonSend.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarButtonFontUrl(mSectionId)));
        buttonSend.setTextSize(Settings.getGbsettingsSectionsDetailPostbarButtonFontSize(mSectionId));
        buttonSend.setTextColor(Settings.getGbsettingsSectionsDetailPostbarButtonFontColor(mSectionId));

        buttonSend.setText(Languages.getEnvoyer());
        buttonSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg_txt = chatText.getText()
                                  .toString();
                // Empty or invalid input is ignored and the field keeps its text.
                if (!Utils.isStringValid(msg_txt)) {
                    return;
                }
                chatText.setText("");
                sendChatMessage(msg_txt);
            }
        });

        // The adapter shares gbChatMessages. Tapping a message that failed to send opens the
        // resend prompt.
        mAdapter = new ChatDetailAdapter(mSectionId, gbChatMessages, other_user_urlpic, new GBChatApiManager.GBChatOne2OneResendMessageClickListener() {
            @Override
            public void onErrorMessageClicked(GBChatMessage selectedMessage) {
                AlertDialog.Builder alertBuilder = createShowResendMessage(selectedMessage);
                alertBuilder.show();
            }
        });
        messagesList.setAdapter(mAdapter);

        //Cancel notification
        cancelNotif(this);

        // A message passed in by the newMessage start path is sent as soon as the view exists.
        if (is_new_msg) {
            chatText.requestFocus();
            msg_txt = extras.getString("textNewMessage");
            sendChatMessage(msg_txt);
        }
        stop_action = false;
        messagesList.setSelection(mAdapter.getCount() - 1);

        // Text typed into a notification's inline reply arrives through RemoteInput under the key
        // "inline_reply_notification" and is sent directly.
        Bundle remoteinput = RemoteInput.getResultsFromIntent(getIntent());
        if (remoteinput != null) {
            CharSequence resultTxt = remoteinput.getCharSequence("inline_reply_notification");
            if (resultTxt != null && Utils.isStringValid(resultTxt.toString())) {
                sendChatMessage(resultTxt.toString());
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("gb_chat_notification_broadcast");
        // The receiver is registered as not exported and is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, mMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected boolean isDragEnabled() {
        return false;
    }

    @Override
    protected boolean isCoverTransition() {
        return Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER;
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }

    /**
     * Confirming shows the blocking progress dialog and starts reportUser; cancelling does
     * nothing.
     */
    public Dialog createSpamReportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Languages.getSpamReport())
               .setMessage(Languages.getReportConvAbuse())
               .setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       progressDialog.show();
                       reportUser();
                   }
               })
               .setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });
        return builder.create();
    }

    /**
     * Each failure retries immediately until number_tries_report reaches 3 (counts 1, 2, 3 are
     * retries), then shows an error toast. On success the blocked-user cache is requested with
     * true and the confirmation dialog appears.
     */
    private void reportUser() {
        if (Utils.isStringValid(other_user_id)) {
            GBChatApiManager.instance().reportUser(other_user_id, new GBChatApiManager.GBChatApiSimpleListener() {
                @Override
                public void onRequestSuccess() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    GBChatApiManager.instance().getBlockedUsersFromCache(true);
                    showSpamConfirmation();
                }

                @Override
                public void onRequestFailed() {
                    if (number_tries_report < 3) {
                        number_tries_report++;
                        reportUser();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(GBApplication.getAppContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT)
                             .show();
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled; its OK button closes the conversation with finish().
     */
    public void showSpamConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatDetailActivity.this);

        builder.setMessage(Languages.getSpamReportConfirmation())
               .setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       finish();
                   }
               })
               .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The message is added in a waiting state and drawn before the network call, and the manager
     * receives the same list so it can update the message afterwards. Without a token, nothing is
     * added; a token is requested, and onRequestSuccess resends msg_txt while is_new_msg is still
     * true.
     */
    private void sendChatMessage(String msgtxt) {
        // check validity of the token before sending messages
        if (GBChatApiManager.instance().getChatToken() != null) {
            GBChatMessage newGbMessage = new GBChatMessage(msgtxt, System.currentTimeMillis(), false, this.other_user_id);
            newGbMessage.setMessageInWaitingState();
            newGbMessage.setCurrentTimestampMoreAnOur();
            gbChatMessages.add(newGbMessage);
            mAdapter.notifyDataSetChanged();
            GBChatApiManager.instance().putOneToOneMessageAsync(newGbMessage, this, gbChatMessages);
            is_new_msg = false;
        } else {
            getNewToken();
        }
        // Clearing the flag lets the next onRequestFailed announce the error, since it follows a
        // user send.
        disableAccessibilityError = false;
    }

    private void resendChatMessage(GBChatMessage selectedMessage) {

        // The manager updates the shared list and calls back, and the adapter then redraws it.
        GBChatApiManager.instance().processResendMessage(selectedMessage, ChatDetailActivity.this, gbChatMessages, new GBChatApiManager.GBChatOne2OneResendMessageListUpdatedListener() {

            @Override
            public void onMessageListUpdated(List<GBChatMessage> lastMessagesList) {
                mAdapter.notifyDataSetChanged();
            }
        });
        disableAccessibilityError = false;
    }

    public void startConversationAutoRefresh() {
        // Polling runs only when push is unavailable, no task is already scheduled and the screen
        // is not leaving. The first run is immediate, and the period in milliseconds comes from
        // the section settings.
        if (!isNotificationsEnabled() && mScheduledFuture == null && stop_action == false) {
            initializeRunnable();
            mScheduledFuture = mScheduler.scheduleAtFixedRate(mRunnable, 0, Settings.getGbsettingsSectionsDetailRefreshDelay(mSectionId),
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Push counts as enabled only when the chat push setting is on and a non-empty deviceToken is
     * stored in the sandboxed stats preferences.
     */
    private boolean isNotificationsEnabled() {
        SharedPreferences statSharedPreferences = getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        String deviceToken = statSharedPreferences.getString("deviceToken", "");
        return Settings.getGbsettingsChatpushenabled() && !deviceToken.contentEquals("");
    }

    public void stopConversationAutoRefresh() {
        if (mScheduledFuture != null) {
            // cancel(true) may interrupt a poll in progress. Setting the future back to null lets
            // startConversationAutoRefresh schedule a new one.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    public void initializeRunnable() {
        // The first-page URL is built once from the webzine id, the current user id, the other
        // user id, page 1 and num_items. Each poll re-fetches only this newest page.
        if (firstPage == null) {
            firstPage = "https://chat.api.example/oneToOne/" + Settings.getWebzineid() + "/" + GBAppUser.instance()
                                                                                                     .getUserId() + "/" + other_user_id + "/1/" + num_items + "/";
        }
        mRunnable = new Runnable() {
            public void run() {
                getOne2OneMessages(firstPage);
            }
        };
    }

    /**
     * Without a token, a new one is requested; onRequestSuccess then restarts the load or refresh,
     * depending on isLoadmore.
     */
    protected void getOne2OneMessages(String url) {
        // check validity of the token before requesting messages
        if (GBChatApiManager.instance().getChatToken() != null) {
            GBChatApiManager.instance().getOneToOneMessageAsync(url, other_user_id, this, isLoadmore, gbChatMessages);
        } else {
            getNewToken();
        }
    }

    @Override
    public void onBackPressed() {
        // The conversation is marked as read, and notification launches get their section screen,
        // before the flags stop further callbacks.
        activityClosing();
        isLoadmore = false;
        stop_action = true;
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * When launched from a notification, the section's navigation screen is opened with CLEAR_TOP.
     * The extra is reset first so this happens only once.
     */
    private void activityClosing() {
        processMessageReadFromDetail(this.other_user_id);
        //Opened from a notification
        if (getIntent().getBooleanExtra("isNotification", false)) {
            getIntent().putExtra("isNotification", false);
            String sectionId = getIntent().getStringExtra("sectionId");
            Intent intent = null;
            if (sectionId != null) {
                intent = NavigationAndDetailsFactory.getNavigationIntent(this, sectionId);
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Reached when the manager reports a simple success, including the token request made in
     * getNewToken. Priority order: resume a load more, else send the pending message, else start
     * polling (or fetch once when push is on) and run any pending blocked-user check.
     */
    @Override
    public void onRequestSuccess() {
        number_tries = 0;
        asked_token = false;
        if (stop_action == false) {

            if (isLoadmore) {
                loadMoreMsg();
            } else if (is_new_msg) {
                if (msg_txt != null) {
                    sendChatMessage(msg_txt);
                }
            } else {
                if (!isNotificationsEnabled()) {
                    startConversationAutoRefresh();
                } else {
                    initializeRunnable();
                    getOne2OneMessages(firstPage);
                }

                if (!hasBlacklistUpToDate) {
                    updateBlockedUsers();
                }
            }
        }
    }

    @Override
    public void onRequestFailed() {
    }

    /**
     * Endless scroll toward older messages. Example: the list grows from 0 to 40, so loading turns
     * false with a baseline of 40; at first visible index 3 (at most 5) loadMoreMsg runs and
     * loading is set back to true until the count exceeds 40.
     */
    public class MessagesScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int previousTotalItemCount = 0;
        private int startingPageIndex = 0;
        private int scrollDirection = 1;

        @Override
        public void onScrollStateChanged(AbsListView view, int newState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // If the list shrinks, the baseline is lowered. An empty list waits in the loading
            // state until items arrive.
            if (totalItemCount < previousTotalItemCount) {
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    loading = true;
                }
            }
            if (loading && totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }

            if (!loading && hasMoreMessages && firstVisibleItem <= visibleThreshold) {
                loadMoreMsg();
                loading = true;
            }
        }
    }

    /**
     * A short page ends the history; for example 25 messages against num_items 40 sets
     * hasMoreMessages to false. During a load more, a false isLastInputLoaded ends it as well.
     */
    @Override
    public void onRequestSuccess(List<GBChatMessage> discussMessages, String first_ref, String last_ref, boolean isLastInputLoaded) {

        if (discussMessages == null || discussMessages.isEmpty() || discussMessages.size() < num_items) {
            hasMoreMessages = false;
        } else {
            if (isLoadmore) {
                if (!isLastInputLoaded) {
                    hasMoreMessages = false;
                }
            }
        }
        if (gbChatMessages != null && discussMessages != null) {
            mAdapter.updateListItems(discussMessages, isLastInputLoaded);

            if (isLoadmore) {
                loading = false;
                isLoadmore = false;
                // Keeps the viewed message in place: with first visible 2, oldCount 40 and 80
                // items now, newPos is 2 + 40 + 1 = 43, and pos restores the old first child's
                // bottom offset.
                int newPos = firstVisibleItem + mAdapter.getCount() - oldCount + 1;
                messagesList.setSelectionFromTop(newPos, pos);
                nextPage = first_ref;
                // Polling was stopped by loadMoreMsg and restarts here once the older page has
                // been merged.
                startConversationAutoRefresh();
            } else {
                messagesList.setSelection(mAdapter.getCount() - 1);
            }
        } else if (discussMessages != null) {
            //pas le 1er chargement, le retour sur la page
            gbChatMessages = GBChatApiManager.instance().processMessagesInitialization(other_user_id);
            mAdapter.updateListItems(discussMessages, isLastInputLoaded);
            messagesList.setSelection(mAdapter.getCount() - 1);
        }
        
        // nextPage is taken from first_ref only on the first response; after that only the
        // load-more branch moves it.
        if(this.nextPage == null){
        	this.nextPage = first_ref;
        }
        
        // last_ref must be a decimal integer string; Integer.parseInt throws on anything else.
        number_items = Integer.parseInt(last_ref);
    }

    @Override
    public void onRequestFailed(List<GBChatMessage> discussMessages, boolean isLastInputLoaded) {
        // The error is announced only after a user send or resend, then the flag is reset so
        // polling failures stay silent.
        if (!disableAccessibilityError) {
            messagesList.announceForAccessibility(Languages.getAccessibilityChatMessageStatusButton());
        }
        disableAccessibilityError = true;
        this.token = GBChatApiManager.instance()
                                     .getChatToken();
        // A missing token is requested once per attempt; asked_token prevents repeated requests
        // until onRequestSuccess clears it.
        if (token == null && !asked_token) {
            getNewToken();
        }
        // The adapter is still refreshed with whatever list the manager returned, so messages can
        // show a failed state.
        mAdapter.updateListItems(discussMessages, isLastInputLoaded);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling is tied to visibility: it starts here and stops in onStop.
        startConversationAutoRefresh();
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance()
                         .getIfStatManagerIsTracking()) {
            StatsManager.getInstance()
                        .startTracking();
        }
        StatsManager.getInstance()
                    .startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // A counter of zero means no activity of the app is started, so app-wide tracking stops.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance()
                        .stopTracking();
        }
        StatsManager.getInstance()
                    .stopTrackingExternStats(this);
        super.onStop();
        // Stopping the poll after super.onStop means no refresh keeps running while the screen is
        // hidden.
        stopConversationAutoRefresh();
    }

    public void getNewToken() {
        // Only a logged-in user gets a token, at most four times in a row, and never while the
        // screen is leaving.
        if (GBApiUserManager.instance()
                            .isLoggedIn() && number_tries <= 3 && stop_action == false) {
            number_tries++;
            GBChatApiManager.instance()
                            .generateAuthTokenAsync(this);
            asked_token = true;
        }
    }

    public void loadMoreMsg() {
        isLoadmore = true;
        // Polling is stopped so a first-page refresh does not run alongside the older-page
        // request.
        stopConversationAutoRefresh();

        firstVisibleItem = messagesList.getFirstVisiblePosition();
        oldCount = mAdapter.getCount();
        selected_item = messagesList.getChildAt(0);
        // pos stores the bottom edge of the topmost visible row, or 0 if no row is laid out, for
        // setSelectionFromTop later.
        pos = (selected_item == null) ? 0 : selected_item.getBottom();

        // nextPage is requested when known; otherwise firstPage is used.
        if (nextPage != null) {
            getOne2OneMessages(nextPage);
        } else if (firstPage != null) {
            getOne2OneMessages(firstPage);
        }
    }

    /**
     * Yes dismisses the dialog and resends the tapped message; No only dismisses it.
     */
    private AlertDialog.Builder createShowResendMessage(final GBChatMessage message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Languages.getSendAgain())
               .setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                       resendChatMessage(message);
                   }
               });
        builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return builder;
    }

    @Override
    public void onResume() {
        StatsManager.getInstance()
                    .trackPageViewForSectionId(mSectionId);
        FacebookManager.getInstance()
                       .activateInstallTracker(this);
        // Set only between onResume and onPause, so broadcasts trigger a reload only while the
        // chat is visible.
        isDisplayingActivity = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDisplayingActivity = false;
    }

    /**
     * Reloads the newest page and clears this user's notification. The notification id is the user
     * id parsed as an int; non-numeric ids leave it in place.
     */
    protected void cancelNotif(Context ctx) {
        initializeRunnable();
        getOne2OneMessages(firstPage);
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (NumberUtils.isNumber(other_user_id)) {
            mNotificationManager.cancel(Integer.parseInt(other_user_id));
        }
    }

    public void processMessageReadFromDetail(final String userChatId) {
        if (GBChatApiManager.instance()
                            .getChatToken() != null) {
            // Fetches open conversations (page 1, 40 items) and marks as read the ones whose other
            // user matches userChatId.
            GBChatApiManager.instance()
                            .getOpenChatListAsync(1, 40, new GBChatApiManager.GBChatListApiListener() {

                                @Override
                                public void onRequestSuccess(List<GBChatConversation> chatItems) {
                                    if (chatItems == null)
                                        return;
                                    else {

                                        List<GBChatConversation> chatItemsCp = new ArrayList<GBChatConversation>(chatItems);
                                        // The loop runs over a copy of the list the callback
                                        // received.
                                        for (GBChatConversation gbChatConversation : chatItemsCp) {
                                            if (gbChatConversation.getOtherUserId()
                                                                  .equals(userChatId)) {
                                                GBChatApiManager.instance()
                                                                .processMessageRead(gbChatConversation);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onRequestFailed() {
                                }

                                @Override
                                public void onUserListDownload(Map<String, GBUserChat> userList) {
                                }
                            }, true);
        } else {
            getNewToken();
        }
    }

    void updateChatMessages(Context context, Intent intent) {
        // Only a visible chat reloads and clears its notification; a hidden one leaves both for
        // later.
        if (isDisplayingActivity) {
            cancelNotif(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
        // stop_action keeps late callbacks from resuming work, and shutdownNow stops the polling
        // thread for good.
        stop_action = true;
        mScheduler.shutdownNow();
    }


    /**
     * The flag is set before the lookup so onRequestSuccess does not repeat it; the lookup (without a
     * cache, a synchronous call to the server) runs on a background thread, the check on the UI thread.
     */
    public void updateBlockedUsers() {
        hasBlacklistUpToDate = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GBUserChat> blockedUsers;
                if (GBChatApiManager.instance()
                        .getBlockedUsersFromCache() != null) {
                    blockedUsers = GBChatApiManager.instance()
                            .getBlockedUsersFromCache();
                } else {
                    blockedUsers = GBChatApiManager.instance()
                            .getBlockedUsersSync();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the other user is in the blocked list, a toast is shown and the
                        // conversation closes.
                        if (ChatUtils.INSTANCE.isUserBlocked(blockedUsers,other_user_id)) {
                            Toast.makeText(ChatDetailActivity.this,Languages.getUserProfileBlocked(),Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

}
