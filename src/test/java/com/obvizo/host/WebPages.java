package com.obvizo.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The start host's web pages: Robolectric's web views draw nothing and run no page, so the host keeps
 * what each web view was given last (PageShadow, on ShadowWebView: the HTML of loadData/loadDataWithBaseURL,
 * or the URL of loadUrl) and prints it as the page's text (its HTML without tags, or the URL); the web view
 * draws that text (so the saved PNG shows it) and is as high as it where its height is not fixed; a tap on a
 * link's text in the page goes to the web view's WebViewClient, as the web engine does.
 */
final class WebPages {

    /**
     * Scripts, styles and the head are dropped with their content, since a reader never sees it.
     * DOTALL lets a block span lines, and the backreference makes each block end at its own
     * closing tag.
     */
    private static final Pattern HIDDEN = Pattern.compile("<(script|style|head)\\b.*?</\\1\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Only px values match. find is called once, so the first body rule with a padding-top wins.
     */
    private static final Pattern BODY_PADDING_TOP = Pattern.compile("\\bbody\\s*\\{[^}]*?padding-top:\\s*(\\d+(?:\\.\\d+)?)px",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
    /**
     * Group 1, 2 or 3 holds the href: double-quoted, single-quoted or bare. Group 4 is the link's
     * inner HTML, matched lazily up to the first closing a tag.
     */
    private static final Pattern LINK = Pattern.compile(
            "<a\\b[^>]*?\\bhref\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))[^>]*>(.*?)</a\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private WebPages() {
    }

    /**
     * Robolectric's web view shadow that also keeps the page the view shows: the HTML of its last
     * loadData/loadDataWithBaseURL (with the URL it is based on) or the URL of its last loadUrl, whichever came
     * last ("javascript:" URLs run a script in the page shown; they do not load another one).
     */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        @RealObject
        private WebView view;
        String html;
        String base;
        String url;

        /**
         * As the engine sizes a page: a web view whose height is not fixed is as high as its page's text (a
         * web view in a scroll view grows with its page); Robolectric's has none.
         */
        @Implementation
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // A fixed height is kept as given. Otherwise the height is top padding + text + 8 dp
            // above and below. For example, at density 2 with padding-top 44px and 300 px of text:
            // 88 + 300 + 32 = 420. AT_MOST caps that at the given size, and no text gives 0.
            if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
                StaticLayout layout = layout(view, text(view), width);
                int page = layout == null ? 0 : top(view) + layout.getHeight() + 2 * padding(view);
                height = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST ? Math.min(height, page) : page;
            }
            // setMeasuredDimension is protected in View, so it is reached through the reflector.
            reflector(ViewReflector.class, view).setMeasuredDimension(width, height);
        }

        /** Draws the page's text, dark on white (Robolectric's web view draws nothing). */
        @Implementation
        protected void onDraw(Canvas canvas) {
            StaticLayout layout = layout(view, text(view), view.getWidth());
            if (layout == null) {
                return;
            }
            // The canvas arrives shifted by the scroll, so the white fill is offset by it to cover
            // the visible frame. The text is not offset, so it scrolls with the page.
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            canvas.drawRect(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(),
                    view.getScrollY() + view.getHeight(), white);
            canvas.save();
            // The text starts 8 dp in and below the page's top padding plus 8 dp, which matches
            // the height onMeasure gives.
            canvas.translate(padding(view), top(view) + padding(view));
            layout.draw(canvas);
            canvas.restore();
        }

        /** Takes the frame its parent gives it, as the engine's web view does (Robolectric's keeps none). */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // @Direct runs View's own setFrame rather than the shadowed one, so this method does
            // not call itself.
            return reflector(ViewReflector.class, view).setFrame(left, top, right, bottom);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            // super runs first so ShadowWebView still records the load.
            super.loadUrl(url, additionalHttpHeaders);
            // A "javascript:" URL leaves the shown page as it is.
            if (url != null && !url.startsWith("javascript:")) {
                show(null, url, url);
            }
        }

        @Implementation
        @Override
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            // Null data shows an empty page rather than falling back to the previous URL. With no
            // base, links resolve as written.
            show(data == null ? "" : data, null, null);
        }

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            show(data == null ? "" : data, baseUrl, null);
        }

        /** Keeps the page loaded last and has the view measured and drawn again with it. */
        private void show(String html, String base, String url) {
            this.html = html;
            this.base = base;
            this.url = url;
            // WebView is a ViewGroup, which skips onDraw by default; without this the page text
            // never shows.
            view.setWillNotDraw(false);
            // The height depends on the text, so a new page needs a new measure.
            view.requestLayout();
        }
    }

    /** View's own methods, for PageShadow. */
    @ForType(View.class)
    interface ViewReflector {
        void setMeasuredDimension(int measuredWidth, int measuredHeight);

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /** The page the web view shows, as its shadow kept it (an empty one without the host's shadow). */
    private static PageShadow page(WebView view) {
        Object shadow = Shadow.extract(view);
        // A plain shadow keeps no page: its fields are null, so its text is "" and it offers no
        // links.
        return shadow instanceof PageShadow ? (PageShadow) shadow : new PageShadow();
    }

    /** The text of the page the web view shows: its HTML without tags, else its URL ("" for about:blank). */
    static String text(WebView view) {
        PageShadow page = page(view);
        // After any load only one of html and url is set; HTML is checked first.
        if (page.html != null) {
            return htmlText(page.html);
        }
        return page.url == null || page.url.equals("about:blank") ? "" : page.url;
    }

    /**
     * HTML as a reader sees it: scripts, styles and the head dropped, tags removed (Html.fromHtml, which
     * decodes the entities), images left out, white space collapsed (paragraphs on lines of their own).
     */
    static String htmlText(String html) {
        // Comments go first, so a commented-out script tag cannot pair with a real closing tag.
        String body = HIDDEN.matcher(COMMENT.matcher(html).replaceAll("")).replaceAll("");
        // fromHtml puts U+FFFC for each image; it becomes a space and is collapsed below.
        String text = Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString().replace('\uFFFC', ' ');
        // The first pattern leaves out newlines so the second can keep one: "a \n\n  b" becomes
        // "a\nb".
        return text.replaceAll("[ \\t\\x0B\\f\\r\\u00A0]+", " ").replaceAll(" ?\\n[\\s]*", "\n").trim();
    }

    /**
     * The page's top padding in px: its body rule's padding-top (CSS px, dp on the device), which the app's
     * pages set to clear the navbar.
     */
    private static int top(WebView view) {
        PageShadow page = page(view);
        Matcher padding = page.html == null ? null : BODY_PADDING_TOP.matcher(page.html);
        if (padding == null || !padding.find()) {
            return 0;
        }
        // CSS px count as dp. For example, 44px at density 2.625 gives 115.5, which rounds to 116.
        return Math.round(Float.parseFloat(padding.group(1)) * view.getResources().getDisplayMetrics().density);
    }

    private static int padding(View view) {
        return Math.round(8 * view.getResources().getDisplayMetrics().density);
    }

    /** The page's text laid out in a web view of that width: 15 sp, dark; null when there is none. */
    private static StaticLayout layout(View view, String text, int width) {
        // No text, or a width that leaves no room inside the 8 dp on each side, gives no layout;
        // callers then measure 0 and draw nothing.
        if (text.isEmpty() || width <= 2 * padding(view)) {
            return null;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF222222);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, view.getResources().getDisplayMetrics()));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width - 2 * padding(view))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
    }

    /** The web views under root that are not hidden. */
    private static List<WebView> shown(View root) {
        List<WebView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<WebView> out) {
        // A hidden view hides its whole subtree, so none of its web views are collected. A web
        // view's own children are never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ---- link taps ----

    /**
     * A tap on a link's text in a page on screen under the roots (the one in front first): the link whose text
     * is target (exactly, else ignoring case) goes to its web view's WebViewClient
     * (shouldOverrideUrlLoading, as the engine asks it); when the client does not take it, the web view
     * loads it. False when no shown page has such a link.
     */
    static boolean tapLink(List<View> roots, String target) {
        // Pass 0 looks for an exact match on every page before pass 1 ignores case, so an exact
        // match behind wins over a case-only match in front.
        for (int pass = 0; pass < 2; pass++) {
            for (View root : roots) {
                for (WebView view : shown(root)) {
                    PageShadow page = page(view);
                    // Web views with no HTML, or not on screen, offer no links.
                    if (page.html == null || !view.getGlobalVisibleRect(new Rect())) {
                        continue;
                    }
                    // Link texts go through htmlText, so nested tags and entities compare as the
                    // page shows them.
                    Matcher link = LINK.matcher(HIDDEN.matcher(page.html).replaceAll(""));
                    while (link.find()) {
                        String text = htmlText(link.group(4));
                        if (pass == 0 ? text.equals(target) : text.equalsIgnoreCase(target)) {
                            String href = link.group(1) != null ? link.group(1)
                                    : link.group(2) != null ? link.group(2) : link.group(3);
                            // The href is HTML-decoded first, so "&amp;" in it reaches the client
                            // as "&".
                            follow(view, resolve(page.base, Html.fromHtml(href, Html.FROM_HTML_MODE_LEGACY).toString()));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static String resolve(String base, String href) {
        try {
            return base == null || base.isEmpty() ? href : URI.create(base).resolve(href.trim()).toString();
        } catch (IllegalArgumentException e) {
            return href;
        }
    }

    private static void follow(WebView view, String url) {
        // Printed so the test output shows each followed link.
        System.out.println("(link in the web page: " + url + ")");
        WebViewClient client = page(view).getWebViewClient();
        // the request form, as the engine calls it: its default asks the client's String form
        if (client != null && client.shouldOverrideUrlLoading(view, new Request(Uri.parse(url)))) {
            // The client took the link, so the page stays.
            return;
        }
        // This goes through PageShadow.loadUrl, so the URL becomes the shown page.
        view.loadUrl(url);
    }

    /** A tap's request for a link of the page's main frame. */
    private static final class Request implements WebResourceRequest {
        private final Uri url;

        Request(Uri url) {
            this.url = url;
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        /**
         * A tap is a user gesture.
         */
        @Override
        public boolean hasGesture() {
            return true;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
