package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** A checkerboard's article with its thumb at the right of the texts. */
public class ArticleListCheckerboardRightImageIndicator extends ArticleListBaseIndicator {

    /**
     * Differs from the left-image checkerboard cell only by the thumb position.
     */
    public ArticleListCheckerboardRightImageIndicator(GBArticle article) {
        super(article, ThumbPosition.RIGHT, 120, 16);
    }
}
