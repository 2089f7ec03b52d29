package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListGridRecyclerAdapter;

/** The grid template: the articles in two columns. */
public class ArticleListGridFragment extends ArticleListBaseFragment {

    public ArticleListGridFragment() {
    }

    public ArticleListGridFragment(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListGridRecyclerAdapter(context, sectionId);
    }
}
