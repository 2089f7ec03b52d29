/*
 * An article widget on the BANNER_MINIMAL template: MINIMAL cells without thumbnails, paged in one
 * banner that uses its own height dimension.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

public class WidgetLoaderArticleBannerMinimal extends WidgetLoaderContentTemplate {

    public WidgetLoaderArticleBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.BANNER_MINIMAL);
    }
}
