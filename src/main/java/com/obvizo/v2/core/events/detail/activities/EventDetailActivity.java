/*
 * Builds the event detail screen in code from the GBEvent and section id that the starting intent
 * carries as extras, and turns toolbar clicks into actions. onCreate stacks the toolbar, four text
 * rows and an optional map container in a vertical LinearLayout, then sets it as content.
 * onToolbarItemClick handles SHARE and ADD itself and hands every other type to the toolbar with
 * the section, event id and comments URL.
 */
package com.obvizo.v2.core.events.detail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.detail.fragments.EventDetailMapFragment;
import com.obvizo.v2.core.events.detail.views.EventDetailToolbarUp;
import com.obvizo.v2.data.ads.admob.AdmobDetailInterstitial;

/**
 * The detail of an event: the section's detail toolbar, the title, dates, place and summary, and a
 * map with the event's marker when the event has coordinates. Share sends the title and link; add
 * puts the event in the calendar; favorite and comment act as on every detail screen (AbstractToolbar).
 */
public class EventDetailActivity extends FragmentActivity implements AbstractToolbar.CommonToolbarListener {

    public static final String EXTRA_SECTION_ID = "sectionId";
    public static final String EXTRA_EVENT = "event";

    private String mSectionId;
    private GBEvent mEvent;
    private EventDetailToolbarUp mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        // The intent must carry the event under EXTRA_EVENT, because the next line already reads
        // from it.
        mEvent = getIntent().getParcelableExtra(EXTRA_EVENT);
        setTitle(mEvent.getTitle());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new EventDetailToolbarUp(this);
        // This activity is passed as the listener, so toolbar clicks come back to
        // onToolbarItemClick.
        mToolbar.initUI(this, mSectionId, this);
        mToolbar.showFavorite(mSectionId, mEvent.getId());
        root.addView(mToolbar);
        // The rows keep this order: title, dates, address, summary. A null value leaves its row
        // empty.
        for (String text : new String[]{mEvent.getTitle(), mEvent.getDates(), mEvent.getAddress(), mEvent.getSummary()}) {
            TextView textView = new TextView(this);
            textView.setText(text);
            root.addView(textView);
        }
        if (Utils.isStringValid(mEvent.getLatitude()) && Utils.isStringValid(mEvent.getLongitude())) {
            FrameLayout mapContainer = new FrameLayout(this);
            // The fixed id lets the transaction below target this container, and lets the fragment
            // manager put a restored map back into it after recreation.
            mapContainer.setId(R.id.event_detail_map);
            root.addView(mapContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(200, this)));
            // This runs only on first creation. After a rotation the fragment manager restores the
            // map fragment itself, and adding another would put two maps in the container.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.event_detail_map, new EventDetailMapFragment(mEvent)).commit();
            }
        }
        setContentView(root);
        AdmobDetailInterstitial.onDetailOpened(this);
    }

    @Override
    public void onToolbarItemClick(CommonToolbarItem.ItemType type) {
        if (type == CommonToolbarItem.ItemType.SHARE) {
            // The share text is the title, plus a space and the URL when that is valid. For
            // example, title "Jazz night" with url "u" gives "Jazz night u"; with no url it gives
            // just "Jazz night".
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, mEvent.getTitle() + (Utils.isStringValid(mEvent.getEventUrl()) ? " " + mEvent.getEventUrl() : ""));
            startActivity(Intent.createChooser(share, mEvent.getTitle()));
        } else if (type == CommonToolbarItem.ItemType.ADD) {
            Intent add = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, mEvent.getTitle())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, mEvent.getAddress())
                    .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, mEvent.isAllDay());
            // The begin and end times are added only when their dates parse, as milliseconds since
            // the epoch. The end time comes from getEndDate and is read with the same server
            // formats.
            if (mEvent.getDateObject() != null) {
                add.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mEvent.getDateObject().getTime());
            }
            if (mEvent.getDateObject(mEvent.getEndDate()) != null) {
                add.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mEvent.getDateObject(mEvent.getEndDate()).getTime());
            }
            startActivity(add);
        } else if (!mToolbar.onItemButtonClick(type, mSectionId, mEvent.getId(), mEvent.getCommentsUrl())) {
            GBLog.w("EventDetailActivity", "No action for " + type);
        }
    }
}
