/*
 * Shows one HTML widget as a WebView inside a recycler list cell. The adapter calls getViewCell,
 * then initCell, then refreshCell for each bind. refreshCell reads per-widget settings by widget
 * id, sizes the WebView, adds a viewport tag to the stored HTML and optionally strips iframes,
 * then routes link clicks through the app's link handling. A static widget id shared by all
 * instances skips reloading HTML that was already loaded, until resetLastWebviewLoaded clears it.
 */
package com.obvizo.v2.core.widgets.custom.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.custom.views.WHtmlClassicCell;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GBWidgetHtmlClassicIndicator extends WidgetBaseIndicator  {
    private static final String TAG = GBWidgetHtmlClassicIndicator.class.getSimpleName();

    /**
     * Widget id of the last HTML handed to a WebView, shared across all instances; the empty
     * string means nothing is recorded, so the next refresh loads.
     */
    private static String mWidgetIdLastLoad = "";

    public GBWidgetHtmlClassicIndicator(GBWidgetItem gbWidgetItem) {
        super(gbWidgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WHtmlClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
        ((WHtmlClassicCell)holder.itemView).initUI((WHtmlClassicCell.WCustomUIParameters) uiParameters);
    }

    /**
     * Runs on every bind, so settings and the WebViewClient are applied again each time, while
     * loading the page depends on mWidgetIdLastLoad.
     */
    @Override public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int payloads) {
        super.refreshCell(holder, adapter, uiParameters, position, payloads);

        WHtmlClassicCell cell = (WHtmlClassicCell)holder.itemView;
        final WHtmlClassicCell.WCustomUIParameters customUiParameters = (WHtmlClassicCell.WCustomUIParameters)uiParameters;

        manageMargins(cell, customUiParameters);

        // A background shape is applied when a shape object exists, or when there is none but
        // mService is a valid string; otherwise the background is left as it is.
        if (customUiParameters.mShapeObject == null) {
            if (Utils.isStringValid(customUiParameters.mService)) {
                cell.applyWidgetBackgroundShape(customUiParameters);
            }
        } else {
            cell.applyWidgetBackgroundShape(customUiParameters);
        }

        // The stored height is in dp, and values below 1 fall back to 120; for example, a stored 0
        // becomes 120 dp before conversion to pixels.
        int height = WidgetsSettings.getGbsettingsWidgetsHeight(customUiParameters.mWidgetId);
        if(height < 1) {
            height = 120;
        }

        height = UiUtils.convertDpToPixel(height);

        boolean iFrameDisabled = WidgetsSettings.getGbsettingsWidgetsiframeDisabled(customUiParameters.mWidgetId);
        boolean scriptDisabled = WidgetsSettings.getGbsettingsWidgetsScriptDisabled(customUiParameters.mWidgetId);
        boolean scrollEnabled = WidgetsSettings.getGbsettingsWidgetsScrollEnabled(customUiParameters.mWidgetId);
        final WidgetHtmlWebview webView = cell.getWebView();

        // The cast assumes the WebView sits in a RelativeLayout inside the cell; only the height
        // is changed, the other layout rules are kept.
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        vlp.height = height;
        webView.setLayoutParams(vlp);

        webView.setScrollEnabled(scrollEnabled);

        // Plugin access is opened to all methods for this WebView, tied to the section and widget
        // id; -1 is passed as given.
        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);
        PluginWebView.PluginSettings settings = new PluginWebView.PluginSettings(customUiParameters.mSectionId, -1, pluginParams).setWidgetId(customUiParameters.mWidgetId);
        webView.init(settings);

        String html = DataManager.instance().getHTML(WidgetsSettings.getGbsettingsSectionsSectionurl(customUiParameters.mWidgetId));

        // A viewport tag is added only when none is present: it goes after an existing head tag,
        // or into a new head after an html tag, or the whole fragment is wrapped in a new
        // document.
        if(html!=null && !html.contains("<meta name=viewport")) {
            if (html.contains("<head>"))
                html = html.replaceAll("<head>", "<head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>");
            else if (html.contains("<html>"))
                html = html.replaceAll("<html>", "<html> <head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></head>");
            else
                html = "<!DOCTYPE html><html><head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></head>" + html + "</html>";
        }

        // JavaScript follows the widget's script setting, while DOM storage, file and content
        // access and mixed content compatibility are turned on for every widget.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(!scriptDisabled);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebViewClient(new CustomWebViewClient() {

            @Override
            protected String[] getJavascriptInterfaceNames() {
                return new String[] { PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME() };
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.onPageFinish();

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null or empty URLs return true, so the WebView never navigates to them.
                if (url != null && url.length() > 0) {
                    GBLog.d(TAG, "shouldOverrideUrlLoading = " + url);

                    // The checks run in order and the first match wins: the app base URL with a
                    // trailing slash only reloads, then a YouTube id opens the player, then
                    // internal links, then the WebView's own handling.
                    try {
                        // Reload just the webview
                        if (url.contentEquals(GBLinksManager.getAppBaseURL() + "/")) {
                            webView.reload();
                            return true;
                        }

                        String videoId = Utils.getYoutubeIdFromUrl(url);
                        if (videoId != null) {
                            GBLinksManager.openYoutubePlayer(cell.getContext(), videoId, url);
                            return true;
                        }

                        if (GBLinksManager.instance().processInternalLink(url,
                              GBLinkContextBundle.createWebviewContext(cell.getContext(), url, widgetItem.getParentWidgetSectionId())))
                            return true;

                        return webView.interpretUrl(url);
                    } catch (Exception e) {
                        // Any exception is logged and the load is still consumed, so the WebView
                        // stays on the current page.
                        GBLog.w(TAG, e.getMessage());
                        return true;
                    }
                }
                return true;
            }
        });

        // If no HTML is stored, nothing is loaded and the view keeps whatever it last showed.
        if (html != null) {
            if (iFrameDisabled) {
                html = removeIframeFromHtml(html);
            }

            // A refresh with the same widget id as the last load skips loading, so rebinding does
            // not reload the page; a different id loads and records itself.
            if(!mWidgetIdLastLoad.contentEquals(customUiParameters.mWidgetId)) {
                webView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(),
                        html, "text/html", "UTF-8", null);
                mWidgetIdLastLoad = customUiParameters.mWidgetId;
            }
        }
    }

    /**
     * Parameters are built from the container section and this widget's id, the same id later used
     * to look up the settings in refreshCell.
     */
    @Override public WHtmlClassicCell.WCustomUIParameters getUIParameters(String containerSectionId) {
        return new WHtmlClassicCell.WCustomUIParameters().generateWidgetParameters(containerSectionId, getObjectData().getWidgetId());
    }

    private String removeIframeFromHtml(String html) {
        // Lazy matching ends each match at the first closing tag or self-closing end. Without
        // DOTALL, the dot does not cross line breaks, so only iframes written on one line are
        // matched.
        Pattern pattern = Pattern.compile("<iframe .+?((/>)|(</iframe>))");
        Matcher matcher = pattern.matcher(html);

        // Each found text is removed with String.replace, which also removes any identical copies
        // elsewhere in the HTML.
        while (matcher.find()) {
            String group = matcher.group();
            html = html.replace(group, "");
        }

        return html;
    }

    /**
     * Clearing the id makes the next refreshCell load its HTML, whatever widget it shows.
     */
    public static void resetLastWebviewLoaded() {
        mWidgetIdLastLoad = "";
    }
}
