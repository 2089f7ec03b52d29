/*
 * Builds a native ad's cell in code. createView lays out a media image and a column holding the
 * title and the call to action, stacked or side by side according to mMediaOnTop, and tags each
 * with an id. bindView finds the views again by those ids to fill in the ad's texts and to
 * register the cell and its media with the ad. Subclasses only pass the layout choice and the
 * media height, and some also widen the cell over the full span.
 */
package com.obvizo.v2.core.articles.list.indicators.ads;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.ads.GBNativeAd;

/**
 * The cell of a native ad in an article list: its media (above the texts or at their left), its
 * title and its call to action; the ad network gets the cell's clicks.
 */
public abstract class ArticleListBaseAdsIndicator extends GBRecyclerViewIndicator {

    protected final GBNativeAd mNativeAd;
    private final boolean mMediaOnTop;
    /**
     * Media height in dp, turned into pixels for the context each time createView runs.
     */
    private final int mMediaHeightDp;

    protected ArticleListBaseAdsIndicator(GBNativeAd nativeAd, boolean mediaOnTop, int mediaHeightDp) {
        mNativeAd = nativeAd;
        mMediaOnTop = mediaOnTop;
        mMediaHeightDp = mediaHeightDp;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // The same 8 dp goes around the whole cell and on both sides of the text column.
        int padding = UiUtils.convertDpToPixel(8, context);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(mMediaOnTop ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        cell.setPadding(padding, padding, padding, padding);
        ImageView media = new ImageView(context);
        // bindView looks these ids up in the created view, so the ids set here and the ones it
        // reads must stay the same.
        media.setId(R.id.article_cell_thumb);
        media.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int height = UiUtils.convertDpToPixel(mMediaHeightDp, context);
        // Side by side, both children have zero width and weights 2 and 3, so the media takes two
        // fifths of the width and the texts three fifths; on top, the media spans the full width.
        cell.addView(media, mMediaOnTop ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                : new LinearLayout.LayoutParams(0, height, 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(context);
        title.setId(R.id.article_cell_title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        texts.addView(title);
        TextView action = new TextView(context);
        action.setId(R.id.article_cell_action);
        action.setTextColor(Color.BLUE);
        texts.addView(action);
        cell.addView(texts, mMediaOnTop ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        // RecyclerView params, because the cell is a list item: full width, with its height
        // wrapping the media and the texts.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    @Override
    public void bindView(View view, int position) {
        ((TextView) view.findViewById(R.id.article_cell_title)).setText(mNativeAd.getTitle());
        ((TextView) view.findViewById(R.id.article_cell_action)).setText(mNativeAd.getCallToAction());
        // This runs on every bind, so a recycled cell is registered again for the ad it now shows.
        mNativeAd.registerViewForClick(view, view.findViewById(R.id.article_cell_thumb));
    }
}
