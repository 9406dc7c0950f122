/*
 * Robolectric tests for the chat section. A StandInServer answers the chat API and records every
 * request. Each test logs in through SocialTestSupport and then opens either the chat list or a
 * ChatDetailActivity or ChatNewMessageActivity built from an Intent. waitFor polls until the views
 * or the recorded requests reach the expected state. The server starts once for the class and is
 * reset after every test, so the request counts of one test do not include another's. The posted
 * helpers read only the POSTs on the one conversation path that the detail tests target.
 */
package com.obvizo.v2.core.chat;

import static com.obvizo.v2.core.SocialTestSupport.findText;
import static com.obvizo.v2.core.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.SocialTestSupport;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity;
import com.obvizo.v2.core.common.views.textfield.GBTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat section of a logged-in user lists its conversations from the chat API; a
 * conversation shows the received message, and a sent message reaches the server and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListClassicFragmentTest {

    /**
     * Runs once before any test, so every test in the class talks to the same running server.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        // Runs after each test so the next one starts from the server's reset state; postedCount
        // and the request lists rely on this.
        StandInServer.reset();
    }

    @Test
    public void conversationOpensAndSentMessageReachesTheServer() throws InterruptedException {
        // Login comes first: the Authorization header asserted at the end is expected to carry the
        // token that this login leads to.
        SocialTestSupport.loadSettingsAndLogin();
        final Activity host = SocialTestSupport.showSection("chat");
        // Both the contact name and the last received text must appear, which shows that the list
        // has been filled from the server before the row is tapped.
        assertTrue("the conversation with Ana is listed",
                waitFor(() -> findText(host.getWindow().getDecorView(), "Ana Ruiz") != null
                        && findText(host.getWindow().getDecorView(), "are you at the market") != null));

        ((View) findText(host.getWindow().getDecorView(), "Ana Ruiz").getParent().getParent().getParent()).performClick();
        // Under Robolectric the click only records the Intent it started. That Intent is checked
        // here and then passed to buildActivity, so the detail screen gets the same extras the
        // list sent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());

        // setup drives create, start and resume, which starts the conversation load that the next
        // waitFor observes.
        final Activity detail = Robolectric.buildActivity(ChatDetailActivity.class, next).setup().get();
        assertTrue("the received message shows",
                waitFor(() -> findText(detail.getWindow().getDecorView(), "are you at the market") != null));
        ((GBTextField) detail.findViewById(R.id.message_edittext)).setText("Yes, at ten.");
        detail.findViewById(R.id.send_message_button).performClick();

        // Both conditions are awaited together because the text appearing in the view and the POST
        // reaching the server can happen in either order.
        assertTrue("the sent message shows", waitFor(() -> findText(detail.getWindow().getDecorView(), "Yes, at ten.") != null
                && posted() != null));
        // posted returns the first POST on the conversation path. The checks cover the form
        // parameter and the bearer header it carried.
        StandInRequest sent = posted();
        assertEquals("Yes, at ten.", sent.param("message"));
        assertEquals("Bearer chat-12", sent.header("Authorization"));
    }

    @Test
    public void deletingTheOnlyConversationLeavesTheListTakingTaps() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        final Activity host = SocialTestSupport.showSection("chat");
        assertTrue("the conversation with Ana is listed",
                waitFor(() -> findText(host.getWindow().getDecorView(), "Ana Ruiz") != null));

        // The delete control is clicked while exactly one conversation is listed. The test then
        // needs a request under /delete/ and an empty list that is enabled again, so a list left
        // disabled after deletion fails it.
        host.findViewById(R.id.chat_delete_msg).performClick();
        final ListView list = host.findViewById(R.id.list);
        assertTrue("the conversation is deleted on the server", waitFor(() -> !StandInServer.requests("/delete/").isEmpty()));
        assertTrue("the emptied list takes taps again", waitFor(() -> list.getAdapter().getCount() == 0 && list.isEnabled()));
    }

    @Test
    public void clearingTheSearchOfANewMessageShowsTheUsersFirstFoundAgain() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        final Activity host = SocialTestSupport.showSection("chat");
        assertTrue(waitFor(() -> findText(host.getWindow().getDecorView(), "Ana Ruiz") != null));

        // Opened with no user list, the screen searches all users itself
        final Activity picker = Robolectric.buildActivity(ChatNewMessageActivity.class,
                new Intent().putExtra("sectionId", "chat")).setup().get();
        // The picker got no user list in its Intent, so the two users it offers come from its own
        // search on the server.
        final ListView users = picker.findViewById(R.id.chat_list_new_users);
        assertTrue("Ana and Mia are offered", waitFor(() -> users.getAdapter().getCount() == 2));
        GBTextField search = picker.findViewById(R.id.editText_search_user);
        // Typing into the search field filters the offered users down to the one match.
        search.setText("Mia");
        assertTrue("the search finds Mia", waitFor(() -> users.getAdapter().getCount() == 1
                && findText(picker.getWindow().getDecorView(), "Mia Lund") != null));

        search.setText("");
        // The count is read at once, without waitFor. The full list must therefore come back
        // synchronously from the users found first, not from a new server search.
        assertEquals("both users are offered again", 2, users.getAdapter().getCount());
    }

    @Test
    public void textOfANewMessageOpenedWithoutTokenIsSentOnce() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        // flushChatCache empties the chat cache, so the detail screen opens without a token and
        // has to request one.
        GBChatApiManager.instance().flushChatCache();
        // Several token requests are under way when the screen opens; each answer must not send the text again
        Robolectric.buildActivity(ChatDetailActivity.class, new Intent().putExtra("sectionId", "chat")
                .putExtra("userId", "11").putExtra("userName", "Ana Ruiz")
                .putExtra("newMessage", true).putExtra("textNewMessage", "Hello Ana")).setup();
        assertTrue("the text reaches the server", waitFor(() -> posted() != null));

        // The result of waitFor is ignored here. The call only gives any extra POST time to
        // arrive, and the next line then requires that none did.
        waitFor(() -> postedCount() > 1);
        assertEquals("the text is sent once", 1, postedCount());
    }

    @Test
    public void closedConversationLeavesNoThreadBehind() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        // Snapshot of the live threads, so that only threads the screen starts are judged
        // afterwards.
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The screen runs its whole lifecycle in one chain, from setup through pause and stop to
        // destroy.
        Robolectric.buildActivity(ChatDetailActivity.class, new Intent().putExtra("sectionId", "chat")
                .putExtra("userId", "11").putExtra("userName", "Ana Ruiz")).setup().pause().stop().destroy();
        // "pool-" is the name prefix of threads from the default thread factory of
        // java.util.concurrent.Executors. The wait ends once no such thread outside the snapshot
        // is left.
        assertTrue("the screen's refresh thread ends", waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-"))));
    }

    @Test
    public void blockedUsersOfAConversationOpenedWithoutTokenAreNotReadOnTheUiThread() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        GBChatApiManager.instance().flushChatCache();
        // The JDK's HTTP client asks the default proxy selector on the thread that connects
        final List<Thread> readers = new CopyOnWriteArrayList<>();
        // The default selector is saved here and restored in finally, so later tests in the same
        // JVM connect as before.
        final ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only URIs whose path contains /blocked/ are recorded. Every URI still gets a
                // direct connection, so requests keep reaching the local server.
                if (uri.getPath() != null && uri.getPath().contains("/blocked/")) {
                    readers.add(Thread.currentThread());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Robolectric.buildActivity(ChatDetailActivity.class, new Intent().putExtra("sectionId", "chat")
                    .putExtra("userId", "11").putExtra("userName", "Ana Ruiz")).setup();
            assertTrue("the blocked users are read once the token is there", waitFor(() -> !readers.isEmpty()));
            // The main looper's thread is the UI thread; it must not be among the threads that
            // connected.
            assertFalse("the UI thread does not wait for the server", readers.contains(Looper.getMainLooper().getThread()));
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    /**
     * Counts every POST on the conversation path. With no POST it gives zero, just as posted gives
     * null.
     */
    private static long postedCount() {
        return StandInServer.requests("/oneToOne/1001/12/11").stream().filter(r -> "POST".equals(r.method())).count();
    }

    /**
     * Returns the first POST in recorded order, or null when there is none, which the waitFor
     * conditions treat as not yet sent.
     */
    private static StandInRequest posted() {
        for (StandInRequest request : StandInServer.requests("/oneToOne/1001/12/11")) {
            if ("POST".equals(request.method())) {
                return request;
            }
        }
        return null;
    }
}
