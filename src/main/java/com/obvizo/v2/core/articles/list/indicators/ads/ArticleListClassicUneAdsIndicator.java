package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad among a classic une list's articles. */
public class ArticleListClassicUneAdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Same as the classic list's ad cell: media 80dp high at the left.
     */
    public ArticleListClassicUneAdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, false, 80);
    }
}
