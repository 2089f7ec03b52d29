package com.obvizo.v2.core.articles.list.fragments;

import android.os.Bundle;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListBaseIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.FacebookNativeAdsManager;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of an article section (or subsection) in one of its templates; a tap on an article opens it.
 * A native ad from FacebookNativeAdsManager joins the list's items at its index (an ads cell).
 */
public abstract class ArticleListBaseFragment extends AbsBaseListFragment implements AdsManagerListener {

    public ArticleListBaseFragment() {
    }

    public ArticleListBaseFragment(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FacebookNativeAdsManager(getActivity(), this);
    }

    @Override
    public void onAdExists(GBNativeAd ad) {
        List<Object> items = getmItemsList();
        items.add(Math.min(ad.getIndex(), items.size()), ad);
        onUpdateAdapterData(new ArrayList<>(items));
    }

    @Override
    public void onAdExists(View ads) {
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        if (indicator instanceof ArticleListBaseIndicator) {
            openArticle(((ArticleListBaseIndicator) indicator).getArticle());
        }
    }

    protected void openArticle(GBArticle article) {
        startActivity(NavigationAndDetailsFactory.createArticleDetailIntent(getActivity(), mSectionId, article));
    }
}
