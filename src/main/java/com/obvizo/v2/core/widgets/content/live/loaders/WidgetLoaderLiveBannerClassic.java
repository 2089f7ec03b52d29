/*
 * Builds the single cell of a live widget from its parent section's stream settings.
 * buildGBWidgetItems checks whether the section has a stream URL and fills one GBWidgetLive with
 * the section title, plus an image and off text chosen by that check. It then adds a header item
 * when the widget has one enabled and notifies. The cell gets a click that opens the live detail
 * screen only when a stream exists. A subclass overriding isMinimal switches both the type code
 * and the minimal flag.
 */
package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.data.Settings;

/**
 * The stream of the widget's live section as one banner: the section's title over the widget's
 * default thumb; a click opens the sound detail screen, which plays the stream. A section without
 * a stream is off: the banner shows the off background and description and does nothing.
 */
public class WidgetLoaderLiveBannerClassic extends WidgetLoader {

    public WidgetLoaderLiveBannerClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        final String sectionId = mParentSectionWidgetId;
        // A missing or invalid stream URL marks the live as off.
        boolean isOff = !Utils.isStringValid(Settings.getGbsettingsSectionsStreamurl(sectionId));
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        mWidgetItems.clear();
        // Type code 91 when minimal, 90 otherwise. An off live gets the off background and
        // description; a live one gets the default thumb and no description.
        GBWidgetLive.Builder builder = new GBWidgetLive.Builder(mWidgetId, isMinimal() ? 91 : 90)
                .setLive(Settings.getGbsettingsSectionsTitle(sectionId),
                        isOff ? WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(mWidgetId) : null,
                        isOff ? WidgetsSettings.getGbsettingsWidgetsLiveoffBackgroundImageurl(mWidgetId) : WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(mWidgetId),
                        isOff)
                .setIsMinimal(isMinimal())
                .setPlayerTintColor(WidgetsSettings.getGbsettingsWidgetsPlayertintcolor(mWidgetId));
        builder.setSpanWidth(1f)
                .setShoulApplyMarginTop(!headerEnabled)
                .setShoulApplyMarginBottom(true)
                .setShouldBeginUnderNavbar(mIsFirstWidget && !headerEnabled)
                .setParentWidgetSectionId(sectionId)
                .setId(mWidgetId + "_LIVE");
        // An off live gets no click listener, so tapping it does nothing.
        if (!isOff) {
            builder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityWithAnim(NavigationAndDetailsFactory.createLiveDetailIntent(mContext, sectionId), 0, 0);
                }
            });
        }
        mWidgetItems.add(builder.build());
        // The header is requested only when enabled, the same test that set the top margin and
        // navbar choice above.
        if (headerEnabled) {
            addHeaderWidgetItem(false);
        }
        notifyDataRefreshed();
    }

    protected boolean isMinimal() {
        return false;
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
