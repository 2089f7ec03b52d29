/*
 * Shows the users as one paged banner. It reuses WidgetsUsersListClassic's row building with
 * isRounded true, so each row gets type 93 and the rounded flag, and it overrides addUserItems to
 * wrap every row into a single banner item with a pager indicator and a horizontal pager swipe. An
 * empty list adds nothing.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;

import java.util.List;

/**
 * The members as the pages of one banner, each with a rounded picture; no members, no banner.
 */
public class WidgetLoaderUserBannerClassicRounded extends WidgetLoaderUsersListClassic {

    public WidgetLoaderUserBannerClassicRounded(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected void addUserItems(List<GBWidgetItem> rows) {
        // Set before the emptiness check, so it holds even when no banner is added.
        mHeaderOnlyVerticalMargins = true;
        // With no rows no banner is added, so mWidgetItems stays empty after the clear made by the
        // caller.
        if (!rows.isEmpty()) {
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(rows)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_carroussel_height))
                    .setSpanWidth(1f)
                    .setShoulApplyMarginBottom(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .setId(mWidgetId + "_BANNER")
                    .build());
        }
    }

    @Override
    protected boolean isRounded() {
        return true;
    }
}
