package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad among a visuels list's articles (also a slideshow's slide). */
public class ArticleListVisuelsAdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Full-width media 220dp high on top; the slideshow cell also builds these as slides.
     */
    public ArticleListVisuelsAdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, true, 220);
    }
}
