package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** The headline (first cell) of a classic une list: a wide thumb above the texts. */
public class ArticleListClassicUneHeadlineIndicator extends ArticleListBaseIndicator {

    /**
     * Its ad counterpart, ArticleListClassicUneHeadlineAdsIndicator, also puts a 200dp-high media
     * above the texts.
     */
    public ArticleListClassicUneHeadlineIndicator(GBArticle article) {
        super(article, ThumbPosition.TOP, 200, 22);
    }
}
