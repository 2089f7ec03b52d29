/*
 * Builds a one-column list in which the list's first position gets a headline indicator and every
 * other item a regular classic indicator, with article and ad variants of each. addListData walks
 * the page by index because position 0 is treated specially, then passes the batch with the reset
 * flag to the inherited addGBListIndicators. The headline choice depends on the adapter's current
 * item count, so it must be read before the batch is added.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicUneHeadlineIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicUneIndicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListClassicUneAdsIndicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListClassicUneHeadlineAdsIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListClassicUneRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticleListClassicUneRecyclerAdapter(Context context, String articleSectionId) {
        super(context, articleSectionId);
    }

    @Override
    public void addListData(List<Object> data, boolean reset) {
        List<GBRecyclerViewIndicator> gbListIndicators = new ArrayList<>();

        // An index loop is needed because the choice depends on whether the item sits at position
        // 0 of the page.
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            // Only the list's first position gets the headline layout, whether it is an article or an
            // ad; a page appended (reset false) to a filled list has none. If that position is some
            // other type, nothing is added and no headline appears.
            if (i == 0 && (reset || getItemCount() == 0)) {
                if (item instanceof GBArticle) {
                    gbListIndicators.add(new ArticleListClassicUneHeadlineIndicator((GBArticle) item));
                } else if (item instanceof GBNativeAd) {
                    gbListIndicators.add(new ArticleListClassicUneHeadlineAdsIndicator((GBNativeAd) item));
                }
            } else if ((item instanceof GBArticle)) {
                gbListIndicators.add(new ArticleListClassicUneIndicator((GBArticle) item));
            } else if (item instanceof GBNativeAd) {
                gbListIndicators.add(new ArticleListClassicUneAdsIndicator((GBNativeAd) item));
            }
        }

        // getItemCount was read above before this call changes the adapter's content, which is
        // what makes the empty-list check mean "this page starts the list".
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
