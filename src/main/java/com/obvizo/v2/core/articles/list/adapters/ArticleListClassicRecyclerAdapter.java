/*
 * Maps each page of mixed content to one-column classic list rows: GBArticle items become article
 * indicators, GBNativeAd items become ad indicators, and any other object is dropped. The
 * converted batch goes with the reset flag to the inherited addGBListIndicators, and the layout is
 * a linear list with one column.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicIndicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListClassicAdsIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticleListClassicRecyclerAdapter(Context context, String articleSectionId) {
        super(context, articleSectionId);
    }

    @Override
    public void addListData(List<Object> data, boolean reset) {
        List<GBRecyclerViewIndicator> gbListIndicators = new ArrayList<>();
        // Rows keep the order of data; a page holding only unsupported types yields an empty
        // batch.
        for (Object item : data) {
            if ((item instanceof GBArticle)) {
                gbListIndicators.add(new ArticleListClassicIndicator((GBArticle) item));
            } else if (item instanceof GBNativeAd) {
                gbListIndicators.add(new ArticleListClassicAdsIndicator((GBNativeAd) item));
            }
        }
        // reset is passed through unchanged, so this adapter only decides which indicator each
        // item gets.
        addGBListIndicators(gbListIndicators, reset);
    }

    @Override
    public GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
