package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListClassicRecyclerAdapter;

/** The classic template: a list of articles with their thumbs at the left. */
public class ArticleListClassicFragment extends ArticleListBaseFragment {

    public ArticleListClassicFragment() {
    }

    public ArticleListClassicFragment(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticleListClassicRecyclerAdapter(context, sectionId);
    }
}
