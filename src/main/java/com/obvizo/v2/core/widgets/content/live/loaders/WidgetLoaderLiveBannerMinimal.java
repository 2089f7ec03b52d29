package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * The live banner with only the section's title over the image.
 */
public class WidgetLoaderLiveBannerMinimal extends WidgetLoaderLiveBannerClassic {

    public WidgetLoaderLiveBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Only the type code (91) and the minimal flag change; the rest is the classic banner's build.
     */
    @Override
    protected boolean isMinimal() {
        return true;
    }
}
