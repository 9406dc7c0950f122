/*
 * Builds the comment form inside the navbar activity's content and sends it off the main thread.
 * onCreate reads the post url, item id and title from the intent extras and styles the three
 * fields and the button from the section settings. postComment checks the fields, posts them with
 * GBNetworkManager in an AsyncTask, then either closes the screen or shows the server's message.
 * onBackPressed is also the close path after a successful post, so both ways out leave with the
 * same slide-down animation.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a comment on an item: name, mail and text fields of the section's comments settings, posted to the
 * item's comment post url (form fields item_id, author, email, content). A comment without text or name is
 * refused before sending; a sent one closes the screen with RESULT_OK so that the list reloads.
 */
public class CommentPostActivity extends GBNavbarActivity {

    private String mPostCommentUrl;
    private String mItemId;
    private GBTextField mAuthorField;
    private GBTextField mMailField;
    private GBTextField mCommentField;
    private GBButton mPostButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry these extras; postCommentUrl and itemId are used unchanged when
        // the comment is posted.
        mPostCommentUrl = bundle.getString("postCommentUrl");
        mItemId = bundle.getString("itemId");

        getLayoutInflater().inflate(R.layout.comment_post_activity, mContent, true);
        // Falls back to the localized comments title when no itemTitle extra is given.
        mNavBar.setTitle(bundle.getString("itemTitle", Languages.getCommentsTitle()), true);
        mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Top padding equal to the navbar height makes the form start below the navbar instead of
        // under it.
        findViewById(R.id.comment_post_container).setPadding(0, mNavBar.getNavBarHeight(), 0, 0);

        mAuthorField = findViewById(R.id.comment_post_author);
        mAuthorField.setGBSettingsField(Settings.getGbsettingsSectionsDetailCommentsAuthorField(mSectionId));
        mAuthorField.setHint(Languages.getAuthor());
        mMailField = findViewById(R.id.comment_post_mail);
        mMailField.setGBSettingsField(Settings.getGbsettingsSectionsDetailCommentsMailField(mSectionId));
        mMailField.setHint(Languages.getEmail());
        mCommentField = findViewById(R.id.comment_post_text);
        mCommentField.setGBSettingsField(Settings.getGbsettingsSectionsDetailCommentsCommentField(mSectionId));
        mCommentField.setHint(Languages.getYourMessage());

        TextView terms = findViewById(R.id.comment_post_terms);
        // The terms text carries links to the terms of service and privacy pages;
        // LinkMovementMethod is what makes those spans clickable.
        terms.setText(Utils.getSpannableTerms(Languages.getCommentTerms(), Languages.getCommentTOS(), Languages.getCommentPrivacy()));
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        mPostButton = findViewById(R.id.comment_post_button);
        GBButtonGlobalStyleHelper.startHelperButton(mPostButton).styleButtonWithLevel(1, Settings.getGbsettingsSectionsCommentsPostButton(mSectionId));
        mPostButton.setText(Languages.getEnvoyer());
        mPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
    }

    private void postComment() {
        // Values are trimmed first, so a name made only of spaces counts as empty.
        final String author = mAuthorField.getText().trim();
        final String content = mCommentField.getText().trim();
        // The mail is optional: only the name and the text are checked.
        if (!Utils.isStringValid(author) || !Utils.isStringValid(content)) {
            new AlertDialog.Builder(this).setMessage(Languages.getUserDoNeeded()).setPositiveButton(Languages.getOk(), null).show();
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("item_id", mItemId);
        params.put("author", author);
        // An empty mail is still sent, as an empty email field.
        params.put("email", mMailField.getText().trim());
        params.put("content", content);
        // The button stays disabled until the answer comes back, so a double tap cannot post the
        // comment twice.
        mPostButton.setEnabled(false);
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... voids) {
                // Runs off the main thread; params is final so the anonymous task can read it.
                return GBNetworkManager.instance().post(mPostCommentUrl, params);
            }

            @Override
            protected void onPostExecute(HttpResult result) {
                mPostButton.setEnabled(true);
                // Any 2xx status counts as sent.
                if (result.is2XX()) {
                    // The result is set before closing, so the screen that started this one for a
                    // result receives RESULT_OK.
                    setResult(RESULT_OK);
                    onBackPressed();
                } else {
                    String message = null;
                    try {
                        // A missing or non-JSON body throws and is caught here; message then stays
                        // null and the generic error title is shown instead.
                        message = new JSONObject(result.getBody()).optString("message", null);
                    } catch (Exception e) {
                        // no message in the answer
                    }
                    Toast.makeText(CommentPostActivity.this, message != null ? message : Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after finish so it replaces the default transition.
        finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }
}
