/*
 * Lays out a page of content as a two-column grid with one indicator per item: articles get the
 * grid article indicator and every other item is treated as a native ad. The batch goes with the
 * reset flag to the inherited addGBListIndicators, and the grid shape comes from getGBColumnsCount
 * and getLayoutManagerType.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListGridIndicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListGridAdsIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticlesListGridRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {
    public ArticlesListGridRecyclerAdapter(Context context, String articleSectionId) {
        super(context, articleSectionId);
    }

    @Override
    public int getGBColumnsCount() {
        return 2;
    }

    @Override
    public GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public void addListData(List<Object> data, boolean reset) {
        List<GBRecyclerViewIndicator> gbListIndicators = new ArrayList<>();

        // Items keep their order from data and fill the two columns in that order.
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if ((item instanceof GBArticle)) {
                gbListIndicators.add(new ArticleListGridIndicator((GBArticle) item));
            } else {
                gbListIndicators.add(new ArticleListGridAdsIndicator((GBNativeAd) item));
            }
        }

        addGBListIndicators(gbListIndicators, reset);
    }
}
