package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad among a classic list's articles. */
public class ArticleListClassicAdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Media 80dp high at the left, taking two fifths of the width.
     */
    public ArticleListClassicAdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, false, 80);
    }
}
