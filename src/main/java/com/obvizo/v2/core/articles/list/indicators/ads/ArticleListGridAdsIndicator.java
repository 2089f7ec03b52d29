package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad among a grid's articles. */
public class ArticleListGridAdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Full-width media 110dp high above the texts, as in the une grid's ads.
     */
    public ArticleListGridAdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, true, 110);
    }
}
