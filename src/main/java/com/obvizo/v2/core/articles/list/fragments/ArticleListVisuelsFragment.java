package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListVisuelsRecyclerAdapter;

/** The visuels template: large images with the titles over them. */
public class ArticleListVisuelsFragment extends ArticleListBaseFragment {

    public ArticleListVisuelsFragment() {
    }

    public ArticleListVisuelsFragment(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListVisuelsRecyclerAdapter(context, sectionId);
    }
}
