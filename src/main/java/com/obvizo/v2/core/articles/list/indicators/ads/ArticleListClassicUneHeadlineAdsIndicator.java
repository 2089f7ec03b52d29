package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad in the headline place of a classic une list. */
public class ArticleListClassicUneHeadlineAdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Media 200dp high across the full width, above the texts.
     */
    public ArticleListClassicUneHeadlineAdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, true, 200);
    }
}
