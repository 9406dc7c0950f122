/*
 * Shows a section's HTML page in a plugin WebView and lets that page open other sections.
 * onCreateView fetches the HTML for the section's controller URL, injects a script defining
 * gbGoToSection before the closing body tag, and loads the result against the plugin base URL.
 * Page navigation reaches the nested interface in two ways: the injected function calls it through
 * the JavaScript bridge, and the WebViewClient catches URLs that exactly name a section. The
 * interface then either passes the section to the click-to-call link handler or starts
 * HomeRootActivity with the section id.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.PluginFilesManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NodeListScratchFragment extends SimpleNavbarFragment {

    private static final String TAG = NodeListScratchFragment.class.getSimpleName();

    private String data;
    private PluginWebView webView;
    private NodeScratchJavaScriptInterface mJavaScriptInterface;

    public static NodeListScratchFragment newInstance(String uid) {
        NodeListScratchFragment instance = new NodeListScratchFragment();
        // The uid is stored in the fragment arguments, with -1 passed as the second value.
        instance.createBundle(uid, -1);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.node_from_scratch_fragment, getContentView(), true);

        // The interface is created before the page loads because it is both registered as the
        // bridge and called directly by the URL handler below.
        mJavaScriptInterface = new NodeScratchJavaScriptInterface(getActivity());
        data = DataManager.instance().getHTML(Settings.getGbsettingsSectionsControllerurl(mSectionId));
        if (data != null) {
            // Every "</body>" gets the script. If the HTML has no closing body tag, nothing is
            // injected and calls to gbGoToSection in the page have no target.
            data = data.replaceAll("</body>", getJavascriptForScratchHome() + "</body>");
            GBLog.d(TAG, data);
        }

        webView = (PluginWebView) v.findViewById(R.id.from_scratch_webview);
        // Allow access to all JavaScript interface methods.
        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);
        PluginWebView.PluginSettings pluginSettings = new PluginWebView.PluginSettings(mSectionId, mSubsectionIndex, pluginParams);
        webView.init(pluginSettings);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        // Pushes the page below the navbar. This margin is reset to zero further down when the
        // navbar is translucent.
        lp.topMargin = mNavbar.getNavBarHeight();
        webView.setLayoutParams(lp);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Registered before loading so the injected script can reach the bridge once the page
        // runs.
        webView.addJavascriptInterface(mJavaScriptInterface, NodeScratchJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        // The trailing slash makes relative links in the HTML resolve inside the section's plugin
        // directory.
        webView.loadDataWithBaseURL(PluginFilesManager.getInstance().getPluginsBaseUrl(mSectionId) + "/", data, "text/html", "UTF-8", null);
        webView.setWebViewClient(new CustomWebViewClient() {

            @Override
            protected String[] getJavascriptInterfaceNames() {
                return new String[] { PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), NodeScratchJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME };
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.onPageFinish();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Pattern p = Pattern.compile("(\\d+)");
                Matcher m = p.matcher(url);
                if (m.find()) {
                    String numberInString = m.group(1);
                    if (isRequestFormatCorrect(numberInString, url)) {
                        mJavaScriptInterface.gbGoToSection(numberInString);
                        return true;
                    } else {
                        return webView.interpretUrl(url);
                    }
                } else {
                    return webView.interpretUrl(url);
                }
            }
        });

        if (mNavbar.isNavbarTranslucent()) {
            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
            // A translucent navbar lets the content sit underneath it, so the margin is set back
            // to zero.
            lp2.topMargin = 0;
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        return v;
    }

    @Override
    public void onPause() {
        // The WebView is paused and resumed together with the fragment.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    private boolean isRequestFormatCorrect(String sectionId, String url) {
        // A match counts only when the whole URL equals one of the two forms. Extra characters or
        // a different id send the URL to the plugin WebView instead.
        return url.contentEquals("gbGoToSection('" + sectionId + "')") || url.contentEquals("obvizo://gotosection?id=" + sectionId);
    }

    private String getJavascriptForScratchHome() {
        // Defines a global page function that forwards the id to the bridge object.
        return "<script language=\"javascript\">"
                + "function gbGoToSection(id_section) {" + NodeScratchJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME + ".gbGoToSection(id_section);"
                + "}" + "</script>";
    }

    public static class NodeScratchJavaScriptInterface {

        /**
         * The injected script and the client's interface-name list both depend on this exact name.
         */
        public static final String JAVASCRIPT_INTERFACE_NAME = "AndroidFunction";

        public Activity mActivity;

        NodeScratchJavaScriptInterface(Activity activity) {
            this.mActivity = activity;
        }

        @JavascriptInterface
        public void gbGoToSection(String sectionId) {
            GBLog.d(TAG, "Going to section " + sectionId);

            // Click-to-call sections do not open a screen. Every other type opens HomeRootActivity
            // with a lateral forward animation.
            if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CLICKTO) {
                GBLinksManager.instance().manageClickToCallLink(mActivity, sectionId);
            } else {
                Intent intent = new Intent(mActivity, HomeRootActivity.class);
                intent.putExtra("sectionId", sectionId);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }
}
