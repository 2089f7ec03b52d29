/*
 * Builds the up toolbar of an event detail screen from the section's settings. Each constructor
 * inflates the same layout into this view. initUI must then be called once to fill it: it takes
 * the section's enabled button slots, drops every slot whose type is not comment, share, favorite
 * or add, and then adds one item per remaining slot. Each item goes both into the inherited
 * itemsList and into the toolbar_items container, and takes its icon from the settings bitmap
 * cache.
 */
package com.obvizo.v2.core.events.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class EventDetailToolbarUp extends AbstractToolbar {

    /**
     * Stays null until initUI looks it up.
     */
    private ViewGroup itemsContainer;

    public EventDetailToolbarUp(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this toolbar.
        inflater.inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public EventDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public EventDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public void initUI(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener) {
        // Every item built below receives this same listener.
        this.mListener = listener;
        this.itemsContainer = (ViewGroup)findViewById(R.id.toolbar_items);

        List<Integer> enabledButtons = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);

        // Remove unmanaged buttons right now
        for(int i = enabledButtons.size() - 1; i >= 0; i--) {
            // The loop runs from the end so that remove(i) only shifts entries already checked.
            // Example: slots [0, 3, 5] where 3 is unmanaged: i=2 keeps 5, i=1 removes 3, i=0 keeps
            // 0, leaving [0, 5].
            SettingsConstants.ToolbarButtonType btype = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, enabledButtons.get(i));
            switch(btype) {
                case COMMENT:
                case SHARE:
                case FAVORITE:
                case ADD:
                    break;

                default:
                    // remove(int) removes by position, not by the Integer value stored there.
                    enabledButtons.remove(i);
                    break;
            }
        }

        // Slot order in the list sets the left-to-right order of the buttons.
        for(int i = 0; i < enabledButtons.size(); i++) {
            int index = enabledButtons.get(i);
            SettingsConstants.ToolbarButtonType btype = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, index);
            UpToolbarItem item = new UpToolbarItem(context);
            String url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index);
            Bitmap bitmap = DataManager.instance().getSettingsBitmap(url);

            CommonToolbarItem.ItemType type = null;
            switch(btype) {
                case COMMENT:
                    type = CommonToolbarItem.ItemType.COMMENT;
                    break;
                case SHARE:
                    type = CommonToolbarItem.ItemType.SHARE;
                    break;
                case FAVORITE:
                    if(!Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)){
                        // continue skips the add calls below, so the item created for this slot
                        // never appears when the bookmark module is absent.
                        continue;
                    }
                    type = CommonToolbarItem.ItemType.FAVORITE;
                    break;
                case ADD:
                    type = CommonToolbarItem.ItemType.ADD;
                    break;
            }

            item.initUI(sectionId, bitmap, mListener, type);

            itemsList.add(item);
            itemsContainer.addView(item);
        }

    }

}
