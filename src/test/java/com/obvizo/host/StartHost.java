package com.obvizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.data.content.DataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host (README): starts the stand-in server, then runs the app's launcher activity
 * on Robolectric, lets it settle, follows the activities it starts, prints each screen as text (the shown
 * views: class, id name, text or else content description, indented) and saves it as a PNG; then performs
 * the taps given as arguments (a view's text, content description or id name, "back", or "enter": the Enter
 * key on the focused field; several in one argument are separated by ';'; "name=text" types the text into
 * the field that name finds; a view that no list or page shows yet is scrolled to, as a user does),
 * printing the screen after each. Phone opens a link given to the start command instead of the launcher, hands
 * pushes to the app and taps its notifications. Device gives the host a camera ("camera=TEXT" shows the shown
 * code scanner TEXT as a QR code) and a gallery answering picture picks. MediaHost answers the app's media
 * browser with its MusicService.
 */
public final class StartHost {

    private static final String TAPS = "standin.host.taps";

    private StartHost() {
    }

    /**
     * Each argument may hold several taps separated by ';'. Pieces are trimmed, and blank pieces
     * are dropped, so "a; ;b" gives the two taps "a" and "b".
     */
    public static void main(String[] args) {
        List<String> taps = new ArrayList<>();
        for (String arg : args) {
            for (String tap : arg.split(";")) {
                if (!tap.trim().isEmpty()) {
                    taps.add(tap.trim());
                }
            }
        }
        // Robolectric runs the host in its own class loader: the taps travel as a system property
        System.setProperty(TAPS, String.join("\n", taps));
        // The taps are joined by newlines here and split on them again in Screen.run. The server
        // is up before the sandbox starts, so the app's first requests get answers.
        StandInServer.start();
        StandInServer.useSettings(System.getProperty("standin.settings", "app.json"));
        // JUnitCore runs Screen so that RobolectricTestRunner builds the sandbox; a tap that
        // throws shows up here as a failure.
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start host failed: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        StandInServer.stop();
        // The exit status is 0 only when the run passed, so a caller can tell a broken run from a
        // finished one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The first shown view of that type in the view or inside it, or null. */
    static <T extends View> T firstShown(View view, Class<T> type) {
        // A hidden view hides its whole subtree, so the search stops there. The view itself is
        // checked before its children, depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstShown(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The host's work, inside Robolectric's sandbox (with native graphics, to draw the screens). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {RealTimeAudioTrack.class, WebPages.PageShadow.class, Device.Images.class})
    public static class Screen {

        @Test
        public void run() throws Exception {
            String taps = System.getProperty(TAPS, "");
            // "".split("\n") gives one empty string, which would be tapped as "", so an empty
            // property is checked first.
            new Driver().run(taps.isEmpty() ? new ArrayList<>() : Arrays.asList(taps.split("\n")));
        }
    }

    /**
     * Tracks whether the host has already stopped this activity, so that pause and stop are not
     * driven twice.
     */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        boolean stopped;

        Shown(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final class Driver {
        /** Longest wait for a screen to settle, in real time. */
        private static final long SETTLE_LIMIT_MS = 30_000;

        private final Application app = RuntimeEnvironment.getApplication();
        private final HostClock clock = new HostClock();
        private final List<Shown> stack = new ArrayList<>();
        private final Phone phone = new Phone(app);
        private int screens;
        private int toasts;
        private int requestsSeen;

        void run(List<String> taps) throws Exception {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest declares no MAIN/LAUNCHER activity");
            }
            // When the manifest declares several launcher activities, the first one found is used.
            ActivityInfo info = found.get(0).activityInfo;
            launcher.setClassName(info.packageName, info.name);
            // The media browser and the device are ready before the first activity is created.
            MediaHost.bind();
            Device.setUp(app);
            Intent link = phone.link();
            open(link != null ? link : launcher);
            settle();
            print();
            for (String tap : taps) {
                System.out.println("> " + tap);
                // "back" and "enter" match in any case and come before every other form, so a view
                // labelled "Back" can't be tapped by that word. "camera=" is checked before the
                // general "=", so it is never typed into a field.
                if (tap.equalsIgnoreCase("back")) {
                    back();
                } else if (tap.equalsIgnoreCase("enter")) {
                    enter();
                } else if (phone.handles(tap)) {
                    phone.perform(tap);
                } else if (tap.startsWith("camera=")) {
                    if (!Device.showCode(roots(), tap.substring("camera=".length()))) {
                        System.out.println("(no code scanner shown for \"" + tap + "\")");
                    }
                } else if (tap.contains("=")) {
                    // The tap splits at its first '=': "a=b=c" types "b=c" into the field a finds.
                    if (!type(tap.substring(0, tap.indexOf('=')), tap.substring(tap.indexOf('=') + 1))) {
                        System.out.println("(no field to type in for \"" + tap + "\")");
                    }
                } else if (!tap(tap)) {
                    System.out.println("(nothing to tap for \"" + tap + "\")");
                }
                // Every tap settles and prints, even one that found nothing.
                settle();
                print();
            }
        }

        // ---- activities ----

        private Shown top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }

        private void open(Intent intent) throws ClassNotFoundException {
            // The intent must name its component; followStarted gives implicit intents for this
            // app a class first.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Shown below = top();
            // As on Android, the covered activity pauses before the new one is created and stops
            // only after it is set up. The check is repeated because setting up the new activity
            // may finish the one below.
            if (below != null && !below.stopped && !below.activity().isFinishing()) {
                below.controller.pause();
            }
            System.out.println("(start " + type.getName() + ")");
            stack.add(new Shown(Robolectric.buildActivity(type, intent).setup()));
            if (below != null && !below.stopped && !below.activity().isFinishing()) {
                below.controller.stop();
                below.stopped = true;
                if (noHistory(below.activity())) {
                    below.activity().finish(); // as on a phone: covered, a screen the manifest keeps out of the history ends
                }
            }
        }

        private boolean noHistory(Activity activity) {
            try {
                return (app.getPackageManager().getActivityInfo(activity.getComponentName(), 0).flags
                        & ActivityInfo.FLAG_NO_HISTORY) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                // An activity the package manager doesn't know counts as kept in the history.
                return false;
            }
        }

        /** The user's answer to a permission request: every requested permission is granted. */
        private void answerPermissions(Activity activity) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null) {
                return;
            }
            shadowOf(app).grantPermissions(request.requestedPermissions);
            System.out.println("(permissions granted: " + String.join(", ", request.requestedPermissions) + ")");
            // A new int array holds zeros, which is PackageManager.PERMISSION_GRANTED for each
            // permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }

        /** Opens what the app started; intents for other apps are printed, not followed. */
        private boolean followStarted() throws ClassNotFoundException {
            boolean changed = false;
            Intent next;
            // All started intents are drained in one call. The result tells settle whether
            // anything moved, so a started activity never counts as a stable screen.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    ResolveInfo resolved = app.getPackageManager().resolveActivity(next, 0);
                    // Only an implicit intent that resolves inside this app gets a class; others
                    // stay implicit for the checks below.
                    if (resolved != null && app.getPackageName().equals(resolved.activityInfo.packageName)) {
                        next.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
                    }
                }
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) && top() != null) {
                    answerPermissions(top().activity());
                    changed = true;
                    continue;
                }
                if (next.getComponent() == null && top() != null && Device.answer(top().activity(), next)) { // a pick or capture
                    changed = true;
                    continue;
                }
                if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
                    System.out.println("(intent for another app: " + next + ")");
                    continue;
                }
                open(next);
                changed = true;
            }
            return changed;
        }

        /** Ends the activities that finished and brings back the one on top. */
        private void prune() {
            // The loop walks from the top down, so removing an entry doesn't shift the ones not
            // yet seen.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Shown shown = stack.get(i);
                if (shown.activity().isFinishing()) {
                    stack.remove(i);
                    // An activity that was never stopped (the one in front) is paused and stopped
                    // first, so it ends in lifecycle order.
                    if (!shown.stopped) {
                        shown.controller.pause().stop();
                    }
                    shown.controller.destroy();
                }
            }
            Shown top = top();
            // The activity uncovered by the removals is restarted and resumed, as when returning
            // to it on a phone.
            if (top != null && top.stopped) {
                top.controller.restart().resume();
                top.stopped = false;
            }
        }

        /**
         * Runs the main looper and the clock until the screen stays the same and the background work that the app
         * started has ended, following started activities.
         */
        private void settle() throws Exception {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            long deadline = System.currentTimeMillis() + SETTLE_LIMIT_MS;
            String last = null;
            long stableSince = System.currentTimeMillis();
            // After 30 s of real time the screen is taken as it is, settled or not. With no
            // activity left, there is nothing to wait for.
            while (System.currentTimeMillis() < deadline && !stack.isEmpty()) {
                boolean working = backgroundBusy(); // before the looper runs what finished work posted to it
                clock.runFor(main, 100);
                boolean moved = followStarted();
                prune();
                Thread.sleep(20); // background threads (network) get their turn
                // Times are removed from the screen text, so a ticking clock on screen doesn't
                // keep the screen from counting as the same.
                String now = stack.isEmpty() ? "" : HostClock.withoutTimes(screenText());
                if (!moved && now.equals(last)) {
                    // the same screen for 2 s of real time, with no request or task of the app left running
                    long stable = System.currentTimeMillis() - stableSince;
                    Duration nextTask = main.getNextScheduledTaskTime();
                    // A zero time counts as no task. Example: a task due 1.5 s ahead makes waiting
                    // true, so the screen must stay the same for 4 s rather than 2 s.
                    boolean waiting = nextTask.toMillis() > 0
                            && nextTask.toMillis() - android.os.SystemClock.uptimeMillis() < 3_000;
                    if (!working && !backgroundBusy() && ((stable >= 2_000 && !waiting) || stable >= 4_000)) {
                        break;
                    }
                } else {
                    stableSince = System.currentTimeMillis();
                    last = now;
                }
            }
        }

        /** Whether background work that the app started (DataManager's requests, AsyncTasks) runs or waits to run. */
        private static boolean backgroundBusy() throws ReflectiveOperationException {
            // These private fields are read by name; if DataManager renames them, this throws. A
            // null instance means no request has been made yet.
            Field instance = DataManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            Object requests = null;
            if (manager != null) {
                Field executor = DataManager.class.getDeclaredField("mExecutor");
                executor.setAccessible(true);
                requests = executor.get(manager);
            }
            return busy(AsyncTask.THREAD_POOL_EXECUTOR) || busy(requests);
        }

        private static boolean busy(Object executor) {
            // A missing executor, or one that is not a ThreadPoolExecutor, counts as idle.
            if (!(executor instanceof ThreadPoolExecutor)) {
                return false;
            }
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
        }

        private void back() {
            // A shown dialog takes the back press before the activity.
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (top() != null) {
                top().activity().onBackPressed();
            }
        }

        /** The Enter key, pressed and released, on the focused view of the window in front. */
        private void enter() {
            // With no focused view, the key goes to the root of the window in front.
            View root = roots().isEmpty() ? null : roots().get(0);
            View focused = root == null ? null : root.findFocus();
            View target = focused != null ? focused : root;
            if (target != null) {
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
        }

        // ---- the screen ----

        private List<Dialog> dialogs() {
            List<Dialog> shown = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing count. The last one is taken as the dialog in front.
                if (dialog.isShowing()) {
                    shown.add(dialog);
                }
            }
            return shown;
        }

        private Dialog topDialog() {
            List<Dialog> shown = dialogs();
            return shown.isEmpty() ? null : shown.get(shown.size() - 1);
        }

        /** The roots to look in, the one in front first. */
        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            List<Dialog> shown = dialogs();
            // Dialogs come newest first and the activity last, so the window in front is searched
            // first.
            for (int i = shown.size() - 1; i >= 0; i--) {
                roots.add(shown.get(i).getWindow().getDecorView());
            }
            if (top() != null) {
                roots.add(top().activity().getWindow().getDecorView());
            }
            return roots;
        }

        /**
         * This text is both printed and compared by settle. The activity comes first, then each
         * dialog after a marker.
         */
        private String screenText() {
            StringBuilder out = new StringBuilder();
            if (top() != null) {
                dump(top().activity().getWindow().getDecorView(), 0, out);
            }
            for (Dialog dialog : dialogs()) {
                out.append("-- dialog --\n");
                dump(dialog.getWindow().getDecorView(), 0, out);
            }
            return out.toString();
        }

        private static String idName(View view) {
            if (view.getId() == View.NO_ID) {
                return null;
            }
            try {
                // Views whose id has no resource entry (such as generated ids) get no name.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        private static String text(View view) {
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                return text == null ? "" : text.toString();
            }
            return "";
        }

        /** The view's text, or its content description when it shows no text (an icon button). */
        private static String label(View view) {
            String text = text(view);
            CharSequence description = view.getContentDescription();
            // Text wins; the content description is used only when there is no text.
            return text.isEmpty() && description != null ? description.toString() : text;
        }

        private static void dump(View view, int depth, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            String name = view.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full class name is shown
            // instead.
            out.append(name.isEmpty() ? view.getClass().getName() : name);
            String id = idName(view);
            if (id != null) {
                out.append(" #").append(id);
            }
            String text = view instanceof WebView ? WebPages.text((WebView) view) : label(view);
            if (!text.isEmpty()) {
                // Newlines are escaped so each view stays on one line of the dump.
                out.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            out.append('\n');
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    dump(group.getChildAt(i), depth + 1, out);
                }
            }
        }

        private void print() throws Exception {
            String toast = null;
            int count = ShadowToast.shownToastCount();
            // Only a toast newer than the last one printed is shown. When several came since, only
            // the latest is printed.
            if (count > toasts) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("(toast: " + toast + ")");
                toasts = count;
            }
            List<String> notifications = phone.printNotifications();
            printPosted();
            // With no activity left, nothing is saved and the screen number doesn't advance.
            if (top() == null) {
                System.out.println("== no activity left ==");
                return;
            }
            System.out.println("== screen " + screens + ": " + top().activity().getClass().getName() + " ==");
            System.out.print(screenText());
            save(toast, notifications);
            screens++;
        }

        /** Prints what the app sent the stand-in since the last screen, but its GETs: method, path, uploaded files. */
        private void printPosted() {
            List<StandInRequest> received = StandInServer.requests();
            // Math.min keeps the range valid if the server now lists fewer requests than were
            // seen. Example: 3 seen and 5 received prints the 4th and 5th.
            for (StandInRequest request : received.subList(Math.min(requestsSeen, received.size()), received.size())) {
                if (!"GET".equals(request.method())) {
                    List<String> files = new ArrayList<>();
                    for (StandInRequest.Upload upload : request.uploads().values()) {
                        files.add(upload.fileName);
                    }
                    System.out.println("(stand-in received: " + request.method() + " " + request.path()
                            + (files.isEmpty() ? "" : " with " + String.join(", ", files)) + ")");
                }
            }
            requestsSeen = received.size();
        }

        /**
         * Draws the activity and its dialogs (centred) into target/host/screen-N.png, with what a phone shows over
         * them for a moment: the new notifications' heads-up at the top, the toast at the bottom.
         */
        private void save(String toast, List<String> notifications) throws Exception {
            View decor = top().activity().getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero width or height.
            if (decor.getWidth() == 0 || decor.getHeight() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            // A view may change its look while drawn (CircleBandItem picks its background in onDraw):
            // a device draws the next frame with it, so the host draws the screen a second time
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            for (Dialog dialog : dialogs()) {
                View window = dialog.getWindow().getDecorView();
                canvas.save();
                // Example: on a 1080-wide screen, a 900-wide dialog is drawn from x = 90.
                canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            float top = 0;
            for (String notification : notifications) {
                // Notes stack down from the top; each one returns its height plus a gap.
                top += drawNote(canvas, notification, top, true);
            }
            if (toast != null) {
                drawNote(canvas, toast, decor.getHeight(), false);
            }
            File dir = new File(System.getProperty("standin.host.out", "target/host"));
            dir.mkdirs();
            // The number is taken before screens advances, so the first screen is screen-0.png.
            File file = new File(dir, "screen-" + screens + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved " + file.getPath() + ")");
        }

        /** White text on a dark rounded box, below y (or above it); returns the height it takes. */
        private float drawNote(Canvas canvas, String text, float y, boolean below) {
            float density = app.getResources().getDisplayMetrics().density;
            // Example at density 2: the margin is 24 px, the text 28 px, and on a 1080 px canvas
            // the text is 984 px wide. The box is inset one margin on each side and the text one
            // more.
            float margin = 12 * density;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * density);
            int width = (int) (canvas.getWidth() - 4 * margin);
            // Math.max keeps the layout width positive on a canvas narrower than four margins.
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1)).build();
            float height = layout.getHeight() + 2 * margin;
            float boxTop = below ? y + margin : y - margin - height;
            Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
            box.setColor(0xE6303030);
            canvas.drawRoundRect(new RectF(margin, boxTop, canvas.getWidth() - margin, boxTop + height), margin, margin, box);
            canvas.save();
            canvas.translate(2 * margin, boxTop + margin);
            layout.draw(canvas);
            canvas.restore();
            return height + margin;
        }

        // ---- taps ----

        private boolean tap(String target) {
            // When no view matches, a link in a shown web page is tried instead.
            View view = find(target);
            if (view == null) {
                return WebPages.tapLink(roots(), target);
            }
            // Walking up from the match, being a list item wins over being clickable at each
            // level. If no level is either, the match itself is clicked.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                if (v.isClickable() || v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
            return view.performClick();
        }

        /**
         * Types the text into the field that name finds: that edit text, or the first one inside it or,
         * for a label, inside the nearest view around it that holds one.
         */
        private boolean type(String name, String text) {
            EditText field = null;
            // The walk goes up from the found view until some level holds a shown EditText; a name
            // that finds nothing types nothing.
            for (View v = find(name); v != null && field == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                field = firstShown(v, EditText.class);
            }
            if (field == null) {
                return false;
            }
            // Focus goes to the field first, so a later "enter" reaches this field.
            field.requestFocus();
            field.setText(text);
            return true;
        }


        /**
         * By exact text, then id name, then text without case, then text containing it; when nothing shown
         * matches, the lists and pages of the window in front are scrolled down a page at a time until it shows.
         */
        private View find(String target) {
            View found = findShown(target);
            if (found != null) {
                return found;
            }
            List<View> scrollables = new ArrayList<>();
            if (!roots().isEmpty()) {
                // Only the window in front is scrolled.
                scrollables(roots().get(0), scrollables);
            }
            for (View scrollable : scrollables) {
                // The walk stops at 50 pages per scrollable, or once the view is found.
                for (int pages = 0; found == null && pages < 50 && scrollable.canScrollVertically(1); pages++) {
                    // Each step is three quarters of the view's height, so a row cut at the edge
                    // shows whole on the next page. Example: 1600 px high gives 1200 px steps.
                    int page = scrollable.getHeight() * 3 / 4;
                    // A list moves its rows through scrollListBy; other views move their scroll
                    // offset.
                    if (scrollable instanceof AbsListView) {
                        ((AbsListView) scrollable).scrollListBy(page);
                    } else {
                        scrollable.scrollBy(0, page);
                    }
                    // Running the looper lets the newly shown rows lay out before searching again.
                    clock.runFor(shadowOf(Looper.getMainLooper()), 100);
                    found = findShown(target);
                    if (found != null) {
                        System.out.println("(scrolled to \"" + target + "\")");
                    }
                }
            }
            return found;
        }

        private static void scrollables(View view, List<View> out) {
            if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
                return;
            }
            // Outer scrollables come before the ones nested in them.
            if (view.canScrollVertically(1)) {
                out.add(view);
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollables(group.getChildAt(i), out);
            }
        }

        private View findShown(String target) {
            String lower = target.toLowerCase(Locale.ROOT);
            // Each pass covers every root before the next looser pass, so an exact match behind a
            // dialog beats a partial match inside it.
            for (int pass = 0; pass < 4; pass++) {
                for (View root : roots()) {
                    View found = find(root, target, lower, pass);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static View find(View view, String target, String lower, int pass) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            String text = label(view);
            boolean match;
            switch (pass) {
                case 0: match = text.equals(target); break;
                case 1: match = target.equals(idName(view)); break;
                case 2: match = text.equalsIgnoreCase(target); break;
                default: match = text.toLowerCase(Locale.ROOT).contains(lower); break;
            }
            if (match) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), target, lower, pass);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
