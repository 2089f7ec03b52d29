package com.obvizo.v2.core.articles.list.indicators.ads;

import com.obvizo.v2.data.ads.GBNativeAd;

/** A native ad in the first place of an une grid, over both columns. */
public class ArticleListUneGrid1AdsIndicator extends ArticleListBaseAdsIndicator {

    /**
     * Full-width media 180dp high; isFullSpan makes it cover both columns.
     */
    public ArticleListUneGrid1AdsIndicator(GBNativeAd nativeAd) {
        super(nativeAd, true, 180);
    }

    @Override
    public boolean isFullSpan() {
        return true;
    }
}
