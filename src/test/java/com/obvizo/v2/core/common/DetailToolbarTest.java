package com.obvizo.v2.core.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailToolbarTest {

    @Test
    public void articleToolbarShowsTheEnabledButtonsAndTellsTheirClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<CommonToolbarItem.ItemType> clicked = new ArrayList<>();
        ArticleDetailToolbarUp toolbar = new ArticleDetailToolbarUp(activity);
        // news: share, favorite (a bookmark section exists), comment (disabled), font size.
        toolbar.initUI(activity, "news", clicked::add);

        ViewGroup items = toolbar.findViewById(R.id.toolbar_items);
        List<CommonToolbarItem.ItemType> types = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            types.add(((CommonToolbarItem) items.getChildAt(i)).getType());
        }
        assertEquals(Arrays.asList(CommonToolbarItem.ItemType.SHARE, CommonToolbarItem.ItemType.FAVORITE,
                CommonToolbarItem.ItemType.FONT_MINUS, CommonToolbarItem.ItemType.FONT_PLUS), types);
        items.getChildAt(3).performClick();
        assertEquals(Arrays.asList(CommonToolbarItem.ItemType.FONT_PLUS), clicked);
    }
}
