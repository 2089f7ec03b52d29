package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListCheckerboardRecyclerAdapter;

/** The checkerboard template: the thumbs alternately at the right and at the left. */
public class ArticleListCheckerboardFragmentRecycler extends ArticleListBaseFragment {

    public ArticleListCheckerboardFragmentRecycler() {
    }

    public ArticleListCheckerboardFragmentRecycler(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticleListCheckerboardRecyclerAdapter(context, sectionId);
    }
}
