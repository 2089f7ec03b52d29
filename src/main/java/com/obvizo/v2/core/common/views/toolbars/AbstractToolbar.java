package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of toolbar buttons (CommonToolbarItem) built from a section's settings; each button's
 * click goes to the listener.
 */
public abstract class AbstractToolbar extends LinearLayout {

    public interface CommonToolbarListener {
        void onToolbarItemClick(CommonToolbarItem.ItemType type);
    }

    protected CommonToolbarListener mListener;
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
}
