package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

/**
 * The cell of an article: its thumb (fetched off the main thread), title, date and summary, each
 * shown as the section's design says. The subclasses place the thumb: above the texts, at their
 * left or right, or behind them (texts over the image's foot).
 */
public abstract class ArticleListBaseIndicator extends GBRecyclerViewIndicator {

    public enum ThumbPosition {
        TOP, LEFT, RIGHT, BEHIND
    }

    protected final GBArticle mArticle;
    private final ThumbPosition mThumbPosition;
    private final int mThumbHeightDp;
    private final int mTitleSizeSp;

    protected ArticleListBaseIndicator(GBArticle article, ThumbPosition thumbPosition, int thumbHeightDp, int titleSizeSp) {
        mArticle = article;
        mThumbPosition = thumbPosition;
        mThumbHeightDp = thumbHeightDp;
        mTitleSizeSp = titleSizeSp;
    }

    public GBArticle getArticle() {
        return mArticle;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        int padding = UiUtils.convertDpToPixel(8, context);
        int thumbHeight = UiUtils.convertDpToPixel(mThumbHeightDp, context);
        ImageView thumb = new ImageView(context);
        thumb.setId(R.id.article_cell_thumb);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(Color.LTGRAY);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, padding, padding, padding);
        boolean overImage = mThumbPosition == ThumbPosition.BEHIND;
        texts.addView(newText(context, R.id.article_cell_title, mTitleSizeSp, overImage));
        texts.addView(newText(context, R.id.article_cell_date, 12, overImage));
        texts.addView(newText(context, R.id.article_cell_summary, 14, overImage));

        ViewGroup cell;
        if (overImage) {
            cell = new FrameLayout(context);
            cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
            texts.setBackgroundColor(0x99000000);
            cell.addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(mThumbPosition == ThumbPosition.TOP ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            if (mThumbPosition == ThumbPosition.TOP) {
                row.addView(thumb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
                row.addView(texts);
            } else {
                LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(0, thumbHeight, 2);
                LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
                if (mThumbPosition == ThumbPosition.LEFT) {
                    row.addView(thumb, thumbParams);
                    row.addView(texts, textsParams);
                } else {
                    row.addView(texts, textsParams);
                    row.addView(thumb, thumbParams);
                }
            }
            cell = row;
        }
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    private static GBTextView newText(Context context, int id, int sizeSp, boolean overImage) {
        GBTextView text = new GBTextView(context);
        text.setId(id);
        text.setTextSize(sizeSp);
        text.setTextColor(overImage ? Color.WHITE : Color.BLACK);
        return text;
    }

    @Override
    public void bindView(View view, int position) {
        boolean overImage = mThumbPosition == ThumbPosition.BEHIND;
        GBTextView title = view.findViewById(R.id.article_cell_title);
        title.setText(mArticle.getTitle());
        if (!overImage) {
            title.setGBSettingsFont(Settings.getGbsettingsSectionsDesignTitlefont(mSectionId));
        }
        bindText(view.findViewById(R.id.article_cell_date), Settings.getGbsettingsSectionsDesignShowdate(mSectionId),
                mArticle.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR, mArticle.getDate()), overImage);
        bindText(view.findViewById(R.id.article_cell_summary), Settings.getGbsettingsSectionsDesignShowsummary(mSectionId) && !overImage,
                mArticle.getSummary(), overImage);
        ImageView thumb = view.findViewById(R.id.article_cell_thumb);
        // A cell with its image behind the texts keeps the image's place even without one.
        boolean showThumb = overImage || Settings.getGbsettingsSectionsDesignShowthumb(mSectionId) && Utils.isStringValid(mArticle.getThumbnail());
        thumb.setVisibility(showThumb ? View.VISIBLE : View.GONE);
        DataManager.instance().retrieveSettingsBitmap(showThumb ? mArticle.getThumbnail() : null, thumb);
    }

    private void bindText(GBTextView text, boolean shown, String value, boolean overImage) {
        text.setVisibility(shown && Utils.isStringValid(value) ? View.VISIBLE : View.GONE);
        text.setText(value);
        if (!overImage) {
            text.setGBSettingsFont(Settings.getGbsettingsSectionsDesignTextfont(mSectionId));
        }
    }
}
