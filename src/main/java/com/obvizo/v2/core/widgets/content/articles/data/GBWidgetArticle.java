/*
 * Wraps one GBArticle as a widget item. The article is null until it is set, either directly or
 * through the nested Builder, whose setArticle writes into the item being built and returns the
 * builder for chaining.
 */
package com.obvizo.v2.core.widgets.content.articles.data;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for one article.
 */
public class GBWidgetArticle extends GBWidgetItem {

    private GBArticle article;

    public GBArticle getArticle() {
        return article;
    }

    public void setArticle(GBArticle article) {
        this.article = article;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetArticle(), widgetId, itemViewType);
        }

        public Builder setArticle(GBArticle article) {
            ((GBWidgetArticle) itemBuilt).setArticle(article);
            return this;
        }

    }
}
