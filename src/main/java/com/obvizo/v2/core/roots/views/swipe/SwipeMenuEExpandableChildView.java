/*
 * One indented child section row under an unfolded swipe menu link. The parent fills a UIParams.
 * initUI adds a title view styled from those params, with its text looked up from Settings by
 * section id, and registers this view as its own click listener. A tap opens the section through
 * the hosting AbsRootBrowsingActivity, but only when the row is linkable.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * A child section row under an unfolded swipe menu link: its title, indented; a tap opens the
 * section when it is linkable.
 */
public class SwipeMenuEExpandableChildView extends LinearLayout implements View.OnClickListener {

    /**
     * Values of one child row, filled by the unfolded parent.
     */
    public static class UIParams {
        /**
         * The id used both to look up the title text and to open the section on a tap.
         */
        public String sectionId;
        public String[] targets;
        public GBSettingsFont titleFont;
        public int minimumHeight;
        public int childLevel;
        public int gravity;
        public int leftMargin;
        public int rightMargin;
        public int bottomMargin;
        /**
         * isLinkable gates onClick: a tap on a row that is not linkable does nothing.
         */
        public boolean isExpandable;
        public boolean isLinkable;
        /**
         * The parent element and its params are fixed once in the constructor.
         */
        public final SwipeBrowsingElementClassicLink parentElement;
        public final SwipeBaseElementUIParams parentUIParams;
        private String rootSectionId;

        public UIParams(String sectionId, SwipeBrowsingElementClassicLink parentElement, SwipeBaseElementUIParams parentUIParams) {
            this.sectionId = sectionId;
            this.parentElement = parentElement;
            this.parentUIParams = parentUIParams;
        }

        public void setRootSectionId(String rootSectionId) {
            this.rootSectionId = rootSectionId;
        }
    }

    /**
     * This is set in initUI before the click listener is attached, so onClick never runs with it
     * null.
     */
    private UIParams mParams;

    /**
     * @param parentContainers the children containers of the unfolded rows above this one
     */
    public SwipeMenuEExpandableChildView(Context context, ArrayList<LinearLayout> parentContainers) {
        super(context);
        // The row is vertical, so the title view added in initUI stacks from the top.
        setOrientation(VERTICAL);
    }

    /**
     * Each call adds another title view, so it is meant to run once per view.
     */
    public void initUI(UIParams params, LiveData<Boolean> isMenuElementSelected) {
        mParams = params;
        GBTextView title = new GBTextView(getContext());
        title.setGBSettingsFont(params.titleFont);
        // The text comes from the section settings by id, not from the parent element.
        title.setText(Settings.getGbsettingsSectionsTitle(params.sectionId));
        title.setGravity(params.gravity);
        title.setMinHeight(params.minimumHeight);
        // The margins are applied as padding of the title: left, none on top, right, and bottom.
        title.setPadding(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
        addView(title);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The section opens only if the row is linkable and the context is an
        // AbsRootBrowsingActivity; in any other case the tap is ignored.
        if (mParams.isLinkable && getContext() instanceof AbsRootBrowsingActivity) {
            ((AbsRootBrowsingActivity) getContext()).openSectionId(mParams.sectionId);
        }
    }
}
