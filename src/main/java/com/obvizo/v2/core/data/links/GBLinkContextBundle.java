/*
 * Carries a link string together with where it came from: a weakly held Context, an optional
 * section id, a GBLinkScheme and four boolean origin flags that all start false. The private
 * constructor is reached through the nested Builder, which the four factory methods use, each
 * turning on one origin flag. Public setters let later code change the flags, section id and
 * scheme after creation.
 */
package com.obvizo.v2.core.data.links;

import android.content.Context;

import java.lang.ref.WeakReference;

public class GBLinkContextBundle {

    private GBLinkScheme                    gbLinkScheme;
    /**
     * Held weakly so the bundle does not keep the Context from being garbage collected; getContext
     * returns null once the Context is gone.
     */
    private WeakReference<Context>          contextRef;

    private String                          originalLink;
    private String                          sectionId;

    private boolean                         isFromBrowsingMode          = false;
    private boolean                         isFromSection               = false;
    private boolean                         isFromWebview               = false;
    private boolean                         isFromOtherApp              = false;

    /**
     * The link is stored exactly as given, so a null link stays null, and the context is wrapped
     * in the weak reference at once.
     */
    private GBLinkContextBundle(Context context, String link) {
        this.originalLink = "";
        this.contextRef = new WeakReference<>(context);
        this.originalLink = link;
    }

    public boolean isFromBrowsingMode() {
        return isFromBrowsingMode;
    }

    public void setFromBrowsingMode(boolean fromBrowsingMode) {
        isFromBrowsingMode = fromBrowsingMode;
    }

    public void setFromSection(boolean fromSection) {
        isFromSection = fromSection;
    }

    /**
     * Returns the webview flag, which createWebviewContext sets to true.
     */
    public boolean isFromDetail() {
        return isFromWebview;
    }

    public void setFromWebview(boolean fromWebview) {
        isFromWebview = fromWebview;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * The constructor always sets contextRef and no setter replaces it, so a null result here
     * means the referenced Context has been collected.
     */
    public Context getContext() {
        if (contextRef != null)
            return contextRef.get();
        return null;
    }

    public String getOriginalLink() {
        return originalLink;
    }

    public GBLinkScheme getGbLinkScheme() {
        return gbLinkScheme;
    }

    public void setGbLinkScheme(GBLinkScheme gbLinkScheme) {
        this.gbLinkScheme = gbLinkScheme;
    }

    public boolean isFromOtherApp() {
        return isFromOtherApp;
    }

    public void setFromOtherApp(boolean fromOtherApp) {
        isFromOtherApp = fromOtherApp;
    }

    // region Builder
    public static class Builder {

        /**
         * Every builder setter writes straight into this single instance, and build returns the
         * same object rather than a copy, so calling setters on the builder after build still
         * changes the returned bundle.
         */
        protected GBLinkContextBundle itemBuilt;

        public Builder(Context context, String link) {
            itemBuilt = new GBLinkContextBundle(context, link);
        }

        public Builder setFromSection(boolean newFromSection) {
            itemBuilt.setFromSection(newFromSection);
            return this;
        }

        public Builder setFromWebview(boolean newFromWebview) {
            itemBuilt.setFromWebview(newFromWebview);
            return this;
        }

        public Builder setFromOtherApp(boolean fromOtherApp) {
            itemBuilt.setFromOtherApp(fromOtherApp);
            return this;
        }

        public Builder setFromBrowsingMode(boolean newFromBrowsingMode) {
            itemBuilt.setFromBrowsingMode(newFromBrowsingMode);
            return this;
        }

        public Builder setCurrentSectionId(String sectionId) {
            itemBuilt.setSectionId(sectionId);
            return this;
        }

        public GBLinkContextBundle build() {
            return itemBuilt;
        }

    }
    // endregion

    // Creation Helpers
    public static GBLinkContextBundle createWebviewContext(Context context, String link, String currentSectionId) {
        // Webview and section contexts carry the current section id, which may be null, as when
        // the navigation controller passes null for item and URL links; browsing-mode contexts
        // leave it unset.
        GBLinkContextBundle contextBundle = new Builder(context, link)
                .setFromWebview(true)
                .setCurrentSectionId(currentSectionId)
                .build();
        return contextBundle;
    }

    public static GBLinkContextBundle createSectionContext(Context context, String link, String currentSectionId) {
        GBLinkContextBundle contextBundle = new Builder(context, link)
                .setFromSection(true)
                .setCurrentSectionId(currentSectionId)
                .build();
        return contextBundle;
    }

    public static GBLinkContextBundle createBrowsingModeContext(Context context, String link) {
        GBLinkContextBundle contextBundle = new Builder(context, link)
                .setFromBrowsingMode(true)
                .build();
        return contextBundle;
    }

    /**
     * Only the other-app flag is set here, so the section id stays null and every other origin
     * flag stays false.
     */
    public static GBLinkContextBundle createExternContext(Context context, String link) {
        GBLinkContextBundle contextBundle = new Builder(context, link)
                .setFromOtherApp(true)
                .build();
        return contextBundle;
    }

}
