package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** The articles of a slideshow list after its slideshow: the thumb at the left. */
public class ArticleListSlideshowCell2Indicator extends ArticleListBaseIndicator {

    /**
     * Same arguments as the classic list's cell and the une cells after the headline.
     */
    public ArticleListSlideshowCell2Indicator(GBArticle article) {
        super(article, ThumbPosition.LEFT, 80, 16);
    }
}
