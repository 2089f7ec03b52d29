package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListGridUneRecyclerAdapter;

/** The une grid template: a first article, then the others in two columns. */
public class ArticleListGridUneFragment extends ArticleListBaseFragment {

    public ArticleListGridUneFragment() {
    }

    public ArticleListGridUneFragment(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticleListGridUneRecyclerAdapter(context, sectionId);
    }
}
