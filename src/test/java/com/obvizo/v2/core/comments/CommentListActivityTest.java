/*
 * Opens the comment list of the section's first article, then drives CommentPostActivity from it.
 * A written comment must be POSTed to the article's comments path and show once the list receives
 * the result. A comment with no text must be stopped by an alert before any request. The @Before
 * method does the shared setup and leaves the list activity in mList for both tests.
 */
package com.obvizo.v2.core.comments;

import static com.obvizo.v2.core.SocialTestSupport.findText;
import static com.obvizo.v2.core.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.SocialTestSupport;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBArticle;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An article's comments are listed from its commentsUrl; a comment written in the post screen
 * reaches its commentsPostUrl and shows in the list; a comment without text is refused before sending.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    /**
     * Holds the comment list built in setup, already showing the article's existing comment; both
     * tests open the post screen from it.
     */
    private Activity mList;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void openFirstArticleComments() throws InterruptedException {
        SocialTestSupport.loadSettings();
        // getItems answers through a listener, so the first article is handed over in an
        // AtomicReference and the test waits until it is set. If itemsNotRetrieved is called
        // instead, the reference stays null and the wait's assertion fails.
        final AtomicReference<GBArticle> article = new AtomicReference<>();
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
                article.set((GBArticle) itemsContainer.items.get(0));
            }

            @Override
            public void itemsNotRetrieved() {
            }
        }, "articles", -1, false);
        assertTrue(waitFor(() -> article.get() != null));
        AppCompatActivity detail = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // startActivity only records an intent on the hosting activity, carrying both URLs, the id
        // and the title. The list is then built from that intent.
        CommentListActivity.startActivity(detail, "articles", article.get().getCommentsUrl(), article.get().getCommentsPostUrl(),
                article.get().getId(), article.get().getTitle());
        mList = Robolectric.buildActivity(CommentListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue("the article's comment is listed", waitFor(() -> findText(mList.getWindow().getDecorView(), "Great news for the town.") != null));
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    /**
     * Tapping new comment must start CommentPostActivity, and the returned screen is built from
     * that intent.
     */
    private Activity openPostScreen() {
        mList.findViewById(R.id.new_comment_button).performClick();
        Intent post = shadowOf(mList).getNextStartedActivity();
        assertEquals(CommentPostActivity.class.getName(), post.getComponent().getClassName());
        return Robolectric.buildActivity(CommentPostActivity.class, post).setup().get();
    }

    @Test
    public void postedCommentReachesTheServerAndShows() throws InterruptedException {
        Activity post = openPostScreen();
        ((GBTextField) post.findViewById(R.id.comment_post_author)).setText("Tom");
        ((GBTextField) post.findViewById(R.id.comment_post_text)).setText("I will be there.");
        post.findViewById(R.id.comment_post_button).performClick();
        assertTrue("the post screen closes", waitFor(post::isFinishing));

        // The path may also hold other requests, so only a POST is taken; findFirst().get() throws
        // if none was recorded.
        StandInRequest sent = StandInServer.requests("/comments/articles-1").stream()
                .filter(r -> "POST".equals(r.method())).findFirst().get();
        assertEquals("I will be there.", sent.param("content"));
        assertEquals("Tom", sent.param("author"));
        // The post screen sets RESULT_OK, but Robolectric does not deliver it, so the test hands
        // the result to the list's shadow, after which the new comment must appear.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        shadowOf(mList).receiveResult(post.getIntent(), Activity.RESULT_OK, null);
        assertTrue("the new comment shows", waitFor(() -> findText(mList.getWindow().getDecorView(), "I will be there.") != null));
    }

    @Test
    public void emptyCommentIsRefused() throws InterruptedException {
        Activity post = openPostScreen();
        ((GBTextField) post.findViewById(R.id.comment_post_author)).setText("Tom");
        post.findViewById(R.id.comment_post_button).performClick();
        // The wait's result is not asserted; a missing dialog fails at the next line instead.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The alert must show the localized message from Languages, no POST may go out, and the
        // post screen must stay open.
        assertEquals(Languages.getUserDoNeeded(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(StandInServer.requests("/comments/articles-1").stream().noneMatch(r -> "POST".equals(r.method())));
        assertTrue(!post.isFinishing());
    }
}
