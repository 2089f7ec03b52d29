package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/** A visuels list's article (also a slideshow's slide): the title and date over a large image. */
public class ArticleListVisuelsIndicator extends ArticleListBaseIndicator {

    /**
     * BEHIND puts the image under the texts; the slideshow cell also builds one of these for each
     * article.
     */
    public ArticleListVisuelsIndicator(GBArticle article) {
        super(article, ThumbPosition.BEHIND, 220, 20);
    }
}
