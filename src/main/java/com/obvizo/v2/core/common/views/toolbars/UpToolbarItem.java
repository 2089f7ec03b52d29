package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * A button of a detail screen's top toolbar: the settings icon, 48dp square, on a plain colour
 * while it is selected (a favorite item).
 */
public class UpToolbarItem extends CommonToolbarItem {

    public UpToolbarItem(Context context) {
        super(context);
    }

    /**
     * Keeps the section and type for getType. A null listener makes the click do nothing.
     */
    public void initUI(String sectionId, Bitmap icon, final AbstractToolbar.CommonToolbarListener listener, final ItemType type) {
        mSectionId = sectionId;
        mType = type;
        int size = UiUtils.convertDpToPixel(48, getContext());
        // LinearLayout parameters: the button is meant for a LinearLayout row such as
        // AbstractToolbar.
        setLayoutParams(new LinearLayout.LayoutParams(size, size));
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageBitmap(icon);
        setBackgroundResource(R.drawable.toolbar_item_background);
        // The type's name is what accessibility services read out for the button.
        setContentDescription(type.name());
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onToolbarItemClick(type);
                }
            }
        });
    }
}
