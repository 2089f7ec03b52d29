package com.obvizo.v2.core.data.links;

import android.content.Context;

import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;

/**
 * Opens the link of a menu, widget or header element.
 */
public class GBLinkNavigationController {

    /** Opens the link; fromMenu closes the root menu afterwards. */
    public static void openLinkNavigation(Context context, String link, boolean fromMenu) {
        GBLinksManager.instance().openLink(GBLinkContextBundle.createSectionContext(context, link, null));
        // The link is opened first; the root menu is hidden afterwards only when fromMenu is true,
        // otherwise it is left as it is.
        if (fromMenu) {
            BrowsingMenuControllerHelper.sendHideMenuAction(context);
        }
    }
}
