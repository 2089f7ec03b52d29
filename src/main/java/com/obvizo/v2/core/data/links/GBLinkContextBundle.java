package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link is opened from: the context that opens it, the link itself, and the section that
 * shows it (a hint for links that only a section can read), which may be null.
 */
public class GBLinkContextBundle {

    private final Context mContext;
    private final String mLink;
    private final String mSectionId;

    /**
     * Private, so bundles are made only through createSectionContext.
     */
    private GBLinkContextBundle(Context context, String link, String sectionId) {
        mContext = context;
        mLink = link;
        mSectionId = sectionId;
    }

    /**
     * sectionId may be null, as GBLinkNavigationController passes it; the context is kept exactly
     * as given.
     */
    public static GBLinkContextBundle createSectionContext(Context context, String link, String sectionId) {
        return new GBLinkContextBundle(context, link, sectionId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getLink() {
        return mLink;
    }

    public String getSectionId() {
        return mSectionId;
    }
}
