/*
 * An article widget on the BANNER_CLASSIC template: every item becomes a CARD cell, and the cells
 * are paged inside one banner with a pager indicator.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

public class WidgetLoaderArticleBannerClassic extends WidgetLoaderContentTemplate {

    public WidgetLoaderArticleBannerClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.BANNER_CLASSIC);
    }
}
