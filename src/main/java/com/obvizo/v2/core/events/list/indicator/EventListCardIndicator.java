package com.obvizo.v2.core.events.list.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBEvent;

/**
 * A card of an event list: the date header when the event opens its date group (and dates are
 * shown), the bullet (the start date when dates are shown, else the hour), the title and subtitle.
 */
public class EventListCardIndicator extends GBRecyclerViewIndicator {

    /** The date group an event is in (its number in the list) and whether it opens that group. */
    public static class GroupInfo {
        /**
         * Events with the same groupIndex share one date header, shown on the first of them only.
         */
        public final int groupIndex;
        public final boolean isFirstOfGroup;

        public GroupInfo(int groupIndex, boolean isFirstOfGroup) {
            this.groupIndex = groupIndex;
            this.isFirstOfGroup = isFirstOfGroup;
        }
    }

    private final GBEvent mEvent;
    private final GroupInfo mGroupInfo;
    private final boolean mShowDate;

    public EventListCardIndicator(GBEvent event, GroupInfo info, boolean showDate) {
        mEvent = event;
        mGroupInfo = info;
        mShowDate = showDate;
    }

    public GBEvent getEvent() {
        return mEvent;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    /** Whether the card shows a date header, i.e. it opens its group and dates are shown. */
    public boolean hasDateHeader() {
        // A null GroupInfo means no header, whatever showDate is.
        return mShowDate && mGroupInfo != null && mGroupInfo.isFirstOfGroup;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // createView and bindView share one layout by child index: card 0 is the header and 1 the
        // row; row 0 is the bullet and 1 the texts; texts 0 is the title and 1 the subtitle.
        // Change both together.
        int padding = UiUtils.convertDpToPixel(8, context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView header = new TextView(context);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        // No bottom padding, since the row below already has its own top padding.
        header.setPadding(padding, padding, padding, 0);
        card.addView(header);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(padding, padding, padding, padding);
        TextView bullet = new TextView(context);
        // A minimum width keeps the titles of cards one above another aligned whatever the bullet
        // text is.
        bullet.setMinWidth(UiUtils.convertDpToPixel(96, context));
        bullet.setPadding(0, 0, padding, 0);
        row.addView(bullet);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(new TextView(context));
        texts.addView(new TextView(context));
        row.addView(texts);
        card.addView(row);
        return card;
    }

    @Override
    public void bindView(View view, int position) {
        LinearLayout card = (LinearLayout) view;
        TextView header = (TextView) card.getChildAt(0);
        // GONE rather than INVISIBLE, so a card without a header takes no room for it.
        header.setVisibility(hasDateHeader() ? View.VISIBLE : View.GONE);
        // Text set even when hidden, as a recycled view may be bound again to a card that shows
        // it.
        header.setText(mEvent.getWhenString());
        LinearLayout row = (LinearLayout) card.getChildAt(1);
        ((TextView) row.getChildAt(0)).setText(mEvent.getFormattedDate(mShowDate ? CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3
                : CommonConstants.DATE_OUTPUT_FORMATTER_HHmm, mEvent.getDate()));
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(mEvent.getTitle());
        ((TextView) texts.getChildAt(1)).setText(mEvent.getSubtitle());
    }
}
