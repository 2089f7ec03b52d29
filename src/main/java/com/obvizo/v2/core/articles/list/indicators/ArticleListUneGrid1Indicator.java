package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** The first article of an une grid: a tall thumb above the texts, over both columns. */
public class ArticleListUneGrid1Indicator extends ArticleListBaseIndicator {

    /**
     * Only this cell and its ad counterpart span both columns, through isFullSpan.
     */
    public ArticleListUneGrid1Indicator(GBArticle article) {
        super(article, ThumbPosition.TOP, 180, 20);
    }

    @Override
    public boolean isFullSpan() {
        return true;
    }
}
