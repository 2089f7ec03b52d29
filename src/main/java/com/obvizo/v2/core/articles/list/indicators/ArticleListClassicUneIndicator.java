package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** The articles of a classic une list after its headline: the thumb at the left. */
public class ArticleListClassicUneIndicator extends ArticleListBaseIndicator {

    /**
     * Same arguments as ArticleListClassicIndicator; the ads here get an 80dp media at the left.
     */
    public ArticleListClassicUneIndicator(GBArticle article) {
        super(article, ThumbPosition.LEFT, 80, 16);
    }
}
