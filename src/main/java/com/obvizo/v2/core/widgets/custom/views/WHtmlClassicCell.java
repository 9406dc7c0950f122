/*
 * Shows a widget whose content is a custom web view, inflated into the inherited mContent
 * container by every constructor. findViews looks up that view and stores it, and initUI makes its
 * background transparent after the base setup. The adapter's lifecycle callbacks pass resume and
 * pause through to the web view. WCustomUIParameters carries the widget's service string and shape
 * node, both read from WidgetsSettings by widget id.
 */
package com.obvizo.v2.core.widgets.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WHtmlClassicCell extends WidgetCommonCell implements GBBaseRecyclerAdapter.OnActivityLifecycleMethod {
    private final static int ID = R.layout.widget_custom_cell;

    private WidgetHtmlWebview mWebview;

    public WHtmlClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens right after the super call in each constructor, so the layout's
        // children exist inside mContent once construction ends.
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WHtmlClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WHtmlClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WidgetHtmlWebview getWebView() {
        return mWebview;
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // A transparent background lets whatever the cell draws behind the web view show through.
        mWebview.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override protected void findViews() {
        // This is the only place mWebview is assigned, so it stays null until this override runs.
        mWebview = (WidgetHtmlWebview) findViewById(R.id.widget_custom_webview);
    }

    /**
     * generateWidgetParameters fills the base fields through super first, then adds the two custom
     * fields and returns this, so it can be chained directly after construction.
     */
    public static class WCustomUIParameters extends WidgetCommonBaseUIParameters {
        public String mService;
        public JsonNode mShapeObject;

        @Override
        public WCustomUIParameters generateWidgetParameters(String containerSectionId, String widgetId) {
            super.generateWidgetParameters(containerSectionId, widgetId);

            mService = WidgetsSettings.getGbsettingsWidgetsService(widgetId);
            mShapeObject = WidgetsSettings.getGbsettingsWidgetsShapeNodeNoDefault(widgetId);

            return this;
        }
    }

    @Override
    public void onActivityMethodCalled(GBBaseRecyclerAdapter.ActivityLifeCycleMethod method, Bundle bundle) {
        // Lifecycle events can arrive before the web view has been found, so they are ignored in
        // that case.
        if (mWebview == null) {
            return;
        }
        // Only resume and pause reach the web view, and every other lifecycle method falls through
        // to the no-op default.
        switch (method) {
            case ONRESUME:
                mWebview.onResume();
                break;

            case ONPAUSE:
                mWebview.onPause();
                break;

            default:
                break;
        }
    }
}
