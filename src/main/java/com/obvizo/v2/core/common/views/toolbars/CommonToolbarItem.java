package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.widget.ImageView;

/** A toolbar button of one type; its click tells the toolbar's listener that type. */
public abstract class CommonToolbarItem extends ImageView {

    /**
     * A click reports one of these. AbstractToolbar.onItemButtonClick handles FAVORITE and
     * COMMENT, and leaves the others to the screen.
     */
    public enum ItemType {
        SHARE,
        FAVORITE,
        COMMENT,
        FONT_MINUS,
        FONT_PLUS,
        ADD
    }

    protected String mSectionId;
    /**
     * Set by the subclass's initUI, and null before that.
     */
    protected ItemType mType;

    public CommonToolbarItem(Context context) {
        super(context);
    }

    public ItemType getType() {
        return mType;
    }
}
