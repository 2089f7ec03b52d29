package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

/**
 * Photos shown with the BANNER_POLAROID template; everything else is inherited from the template
 * loader.
 */
public class WidgetLoaderPhotosBannerPolaroid extends WidgetLoaderContentTemplate {

    public WidgetLoaderPhotosBannerPolaroid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.BANNER_POLAROID);
    }
}
