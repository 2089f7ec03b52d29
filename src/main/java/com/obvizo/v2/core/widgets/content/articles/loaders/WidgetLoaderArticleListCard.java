/*
 * An article widget on the LIST_CARD template: one CARD cell per row, its thumbnail height coming
 * from the card helper.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

public class WidgetLoaderArticleListCard extends WidgetLoaderContentTemplate {

    public WidgetLoaderArticleListCard(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.LIST_CARD);
    }
}
