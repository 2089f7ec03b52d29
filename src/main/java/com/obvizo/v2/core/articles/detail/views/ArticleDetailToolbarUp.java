/*
 * Builds the upper toolbar of the article detail screen from per-section settings. Each
 * constructor inflates the toolbar layout into the view itself, and initUI then reads the
 * section's enabled button indexes, asks Settings for each button's type and icon url, loads the
 * icon bitmap through DataManager, and adds an UpToolbarItem both to the inherited itemsList and
 * to the toolbar_items container. Every item gets the listener kept in mListener. initUI must run
 * after construction, because only the constructors inflate the layout in which findViewById looks
 * for the container.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/***
 * Article Detail Toolbar
 */
public class ArticleDetailToolbarUp extends AbstractToolbar {
    //Logger
    private static final String TAG = ArticleDetailToolbarUp.class.getSimpleName();

    /**
     * Holds the toolbar_items view found in initUI; it stays null until initUI runs.
     */
    private ViewGroup itemsContainer;

    public ArticleDetailToolbarUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view (true) makes the inflated children part of the toolbar, which is
        // what lets findViewById in initUI reach toolbar_items; the other two constructors repeat
        // this for the same reason.
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this,
                true);
    }

    public ArticleDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this,
                true);
    }

    public ArticleDetailToolbarUp(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this,
                true);
    }

    /**
     * initUI removes nothing before adding, so a second call on the same toolbar appends a second
     * set of items to itemsList and to the container.
     */
    public void initUI(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener) {
        // Both dimensions wrap content, and the params set here replace whatever layout params the
        // toolbar had before.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(params);

        // The listener is stored before the loop because every created item receives it through
        // its own initUI.
        mListener = listener;
        itemsContainer = findViewById(R.id.toolbar_items);
        List<Integer> buttonsIndexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
        // At most 5 buttons are shown
        for(int i = 0; i < buttonsIndexes.size() && i < 5; i++){

            // The cap counts configured entries, not views: a FONTSIZE entry adds two items and a
            // FAVORITE entry without the bookmark module adds none, so five entries can give from
            // zero up to ten items.
            int index = buttonsIndexes.get(i);
            // index is the settings slot number, not the loop position; the same index is used
            // again to look up that slot's icon urls.
            SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, index);

            switch (type){
                case   SHARE:
                    UpToolbarItem upToolbarItem = new UpToolbarItem(context);
                String shareUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index);
                Bitmap shareIcon = DataManager.instance().getSettingsBitmap(shareUrl);
                upToolbarItem.initUI(sectionId, shareIcon, mListener, CommonToolbarItem.ItemType.SHARE);
                itemsList.add(upToolbarItem);
                itemsContainer.addView(upToolbarItem);
                break;
            case FAVORITE:
                // The favorite button is added only when the BOOKMARK module is present; otherwise
                // the slot is skipped without a log entry.
                if(Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                    UpToolbarItem bookmarkToolbarItem = new UpToolbarItem(context);
                    String bookmarkUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index);
                    Bitmap favoriteIcon = DataManager.instance().getSettingsBitmap(bookmarkUrl);
                    bookmarkToolbarItem.initUI(sectionId, favoriteIcon, mListener, CommonToolbarItem.ItemType.FAVORITE);
                    itemsList.add(bookmarkToolbarItem);
                    itemsContainer.addView(bookmarkToolbarItem);
                }
                break;
            case COMMENT:
                UpToolbarItem upToolbarCommentItem = new UpToolbarItem(context);
                String commentUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index);
                Bitmap commentIcon = DataManager.instance().getSettingsBitmap(commentUrl);
                upToolbarCommentItem.initUI(sectionId, commentIcon, mListener, CommonToolbarItem.ItemType.COMMENT);
                itemsList.add(upToolbarCommentItem);
                itemsContainer.addView(upToolbarCommentItem);
                break;
            // Font size takes one settings slot but produces two items, each with its own icon url
            // instead of the single icon url used by the other types.
            case FONTSIZE:
                // The minus item is added before the plus item, so it comes first in both
                // itemsList and the container.
                UpToolbarItem upToolbarItemFontMinus = new UpToolbarItem(context);
                String minusUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(sectionId, index);
                Bitmap fontSizeMinusIcon = DataManager.instance().getSettingsBitmap(minusUrl);
                upToolbarItemFontMinus.initUI(sectionId, fontSizeMinusIcon, mListener, CommonToolbarItem.ItemType.FONT_MINUS);
                itemsList.add(upToolbarItemFontMinus);
                itemsContainer.addView(upToolbarItemFontMinus);
                UpToolbarItem upToolbarItemFontPlus = new UpToolbarItem(context);
                String plusUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(sectionId, index);
                Bitmap fontSizePlusIcon = DataManager.instance().getSettingsBitmap(plusUrl);
                upToolbarItemFontPlus.initUI(sectionId, fontSizePlusIcon, mListener, CommonToolbarItem.ItemType.FONT_PLUS);
                itemsList.add(upToolbarItemFontPlus);
                itemsContainer.addView(upToolbarItemFontPlus);
                break;

            // Unknown and unhandled types only log a warning and add no item, so the remaining
            // slots still fill the toolbar.
            case UNKNOWN:
                GBLog.w(TAG, "Toolbar button type unknown");
                break;
            default:
                GBLog.w(TAG, "Toolbar button type not managed");
                break;
        }

        }
    }

}
