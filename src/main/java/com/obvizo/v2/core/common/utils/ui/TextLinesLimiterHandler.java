/*
 * Caps several TextViews of one cell, first each by its own limit and then, after layout, by a
 * shared line budget. build sets every view's own limit with an end ellipsis. If an observed view
 * was given, it then installs a one-shot pre-draw listener that reads each view's laid-out line
 * count and hands out the budget. Without an observed view, only the individual limits apply.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares a number of text lines between the text views of a cell: once the cell is laid out, the
 * views get their lines in the order of their rule's priority (0 first), each up to its own limit,
 * until the cell's maximum is used up.
 */
public class TextLinesLimiterHandler {

    private static class Rule {
        final TextView view;
        final int priority;
        final int maxLines;

        Rule(TextView view, int priority, int maxLines) {
            this.view = view;
            this.priority = priority;
            this.maxLines = maxLines;
        }
    }

    public static class TextLinesLimiterBuilder {

        private View mObservedView;
        private final List<Rule> mRules = new ArrayList<>();
        /**
         * Integer.MAX_VALUE means there is no shared budget, so each view is held only by its own
         * limit.
         */
        private int mMaxLines = Integer.MAX_VALUE;

        public TextLinesLimiterBuilder setObservedView(View view) {
            mObservedView = view;
            return this;
        }

        public TextLinesLimiterBuilder addRule(TextView view, int priority, int maxLines) {
            // A null view is ignored, so callers can pass optional views directly.
            if (view != null) {
                mRules.add(new Rule(view, priority, maxLines));
            }
            return this;
        }

        public TextLinesLimiterBuilder setMaxLines(int maxLines) {
            mMaxLines = maxLines;
            return this;
        }

        public void build() {
            // A sorted copy is used, so later addRule calls cannot change a listener already
            // installed. Equal priorities keep the order they were added in, because
            // Collections.sort is stable.
            final List<Rule> rules = new ArrayList<>(mRules);
            Collections.sort(rules, (a, b) -> Integer.compare(a.priority, b.priority));
            for (Rule rule : rules) {
                rule.view.setMaxLines(rule.maxLines);
                rule.view.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (mObservedView == null) {
                return;
            }
            final int maxLines = mMaxLines;
            final View observedView = mObservedView;
            final ViewTreeObserver observer = mObservedView.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself on its first pass, so the sharing runs once per
                    // build. The observer is fetched again because the one captured earlier may no
                    // longer be alive.
                    ViewTreeObserver current = observedView.getViewTreeObserver();
                    if (current.isAlive()) {
                        current.removeOnPreDrawListener(this);
                    }
                    int remaining = maxLines;
                    for (Rule rule : rules) {
                        int used = Math.min(rule.view.getLineCount(), rule.maxLines);
                        // Every view keeps at least one line even when the budget is used up.
                        // Example: with a budget of 3, a title using 2 of its 2 lines and a
                        // subtitle using 4 of its 5, the title keeps 2, the subtitle gets 1 and
                        // remaining ends at 0.
                        int allowed = Math.max(1, Math.min(used, remaining));
                        // Limits are only lowered here, never raised above the value set in build.
                        if (allowed < used) {
                            rule.view.setMaxLines(allowed);
                        }
                        remaining = Math.max(0, remaining - allowed);
                    }
                    // Returning true lets the current frame draw. Changed limits request a new
                    // layout.
                    return true;
                }
            });
        }
    }
}
