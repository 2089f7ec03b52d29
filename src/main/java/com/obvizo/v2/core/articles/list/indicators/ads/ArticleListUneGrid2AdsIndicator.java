package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad among an une grid's articles. */
public class ArticleListUneGrid2AdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Same as the grid's ad cell: full-width media 110dp high on top.
     */
    public ArticleListUneGrid2AdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, true, 110);
    }
}
