/*
 * Wraps one GBUser for a users widget, with a flag saying whether it is drawn rounded; loaders
 * build it through the Builder and the home adapter reads it back.
 */
package com.obvizo.v2.core.widgets.content.users.data;

import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * One member in a users widget: a row of the list, or a page of the rounded banner.
 */
public class GBWidgetUser extends GBWidgetItem {

    /**
     * The adapter reads display name and description from it without a null check, so a row needs
     * a user.
     */
    private GBUser mUser;
    private boolean mIsRounded;

    private GBWidgetUser(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public GBUser getUser() {
        return mUser;
    }

    public boolean isRounded() {
        return mIsRounded;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetUser(widgetId, typeCode));
        }

        public Builder setUser(GBUser user) {
            ((GBWidgetUser) mItem).mUser = user;
            return this;
        }

        public Builder setIsRounded(boolean isRounded) {
            ((GBWidgetUser) mItem).mIsRounded = isRounded;
            return this;
        }

        @Override
        public GBWidgetUser build() {
            // Returns the filled instance itself.
            return (GBWidgetUser) mItem;
        }
    }
}
