package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** A checkerboard's article with its thumb at the left of the texts. */
public class ArticleListCheckerboardLeftImageIndicator extends ArticleListBaseIndicator {

    /**
     * Differs from the right-image checkerboard cell only by the thumb position.
     */
    public ArticleListCheckerboardLeftImageIndicator(GBArticle article) {
        super(article, ThumbPosition.LEFT, 120, 16);
    }
}
