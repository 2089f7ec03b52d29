package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListSlideshowRecyclerAdapter;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;

/** The slideshow template: the first articles in a slideshow, then a classic list; a slide's tap opens its article. */
public class ArticleListSlideshowFragment extends ArticleListBaseFragment implements CommonListSlideshowCell.OnSlideshowClickListener {

    public ArticleListSlideshowFragment() {
    }

    public ArticleListSlideshowFragment(String sectionId, int page) {
        super(sectionId, page);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticleListSlideshowRecyclerAdapter(context, sectionId, this);
    }

    @Override
    public void onSlideshowItemClick(Object item, int position) {
        if (item instanceof GBArticle) {
            openArticle((GBArticle) item);
        }
    }
}
