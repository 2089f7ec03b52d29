package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListClassicUneRecyclerAdapter;

/** The classic une template: a headline article, then a classic list. */
public class ArticleListClassicUneFragment extends ArticleListBaseFragment {

    public ArticleListClassicUneFragment() {
    }

    public ArticleListClassicUneFragment(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticleListClassicUneRecyclerAdapter(context, sectionId);
    }
}
