/*
 * Builds one full-width slideshow cell out of a mixed list of articles and native ads. The
 * constructor keeps each article or ad and pairs it with the slide indicator that draws it. Items
 * of any other type are dropped. createView makes the bare cell, and bindView hands the cell the
 * section id field, the kept items, their slides and the click listener.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ads.ArticleListVisuelsAdsIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

/** The slideshow at the top of a slideshow list: one visuels slide per article or native ad. */
public class ArticleListSlideshowCell1Indicator extends GBRecyclerViewIndicator {

    /**
     * mItems and mSlides are parallel lists: both get an entry in the same branch, so index i of
     * each refers to the same item.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final List<GBRecyclerViewIndicator> mSlides = new ArrayList<>();
    private final CommonListSlideshowCell.OnSlideshowClickListener mListener;

    public ArticleListSlideshowCell1Indicator(List<Object> items, CommonListSlideshowCell.OnSlideshowClickListener listener) {
        mListener = listener;
        // Other types are skipped in both lists, so the slideshow can have fewer slides than items
        // given; an empty input leaves both lists empty.
        for (Object item : items) {
            if (item instanceof GBArticle) {
                mItems.add(item);
                mSlides.add(new ArticleListVisuelsIndicator((GBArticle) item));
            } else if (item instanceof GBNativeAd) {
                mItems.add(item);
                mSlides.add(new ArticleListVisuelsAdsIndicator((GBNativeAd) item));
            }
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        CommonListSlideshowCell cell = new CommonListSlideshowCell(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    /**
     * position is not used: every bind gives the cell the same lists, built once in the
     * constructor.
     */
    @Override
    public void bindView(View view, int position) {
        ((CommonListSlideshowCell) view).setSlides(mSectionId, mItems, mSlides, mListener);
    }
}
