/*
 * Shows one settings section's text as a full-screen detail page under a nav bar with a back
 * button. The section's credits-HTML flag decides whether the text appears as styled HTML in a web
 * view or as plain styled text in a scrolling text view. The static startActivity opens the page
 * with lateral forward animations, and finish plays the matching back animations. onCreate reads
 * every margin, color, font and content value from Settings keyed by mSectionId; on the HTML path
 * it calls formatHtml, which fills the placeholders of a raw template. onStart and onStop keep the
 * app-wide GBApplication counter and stats tracking in step, and onResume logs a view each time
 * the page comes back to the front.
 */
package com.obvizo.v2.core.settings.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

public class SettingsDetailClassicActivity extends GBNavbarActivity {
    
    /**
     * Callers pass the section id as the "sectionId" extra; the transition is overridden right
     * after startActivity so it applies to this launch.
     */
    public static void startActivity(Activity activity, String sectionId) {
        Intent i = new Intent(activity, SettingsDetailClassicActivity.class);
        i.putExtra("sectionId", sectionId);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Inflates the layout into mContent, so it must run after super.onCreate and before every
        // findViewById below, which would otherwise find nothing.
        getLayoutInflater().inflate(R.layout.settings_detail_classic_activity, mContent, true);
        CommonNavbarButton bButton = CommonNavbarButton.createBackButton(this, mSectionId);
        // The back button only calls finish, which goes through the overridden finish below and so
        // plays the back animation.
        mNavBar.addLeftButton(bButton, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Margins
        int leftPadding     = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // These margins are read with the flag true and become the container's padding, while
        // formatHtml reads the same four values with false for its CSS.
        int topPadding      = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int rightPadding    = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int bottomPadding   = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        FrameLayout container   = (FrameLayout)findViewById(R.id.settings_detail_classic_container);
        container.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        
        // Web view
        ObservableWebView webview = (ObservableWebView)findViewById(R.id.settings_detail_classic_webview);
        RelativeLayout.LayoutParams webLayoutParams = (RelativeLayout.LayoutParams)webview.getLayoutParams();
        // The web view and the scroll view both get a top margin equal to the nav bar height, so
        // their content starts below the bar.
        webLayoutParams.topMargin = mNavBar.getNavBarHeight();
        webview.setLayoutParams(webLayoutParams);
        // Scroll view (for non html content)
        TextView contentTextView    = (TextView)findViewById(R.id.settings_detail_classic_textview);
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams)findViewById(R.id.settings_detail_classic_scrollview).getLayoutParams();
        scrollLayoutParams.topMargin = mNavBar.getNavBarHeight();
        findViewById(R.id.settings_detail_classic_scrollview).setLayoutParams(scrollLayoutParams);
        
        // For right-to-left sections only the text view's gravity changes here; the HTML path gets
        // its right alignment from the CSS built in formatHtml.
        if (Settings.getGbsettingsSectionsIsrtl(mSectionId)) {
            contentTextView.setGravity(Gravity.RIGHT);
        }
        
        // If HTML
        if (Settings.getGbsettingsSectionsCreditshtml(mSectionId) == 1) {
            final String formattedHtml = formatHtml();
            findViewById(R.id.settings_detail_classic_scrollview).setVisibility(View.GONE);
            GBLog.bigString("html", new StringBuilder(formattedHtml));
            
            webview.setWebChromeClient(new CustomWebChromeClient());
            CustomWebViewClient client = new CustomWebViewClient() {
                @Override
                protected String[] getJavascriptInterfaceNames() {
                    // Returns the same name the interface is registered under further down, so the
                    // two strings must change together.
                    return new String[]{"VideoHTML5"};
                }
                
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the web view from navigating, so every link the page
                    // follows opens in the default browser instead, passed this section id.
                    IntentUtils.startDefaultBrowser(SettingsDetailClassicActivity.this, url, mSectionId);
                    return true;
                }
                
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            };
            webview.setWebViewClient(client);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setAllowFileAccess(true);
            
            // Exposes an HTML5VideoInterface to page scripts under the name VideoHTML5; page
            // scripts can reach it only because JavaScript was enabled above.
            webview.addJavascriptInterface(new HTML5VideoInterface(this, mSectionId), "VideoHTML5");

            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Relative links and image paths in the content resolve against the app base URL; the
            // data is declared as UTF-8 text/html.
            webview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formattedHtml, "text/html", "UTF-8", null);
            // ARGB with alpha 1 out of 255, so the page background is almost fully transparent and
            // what lies behind the web view shows through.
            webview.setBackgroundColor(0x01000000);
            webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        else {
            // Showing content of non-HTML setting and getting the format of the text
            webview.setVisibility(View.GONE);
            // The text view shows the raw credits content, with the same color, font type and size
            // that the HTML path turns into CSS.
            contentTextView.setText(Settings.getGbsettingsSectionsCreditscontent(mSectionId));
            contentTextView.setTextColor(Settings.getGbsettingsSectionsTextfontColor(mSectionId));
            contentTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontFonttype(mSectionId)));
            contentTextView.setTextSize(Settings.getGbsettingsSectionsTextfontSize(mSectionId));
        }
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }
    
    @Override
    public void onStart(){
        // The counter goes up before the stats checks, and tracking is started only if
        // StatsManager is not already tracking, so arriving from another tracked page does not
        // restart it.
        GBApplication.incrementCounter();
        if(! StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }
    
    @Override
    public void onStop(){
        GBApplication.decrementCounter();
        // Android runs the next activity's onStart before this one's onStop, so moving between two
        // activities that count this way takes the counter from 1 to 2 and back to 1 rather than
        // through 0; tracking stops only when GBApplication reports 0.
        if(GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a browser opened by a link records another
        // page view and another "Did Appear" event.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        StatsManager.getInstance().trackEvent("settings_detail_view", "Did Appear", "Credits");
        FacebookManager.getInstance().activateInstallTracker(this);
    }
    
    /** Format html with all the style tags needed */
    private String formatHtml() {
        // The CSS margins are read with the flag false, unlike the values read with true that pad
        // the container in onCreate.
        int topPadding      = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        int bottomPadding   = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        int leftPadding     = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        int rightPadding    = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
        
        String content = Settings.getGbsettingsSectionsCreditscontent(mSectionId);
        
        // format images to fit the screen size
        content = content.replaceAll("<img ","<img max-width=\"100%\" height=auto ");
        // format iframes to fit the screen size
        content = content.replaceAll("<iframe ","<iframe max-width=\"100%\" height=auto ");
        // format new lines
        content = Utils.formatNewLinesInContent(content);
        
        String html = DataManager.instance().getStringFromResources(R.raw.settings_credits_html);
        // Yields "width=device-width user-scalable=no, initial-scale=1, maximum-scale=1,
        // minimum-scale=1", which fixes the page to the device width with zoom turned off.
        html = html.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1","device-width"));
        // Pattern.quote is needed because brackets are regex syntax: unquoted, "[MARGINLEFT]"
        // would be a character class matching any single one of its letters. Each margin becomes a
        // pixel value, so 12 becomes "12px", while the four paddings are fixed at "0px".
        html = html.replaceAll(java.util.regex.Pattern.quote("[MARGINLEFT]"), leftPadding+"px" );
        html = html.replaceAll(java.util.regex.Pattern.quote("[MARGINRIGHT]"), rightPadding+"px");
        html = html.replaceAll(java.util.regex.Pattern.quote("[MARGINTOP]"), topPadding+"px");
        html = html.replaceAll(java.util.regex.Pattern.quote("[MARGINBOTTOM]"), bottomPadding+"px");
        html = html.replaceAll(java.util.regex.Pattern.quote("[PADDINGLEFT]"), "0px");
        html = html.replaceAll(java.util.regex.Pattern.quote("[PADDINGRIGHT]"), "0px");
        html = html.replaceAll(java.util.regex.Pattern.quote("[PADDINGTOP]"), "0px");
        html = html.replaceAll(java.util.regex.Pattern.quote("[PADDINGBOTTOM]"), "0px");
        
        String fonttype = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
        int textColor  = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
        float fontSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);
        String csstextfonts = Utils.fontCss(fonttype,fontSize, textColor);

        // right-align the text in rtl mode
        if (Settings.getGbsettingsSectionsIsrtl(mSectionId)) {
            // In RTL mode the font CSS is built again with a "right" argument, replacing the value
            // built just above.
            csstextfonts = Utils.fontCss(fonttype,fontSize, textColor, "right");
        }
        html = html.replace("[FONT-FACE]", String.format("%s", Utils.fontFaceCss(fonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)))));
        html = html.replaceAll(java.util.regex.Pattern.quote("[TEXTFONT]"), csstextfonts );
        
        // The list background color and its opacity are merged into one color int by
        // UiUtils.addOpacity before being written as a CSS color.
        int backgroundcolor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
        html = html.replaceAll(java.util.regex.Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(backgroundcolor));
        
        int bordercolor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
        html = html.replaceAll(java.util.regex.Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(bordercolor) );
        html = html.replaceAll(java.util.regex.Pattern.quote("[BORDER_WIDTH]"), "1px");
        
        // With global margins disabled the placeholder is removed entirely; otherwise it becomes
        // "0 !important".
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            html = html.replaceAll(java.util.regex.Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            html = html.replaceAll(java.util.regex.Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }
        // The content goes in last, so bracketed text inside it that looks like a placeholder is
        // left as written; the literal replace also keeps any $ or \ in the content as plain
        // characters.
        html = html.replace("[CONTENT]", content);
        return html;
    }
    
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the back lateral animation takes the place of the default
        // transition for closing this page.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
    
}
