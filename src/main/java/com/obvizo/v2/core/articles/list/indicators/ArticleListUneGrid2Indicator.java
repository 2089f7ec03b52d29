package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** The articles of an une grid after its first one: the thumb above the texts. */
public class ArticleListUneGrid2Indicator extends ArticleListBaseIndicator {

    /**
     * Same arguments as ArticleListGridIndicator; only the first une grid cell spans both columns.
     */
    public ArticleListUneGrid2Indicator(GBArticle article) {
        super(article, ThumbPosition.TOP, 110, 15);
    }
}
