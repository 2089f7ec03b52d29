/*
 * Builds a two-column grid where the list's first position uses the Grid1 indicator and every
 * later item the Grid2 indicator, each with an article and an ad variant. addListData decides the
 * first position from the reset flag and the adapter's current item count, then passes the batch
 * with reset to the inherited addGBListIndicators.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListUneGrid1Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListUneGrid2Indicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListUneGrid1AdsIndicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListUneGrid2AdsIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListGridUneRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {
    public ArticleListGridUneRecyclerAdapter(Context context, String articleSectionId) {
        super(context, articleSectionId);
    }

    @Override
    public void addListData(List<Object> data, boolean reset) {
        List<GBRecyclerViewIndicator> gbListIndicators = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            // The list's first position uses the Grid1 layout and all later items (those of an
            // appended page too) use Grid2 in a 2-column grid.
            if (i == 0 && (reset || getItemCount() == 0)) {
                // Unlike the later branch, position 0 adds nothing when the item is neither an
                // article nor an ad.
                if (item instanceof GBArticle) {
                    gbListIndicators.add(new ArticleListUneGrid1Indicator((GBArticle) item));
                } else if (item instanceof GBNativeAd) {
                    gbListIndicators.add(new ArticleListUneGrid1AdsIndicator((GBNativeAd) item));
                }
            } else {
                if (item instanceof GBArticle) {
                    gbListIndicators.add(new ArticleListUneGrid2Indicator((GBArticle) item));
                } else {
                    gbListIndicators.add(new ArticleListUneGrid2AdsIndicator((GBNativeAd) item));
                }
            }
        }

        addGBListIndicators(gbListIndicators, reset);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // The grid layout together with the column count of 2 below sets the shape of every row
        // after the first.
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 2;
    }
}
