package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A row of toolbar buttons (CommonToolbarItem) built from a section's settings; each button's
 * click goes to the listener. The favorite and comment buttons of every detail screen act here.
 */
public abstract class AbstractToolbar extends LinearLayout {

    /** The favorite items' ids, by section id. */
    public static final String FAVORITES_PREFERENCES = "favorites";

    public interface CommonToolbarListener {
        void onToolbarItemClick(CommonToolbarItem.ItemType type);
    }

    protected CommonToolbarListener mListener;
    /**
     * Filled by the subclass in initUI. showFavorite updates only the buttons listed here.
     */
    protected List<CommonToolbarItem> itemsList = new ArrayList<>();

    public AbstractToolbar(Context context) {
        super(context);
    }

    public AbstractToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds the buttons of the section's toolbar, their clicks going to the listener. */
    public abstract void initUI(Context context, String sectionId, CommonToolbarListener listener);

    public List<CommonToolbarItem> getItems() {
        return itemsList;
    }

    /**
     * A detail screen's favorite and comment buttons, for its item: favorite toggles the item among
     * the section's favorites and shows its state; comment opens the comments URL when there is one.
     * False for another type, which the screen handles.
     */
    public boolean onItemButtonClick(CommonToolbarItem.ItemType type, String sectionId, String itemId, String commentsUrl) {
        // remove returns false when the id is absent, and the id is then added, so one tap toggles
        // it.
        if (type == CommonToolbarItem.ItemType.FAVORITE) {
            Set<String> favorites = getFavorites(sectionId);
            if (!favorites.remove(itemId)) {
                favorites.add(itemId);
            }
            // The set written is a copy, since the set SharedPreferences returns must not be
            // modified. apply writes to disk in the background, but the preferences in memory
            // already hold the new set, so showFavorite reads it.
            getContext().getSharedPreferences(FAVORITES_PREFERENCES, Context.MODE_PRIVATE).edit().putStringSet(sectionId, favorites).apply();
            showFavorite(sectionId, itemId);
        } else if (type == CommonToolbarItem.ItemType.COMMENT) {
            // When the URL isn't valid nothing opens, yet the click still counts as handled.
            if (Utils.isStringValid(commentsUrl)) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(commentsUrl)));
            }
        } else {
            return false;
        }
        return true;
    }

    /** Shows on the favorite button whether the item is among the section's favorites. */
    public void showFavorite(String sectionId, String itemId) {
        // Every favorite button of the row is given the same state.
        boolean favorite = getFavorites(sectionId).contains(itemId);
        for (CommonToolbarItem item : itemsList) {
            if (item.getType() == CommonToolbarItem.ItemType.FAVORITE) {
                item.setSelected(favorite);
            }
        }
    }

    /** A fresh copy of the section's favorite ids. */
    private Set<String> getFavorites(String sectionId) {
        SharedPreferences preferences = getContext().getSharedPreferences(FAVORITES_PREFERENCES, Context.MODE_PRIVATE);
        // A section with no favorites yet gives an empty set.
        return new HashSet<>(preferences.getStringSet(sectionId, new HashSet<String>()));
    }
}
