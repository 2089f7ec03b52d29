package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** A classic list's article: the thumb at the left of the texts. */
public class ArticleListClassicIndicator extends ArticleListBaseIndicator {

    /**
     * Same arguments as the une cells after the headline and the slideshow list's cells.
     */
    public ArticleListClassicIndicator(GBArticle article) {
        super(article, ThumbPosition.LEFT, 80, 16);
    }
}
