/*
 * Builds a one-column list that opens with a single slideshow cell holding the first items of the
 * page, followed by one row per remaining article or ad. addListData fills the slideshow only when
 * the page starts the list (reset or an empty adapter), puts the Cell1 slideshow indicator at the
 * top of the batch, and passes everything with reset to the inherited addGBListIndicators. The
 * click listener given to the constructor goes to the slideshow cell only.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell1Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell2Indicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListSlideshowCell2AdsIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {
    /**
     * Handed to each slideshow cell created in addListData; the regular rows do not receive it.
     */
    private CommonListSlideshowCell.OnSlideshowClickListener mSlideShowListener;

    public ArticleListSlideshowRecyclerAdapter(Context context, String articleSectionId,
                                               CommonListSlideshowCell.OnSlideshowClickListener slideShowListener) {
        super(context, articleSectionId);
        mSlideShowListener = slideShowListener;
    }

    @Override
    public void addListData(List<Object> data, boolean reset) {
        List<GBRecyclerViewIndicator> gbListIndicators = new ArrayList<>();
        List<Object> slideShowItems = new ArrayList<>();
        // A page appended (reset false) to a filled list has no slideshow of its own.
        boolean startsTheList = reset || getItemCount() == 0;
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            // getCountSlideShow caps the slideshow at three items; for a starting page of 5 items
            // the first 3 go to the slideshow and items 3 and 4 become rows, while a page of 2
            // puts both in the slideshow and adds no rows.
            if (startsTheList && slideShowItems.size() < getCountSlideShow(data)) {
                // Slideshow items are taken as they come, without a type check, so ads or other
                // objects among the first three also end up in the slideshow.
                slideShowItems.add(item);
            } else {
                if ((item instanceof GBArticle)) {
                    gbListIndicators.add(new ArticleListSlideshowCell2Indicator((GBArticle) item));
                } else if (item instanceof GBNativeAd) {
                    gbListIndicators.add(new ArticleListSlideshowCell2AdsIndicator((GBNativeAd) item));
                }
            }
        }

        // The slideshow cell is inserted at the top of the list even when data is empty, in which
        // case it holds no items.
        if (startsTheList) {
            // Inserting at index 0 after the loop puts the slideshow cell ahead of the rows built
            // from the same page.
            gbListIndicators.add(0, new ArticleListSlideshowCell1Indicator(slideShowItems, mSlideShowListener));
        }

        addGBListIndicators(gbListIndicators, reset);
    }

    @Override
    public GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /**
     * Returns the page size capped at 3, so a page of 0 gives an empty slideshow and a page of 10
     * gives 3 items.
     */
    public int getCountSlideShow(List<Object> objects) {
        return Math.min(objects.size(), 3);

    }


    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
