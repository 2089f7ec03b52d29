/*
 * Turns a page of list content into one-column checkerboard rows whose image side alternates from
 * article to article. addListData keeps only GBArticle items, picks the right-image or left-image
 * indicator for each, and passes the whole batch with the reset flag to the inherited
 * addGBListIndicators.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListCheckerboardLeftImageIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListCheckerboardRightImageIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;

import java.util.ArrayList;
import java.util.List;

public class ArticleListCheckerboardRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticleListCheckerboardRecyclerAdapter(Context context, String articleSectionId) {
        super(context, articleSectionId);
    }

    @Override
    public void addListData(List<Object> data, boolean reset) {
        List<GBRecyclerViewIndicator> gbListIndicators = new ArrayList<>();
        // The flag is local, so every call starts on the right; for two appended pages of three
        // articles the sides run right, left, right, then right, left, right again.
        boolean isImageOnTheRight = true; //0 will be on right side, then 1 on left, etc.
        for (Object item : data) {
            if ((item instanceof GBArticle)) {
                if (isImageOnTheRight) {
                    gbListIndicators.add(new ArticleListCheckerboardRightImageIndicator((GBArticle) item));
                } else {
                    gbListIndicators.add(new ArticleListCheckerboardLeftImageIndicator((GBArticle) item));
                }
                // The toggle sits inside the article branch, so skipped non-article items do not
                // break the alternation.
                isImageOnTheRight = !isImageOnTheRight;
            }
        }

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
