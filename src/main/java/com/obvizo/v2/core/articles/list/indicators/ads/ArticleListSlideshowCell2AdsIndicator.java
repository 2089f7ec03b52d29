package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad among a slideshow list's articles. */
public class ArticleListSlideshowCell2AdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Media 80dp high at the left, like the classic ad cells.
     */
    public ArticleListSlideshowCell2AdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, false, 80);
    }
}
