package com.obvizo.v2.core.articles.list.fragments;

import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListBaseIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;

/** A list of an article section (or subsection) in one of its templates; a tap on an article opens it. */
public abstract class ArticleListBaseFragment extends AbsBaseListFragment {

    public ArticleListBaseFragment() {
    }

    public ArticleListBaseFragment(String sectionId, int page) {
        super(sectionId, page);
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
