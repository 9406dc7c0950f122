/*
 * Lets the user pick a chat recipient from a list of users, with blocked users filtered out and an
 * optional server-side keyword search, then shows the existing one-to-one history with that user
 * and hands the typed text to ChatDetailActivity. onCreate builds the views and either uses the
 * list passed in the intent or asks the server for all users with an empty keyword. Typing feeds
 * pendingTextSearch, and launchSearchWithPendingKeyword starts a keyword search only when
 * currentTextSearched shows none outstanding; onSearchRequestSuccess clears it and drains the
 * pending keyword. chooseUser and cancelUser switch between picking and composing modes, and
 * missing chat tokens trigger getNewToken, which retries at most three times until a success
 * resets the counter.
 */
package com.obvizo.v2.core.chat.search.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.data.GBChatApiRequestUtils;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.detail.adapters.ChatDetailAdapter;
import com.obvizo.v2.core.chat.search.adapters.MessagesUsersListAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ChatUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatNewMessageActivity extends GBNavbarActivity implements GBChatApiManager.GBChatApiSimpleListener, GBChatApiManager.GBChatOne2OneApiListener, GBChatApiManager.GBChatSearchApiListener {

    private ListView usersListView;
    /**
     * List currently given to the adapter; replaced on each search result.
     */
    ArrayList<GBUserChat> usersList = new ArrayList<GBUserChat>();
    /**
     * List restored when the search box is emptied; set from the intent list or from the result of
     * an empty-keyword search.
     */
    ArrayList<GBUserChat> originalUsersList = new ArrayList<GBUserChat>();

    private GBUserChat user_tosend = null;
    private TextView buttonSend;
    private ListView messagesListView;
    /**
     * Latest keyword typed but not yet sent; cleared once it is handed to a search request.
     */
    String pendingTextSearch = "";
    /**
     * Keyword of the search in flight; empty means a new keyword search may start.
     */
    String currentTextSearched = "";

    private String msg_txt;
    private GBTextField chatText;
    private TextView nameHolder;

    private LinearLayout chose_user_layout;
    private GBTextField searchText;
    private View postBar;
    /**
     * Token regeneration attempts since the last successful request; getNewToken stops at three.
     */
    private int number_tries = 0;
    private String firstPage;
    private List<GBChatMessage> messages = new ArrayList<GBChatMessage>();
    private ChatDetailAdapter message_adapter;
    private List<GBUserChat> blocked_users = new ArrayList<GBUserChat>();

    private MessagesUsersListAdapter adapter;

    /**
     * The list is optional; without it onCreate starts with an empty list and fetches all users
     * from the server.
     */
    public static void startActivity(Context context, String sectionId, ArrayList<GBUserChat> list) {
        Intent intent = new Intent(context, ChatNewMessageActivity.class);
        intent.putExtra("sectionId", sectionId);
        if (list != null) {
            intent.putParcelableArrayListExtra("user_list", list);
        }
        context.startActivity(intent);

        // The forward slide transition can only be applied when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocked users come from the cache at creation, so users blocked later are not filtered
        // out on this screen.
        blocked_users = GBChatApiManager.instance().getBlockedUsersFromCache();
        Bundle extras = getIntent().getExtras();
        // Extras must be present; startActivity always puts sectionId.
        mSectionId = extras.getString("sectionId");

        usersList = extras.getParcelableArrayList("user_list");
        if (usersList == null) {
            usersList = new ArrayList<GBUserChat>();
        }
        // remove_blocked filters in place and returns the same list, so originalUsersList and
        // usersList refer to one object here.
        originalUsersList = remove_blocked(usersList);
        View layout = getLayoutInflater().inflate(R.layout.chat_new_message_activity, mContent, true);

        GBLinearLayout layout_global = findViewById(R.id.new_message_container);
        layout_global.setIsRtl(Settings.getGbsettingsSectionsIsrtl(mSectionId));

        // Top padding equals the collapsed navbar height, matching isNavbarCollapsed returning
        // true.
        layout.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);

        CommonNavbarButton cancelButton = CommonNavbarButton.createBackButton(this, mSectionId);
        mNavBar.addLeftButton(cancelButton, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        mNavBar.setTitle(Languages.getNewMessage(), true);

        mNavBar.cleanLogoClickListeners();
        messagesListView = (ListView) findViewById(R.id.chat_list_messages);
        usersListView = (ListView) findViewById(R.id.chat_list_new_users);
        messagesListView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
        usersListView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailBackgroundopacity(mSectionId)));

        postBar = findViewById(R.id.post_message_layout);
        int color = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPostBarBackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailPostBarBackgroundopacity(mSectionId));
        postBar.setBackgroundColor(color);

        // The post bar stays hidden until a recipient is chosen.
        postBar.setVisibility(View.GONE);

        searchText = (GBTextField) findViewById(R.id.editText_search_user);
        searchText.setGBSettingsField(getSearchFieldSettings(), Settings.getGbsettingsSectionsIsrtl(mSectionId));
        searchText.getSimpleEditText().setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarButtonFontUrl(mSectionId)));
        searchText.requestFocus();
        searchText.getBottomContainer().setVisibility(View.GONE);

        // 3 dp converted to pixels, used for the rounded corners of the recipient name background.
        int cornerRadius = UiUtils.convertDpToPixel(3.0f, this);

        chatText = (GBTextField) findViewById(R.id.message_edittext);
        GBSettingsField gbChatSettingsField = Settings.getGbsettingsSectionsDetailMessageField(mSectionId);
        gbChatSettingsField.setSize(GBUITextFieldDimension.FieldSize.SMALL);
        chatText.setGBSettingsField(gbChatSettingsField, Settings.getGbsettingsSectionsIsrtl(mSectionId), true);
        chatText.getSimpleEditText().setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarTextfontUrl(mSectionId)));
        chatText.setHint(Languages.getYourMessage());
        chatText.setHideHelperView(true);

        TextView containerLabel = findViewById(R.id.text_to);
        containerLabel.setTextSize(13);
        containerLabel.setTextColor(Settings.getGbsettingsSectionsDetailPostbarButtonFontColor(mSectionId));
        containerLabel.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarButtonFontUrl(mSectionId)));
        containerLabel.setText(Languages.getAt());

        chatText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter sends; returning true consumes it, and other keys
                // fall through to normal editing.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // perform action on key press
                    sendChatMessage();
                    return true;
                }
                return false;
            }
        });

        nameHolder = (TextView) findViewById(R.id.name_holder);
        nameHolder.setTextColor(Settings.getGbsettingsSectionsDetailSenderTextFontColor(mSectionId));
        nameHolder.setBackground(UiUtils.createRectangleBackground(Settings.getGbsettingsSectionsDetailSenderBackgroundcolor(mSectionId), cornerRadius));

        chose_user_layout = findViewById(R.id.layout_chose_user);

        GBButton cancel_dest = (GBButton) chose_user_layout.findViewById(R.id.cross_button);
        cancel_dest.setContentDescription(Languages.getAccessibilityChatRemoveRecipientButton());
        cancel_dest.setTextColor(Settings.getGbsettingsSectionsDetailSenderTextFontColor(mSectionId));
        cancel_dest.setBackground(UiUtils.createOvalBackground(Settings.getGbsettingsSectionsDetailSenderBackgroundcolor(mSectionId)));

        buttonSend = (TextView) findViewById(R.id.send_message_button);
        buttonSend.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarButtonFontUrl(mSectionId)));
        buttonSend.setTextSize(Settings.getGbsettingsSectionsDetailPostbarButtonFontSize(mSectionId));
        buttonSend.setTextColor(Settings.getGbsettingsSectionsDetailPostbarButtonFontColor(mSectionId));
        buttonSend.setText(Languages.getEnvoyer());
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage();

            }
        });

        LinearLayout send_message_to = (LinearLayout) findViewById(R.id.lay_send_message_to);
        send_message_to.setMinimumHeight(chose_user_layout.getHeight());
        int color_ = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPostBarBackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailPostBarBackgroundopacity(mSectionId));
        send_message_to.setBackgroundColor(color_);

        if (!blocked_users.isEmpty()) {
            // Filters the same list already filtered for originalUsersList, so this pass removes
            // nothing new.
            usersList = remove_blocked(usersList);
        }
        adapter = new MessagesUsersListAdapter(mSectionId, usersList);
        usersListView.setAdapter(adapter);
        usersListView.setDividerHeight(0);
        usersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Reads the user from the adapter, whose items may be a search result rather than
                // usersList.
                chooseUser(adapter.getUser(position));
            }
        });

        searchText.getTextWatcherQueue().add(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text queues a server search, for example typing "ab" quickly starts a
                // search for "a", queues "ab" while it runs, then sends "ab" when "a" returns;
                // emptied text restores originalUsersList locally without any request.
                pendingTextSearch = searchText.getText().toString();
                if (Utils.isStringValid(pendingTextSearch)) {
                    launchSearchWithPendingKeyword();
                } else {
                    adapter.updateListItems(originalUsersList);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Puts the screen into recipient-picking mode; the View argument is unused, so null is
        // passed.
        cancelUser(null);

        // An empty keyword fetches every user, and onSearchRequestSuccess stores that result as
        // originalUsersList because currentTextSearched is empty.
        if (usersList.isEmpty()) {
            GBChatApiManager.instance().searchChatUsersListAsync("", this);
        }

    }

    /**
     * Collapsed navbar, so content padding uses the collapsed height.
     */
    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Turns the name field settings into a plain text input: every state (default, complete,
     * disabled, focus) gets a transparent colour and border, an empty image, and no gradient or
     * shadow, with a sharp shape and small size.
     */
    private GBSettingsField getSearchFieldSettings() {
        GBSettingsField fieldSettings = Settings.getGbsettingsSectionsDetailNameField(mSectionId);
        fieldSettings.getBackground().setColor(Color.TRANSPARENT);
        fieldSettings.getBackground().setImage(new GBSettingsImage());
        fieldSettings.getBackground().getGradient().setEnabled(false);
        fieldSettings.getBorder().setColor(Color.TRANSPARENT);
        fieldSettings.getShadow().setEnabled(false);

        fieldSettings.getComplete().getBackground().setColor(Color.TRANSPARENT);
        fieldSettings.getComplete().getBackground().setImage(new GBSettingsImage());
        fieldSettings.getComplete().getBackground().getGradient().setEnabled(false);
        fieldSettings.getComplete().getBorder().setColor(Color.TRANSPARENT);
        fieldSettings.getComplete().getShadow().setEnabled(false);

        fieldSettings.getDisabled().getBackground().setColor(Color.TRANSPARENT);
        fieldSettings.getDisabled().getBackground().setImage(new GBSettingsImage());
        fieldSettings.getDisabled().getBackground().getGradient().setEnabled(false);
        fieldSettings.getDisabled().getBorder().setColor(Color.TRANSPARENT);
        fieldSettings.getDisabled().getShadow().setEnabled(false);

        fieldSettings.getFocus().getBackground().setColor(Color.TRANSPARENT);
        fieldSettings.getFocus().getBackground().setImage(new GBSettingsImage());
        fieldSettings.getFocus().getBackground().getGradient().setEnabled(false);
        fieldSettings.getFocus().getBorder().setColor(Color.TRANSPARENT);
        fieldSettings.getFocus().getShadow().setEnabled(false);

        fieldSettings.getShape().setType(GBUIShape.ShapeType.SHARP);

        fieldSettings.setSize(GBUITextFieldDimension.FieldSize.SMALL);

        return fieldSettings;
    }

    /**
     * Removes blocked users from the given list itself and returns that same list; the iterator's
     * remove avoids a ConcurrentModificationException during the loop. Empty blocked or user lists
     * return the input untouched.
     */
    private ArrayList<GBUserChat> remove_blocked(ArrayList<GBUserChat> users) {
        if (!blocked_users.isEmpty()) {
            if (!users.isEmpty()) {
                for (Iterator<GBUserChat> it = users.iterator(); it.hasNext(); ) {
                    GBUserChat user = it.next();
                    String id = user.getUserId();
                    if (ChatUtils.INSTANCE.isUserBlocked(blocked_users, id)) {
                        it.remove();
                    }
                }
            }
        }
        return users;
    }

    private void sendChatMessage() {
        // Text that Utils.isStringValid rejects sends nothing and keeps the screen open.
        msg_txt = chatText.getText().toString();

        if (!Utils.isStringValid(msg_txt)) {
            return;
        }
        ChatDetailActivity.startActivity(this, mSectionId, msg_txt, user_tosend);
        // super.finish() bypasses this class's finish override, so the back slide transition is
        // not applied over the forward transition to the detail screen.
        super.finish();
    }

    /**
     * Requires user_tosend to be set; without a chat token it requests a new one, and
     * onRequestSuccess then restarts the fetch from the first page.
     */
    private void getOne2OneMessages(String url) {
        if (GBChatApiManager.instance().getChatToken() != null) {
            // The current messages list is passed so the manager can combine fetched pages with
            // what is already shown.
            GBChatApiManager.instance().getOneToOneMessageAsync(url, user_tosend.getUserId(), this, false, messages);
        } else {
            getNewToken();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        super.finish();
        // Back transition for every finish except the hand-off in sendChatMessage.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    /**
     * Called after a token is generated: resets the retry budget and reloads the first page for
     * the selected user.
     */
    @Override
    public void onRequestSuccess() {
        number_tries = 0;
        getOne2OneMessages();
    }

    @Override
    public void onRequestSuccess(List<GBChatMessage> items, String firstPageUrl, String nextPageUrl, boolean isPaginationResponse) {
        // The adapter returns the merged list, which becomes the messages list used for the next
        // request.
        messages = message_adapter.updateListItems(items, isPaginationResponse);

        // Scrolls to the last row so the newest message shows.
        messagesListView.setSelection(message_adapter.getCount() - 1);
    }

    @Override
    public void onRequestFailed(List<GBChatMessage> items, boolean isPaginationRequest) {
        // A missing token is treated as the cause and refreshed; otherwise whatever items came
        // back are still shown.
        if (GBChatApiManager.instance().getChatToken() == null) {
            getNewToken();
        } else {
            messages = message_adapter.updateListItems(items, isPaginationRequest);
        }
    }

    @Override
    public void onRequestFailed() {
        if (GBChatApiManager.instance().getChatToken() == null) {
            getNewToken();
        }
    }

    /**
     * Does nothing when the user is logged out or after three tries, for example three failed
     * generations leave number_tries at 3 and further failures start no request until
     * onRequestSuccess resets it.
     */
    public void getNewToken() {
        if (GBApiUserManager.instance().isLoggedIn()) {
            if (number_tries < 3) {
                number_tries++;
                GBChatApiManager.instance().generateAuthTokenAsync(this);
            }
        }
    }

    private void chooseUser(GBUserChat user) {
        user_tosend = user;
        chatText.requestFocus();
        // Starts from messages the manager already holds for this user; the result may be null, so
        // sorting is skipped then.
        messages = GBChatApiManager.instance().processMessagesInitialization(user.getUserId());
        if (messages != null) {
            Collections.sort(messages);
            // Reversed after sorting, so rows appear in the opposite of GBChatMessage's natural
            // order.
            Collections.reverse(messages);
        }

        // A new adapter per chosen user, so no rows from a previously chosen user remain.
        message_adapter = new ChatDetailAdapter(mSectionId, messages, user.getUrlPhoto(), null);
        messagesListView.setAdapter(message_adapter);

        searchText.setVisibility(View.GONE);
        usersListView.setVisibility(View.GONE);

        postBar.setVisibility(View.VISIBLE);
        chose_user_layout.setVisibility(View.VISIBLE);
        messagesListView.setVisibility(View.VISIBLE);
        messagesListView.setSelection(message_adapter.getCount() - 1);

        nameHolder.setText(user.getName());
        // Follows the cached messages with a server fetch of the first page.
        getOne2OneMessages();

    }

    /**
     * Does nothing when no recipient is chosen; otherwise builds the first page URL for that user.
     */
    public void getOne2OneMessages() {
        if (user_tosend != null) {
            firstPage = GBChatApiRequestUtils
                    .getOneToOneFirstPageUrl(user_tosend.getUserId());
            getOne2OneMessages(firstPage);
        }
    }

    public void cancelUser(View v) {
        // Clears the recipient and any typed text, so sendChatMessage opens the detail screen with
        // no user only if called before a new choice.
        user_tosend = null;
        chatText.setText("");
        searchText.setVisibility(View.VISIBLE);
        usersListView.setVisibility(View.VISIBLE);

        postBar.setVisibility(View.GONE);
        // Resets any horizontal offset before hiding, so the recipient bar reappears in place on
        // the next choice.
        chose_user_layout.animate().translationX(0);
        chose_user_layout.setVisibility(View.GONE);
        messagesListView.setVisibility(View.GONE);
        nameHolder.setText("");
        nameHolder.requestFocus();
    }

    @Override
    public void onSearchRequestFailed() {
        // Frees the search slot, but the pending keyword is not relaunched until the next text
        // change.
        currentTextSearched = "";
        if (GBChatApiManager.instance().getChatToken() == null) {
            getNewToken();
        }
    }

    @Override
    public void onSearchRequestSuccess(Map<String, GBUserChat> usersMap) {
        // Must be read before currentTextSearched is cleared; an empty value marks this as the
        // all-users search.
        boolean emptyKeywordSearch = !Utils.isStringValid(currentTextSearched);
        currentTextSearched = "";
        usersList = new ArrayList<GBUserChat>();
        // Users appear in the map's iteration order.
        for (Map.Entry<String, GBUserChat> entry : usersMap.entrySet()) {
            usersList.add(entry.getValue());
        }

        usersList = remove_blocked(usersList);
        if (emptyKeywordSearch) {
            // Only the all-users result becomes the list restored when the search box is emptied.
            originalUsersList = usersList;
        }

        adapter.updateListItems(usersList);
        // Sends any keyword typed while this search was running.
        launchSearchWithPendingKeyword();
    }

    private void launchSearchWithPendingKeyword() {
        if (Utils.isStringValid(pendingTextSearch)) {
            // Keeps at most one keyword search outstanding; a newer keyword waits in
            // pendingTextSearch, replacing older waiting ones.
            if (!Utils.isStringValid(currentTextSearched)) {
                currentTextSearched = pendingTextSearch;
                pendingTextSearch = "";
                GBChatApiManager.instance().searchChatUsersListAsync(currentTextSearched, ChatNewMessageActivity.this);
            }
        }
    }

}
