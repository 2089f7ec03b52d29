/*
 * Turns a page of list content into one-column rows of the visuals layout: GBArticle items get the
 * visuals article indicator, GBNativeAd items the visuals ad indicator, and any other object is
 * dropped. The batch is then passed with the reset flag to the inherited addGBListIndicators.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListVisuelsIndicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListVisuelsAdsIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticlesListVisuelsRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticlesListVisuelsRecyclerAdapter(Context context, String articleSectionId) {
        super(context, articleSectionId);
    }

    @Override
    public void addListData(List<Object> data, boolean reset) {

        List<GBRecyclerViewIndicator> gbListIndicators = new ArrayList<>();

        // Rows keep the order of data; a page with only unsupported types adds an empty batch.
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if ((item instanceof GBArticle)) {
                gbListIndicators.add(new ArticleListVisuelsIndicator((GBArticle)item));
            }else if (item instanceof GBNativeAd){
                gbListIndicators.add(new ArticleListVisuelsAdsIndicator((GBNativeAd)item));
            }
        }

        // reset is passed through unchanged; this adapter only decides which indicator each item
        // gets.
        addGBListIndicators(gbListIndicators, reset);

    }

    @Override
    public GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType getLayoutManagerType() {
        // A linear list with the single column given by getGBColumnsCount, one visuals row per
        // item.
        return GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
