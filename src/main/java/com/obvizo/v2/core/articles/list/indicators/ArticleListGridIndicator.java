package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** A grid's article: the thumb above the texts. */
public class ArticleListGridIndicator extends ArticleListBaseIndicator {

    /**
     * Same arguments as ArticleListUneGrid2Indicator, so grid and une grid cells match.
     */
    public ArticleListGridIndicator(GBArticle article) {
        super(article, ThumbPosition.TOP, 110, 15);
    }
}
