/*
 * Turns the loaded content into user rows. createGBWidgetItemsFromDataList keeps only the GBUser
 * items, builds one full-width GBWidgetUser per user, clears mWidgetItems and then hands the rows
 * to addUserItems before notifying. Subclasses change the result through the two hooks
 * addUserItems and isRounded.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the widget's users section (its content source), one full-width row each.
 */
public class WidgetLoaderUsersListClassic extends WidgetLoaderContent {

    public WidgetLoaderUsersListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        List<GBUser> users = new ArrayList<>();
        // Items that are not GBUser are dropped, so positions below count users only; for example,
        // [user, article, user] gives rows 0 and 1.
        for (GBItem item : items) {
            if (item instanceof GBUser) {
                users.add((GBUser) item);
            }
        }
        List<GBWidgetItem> rows = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            // The type code is 93 when rounded and 92 otherwise, so a subclass's isRounded choice
            // also selects its view type.
            rows.add(new GBWidgetUser.Builder(mWidgetId, isRounded() ? 93 : 92)
                    .setUser(users.get(i))
                    .setIsRounded(isRounded())
                    .setSpanWidth(1f)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginBottom(i == users.size() - 1)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                    .setId(users.get(i).getId())
                    .build());
        }
        // Cleared here rather than in addUserItems, so a subclass's hook always starts from an
        // empty list.
        mWidgetItems.clear();
        addUserItems(rows);
        notifyDataRefreshed();
    }

    /** The rows go in as they are. */
    protected void addUserItems(List<GBWidgetItem> rows) {
        mWidgetItems.addAll(rows);
    }

    /**
     * Overridden to true by the rounded banner.
     */
    protected boolean isRounded() {
        return false;
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
