/*
 * Turns a content source's item list into widget cells laid out by the Template a subclass
 * constructor passes in. createGBWidgetItemsFromDataList rebuilds mWidgetItems on each call: one
 * GBWidgetContentItem per item, whose texts, thumbnail, span and margins come from the widget's
 * settings and the item's grid position. The map template adds a GBWidgetMap ahead of those cells,
 * and banner templates wrap every cell in a single paging banner. The helpers read WidgetsSettings
 * for this widget on each call, so every rebuild follows the current settings; a click on a cell
 * goes to openItem.
 */
package com.obvizo.v2.core.widgets.content;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.data.GBWidgetContentItem;
import com.obvizo.v2.core.widgets.content.data.GBWidgetContentItem.Layout;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The content loaders of every family (articles, videos, maps, photos, podcasts, events): each
 * names its {@link Template}, and this turns the content source's items into the template's cells,
 * with what the widget's settings show, a click opening the item.
 */
public abstract class WidgetLoaderContentTemplate extends WidgetLoaderContent {

    /** A template's cells: the first one's layout, the others', the columns, and whether they are the pages of one banner. */
    public enum Template {
        LIST_CLASSIC(Layout.CLASSIC, Layout.CLASSIC, 1, false),
        /**
         * An une template: mFirst differs from mOthers, and that difference alone gives the first
         * item a full row of its own.
         */
        LIST_UNE_CLASSIC(Layout.UNE, Layout.CLASSIC, 1, false),
        LIST_SPLIT(Layout.SPLIT, Layout.SPLIT, 1, false),
        LIST_CARD(Layout.CARD, Layout.CARD, 1, false),
        LIST_VISUAL(Layout.VISUAL, Layout.VISUAL, 1, false),
        LIST_EDGE_TO_EDGE(Layout.EDGE_TO_EDGE, Layout.EDGE_TO_EDGE, 1, false),
        /**
         * LIST_GRID and HIGHLIGHT_GRID hold the same four values, so this class builds the same
         * cells for both.
         */
        LIST_GRID(Layout.GRID, Layout.GRID, 2, false),
        HIGHLIGHT_GRID(Layout.GRID, Layout.GRID, 2, false),
        HIGHLIGHT_UNE_GRID(Layout.UNE, Layout.GRID, 2, false),
        /**
         * Banner templates: their cells become pages of one GBWidgetBannerItem and get no margins
         * or navbar offset of their own.
         */
        BANNER_CLASSIC(Layout.CARD, Layout.CARD, 1, true),
        BANNER_VISUAL(Layout.VISUAL, Layout.VISUAL, 1, true),
        BANNER_MINIMAL(Layout.MINIMAL, Layout.MINIMAL, 1, true),
        BANNER_POLAROID(Layout.POLAROID, Layout.POLAROID, 1, true),
        // A map of the places (a GBWidgetMap), then the places as a list.
        MAP_VIEW(Layout.PLACE, Layout.PLACE, 1, false);

        final Layout mFirst;
        final Layout mOthers;
        /**
         * Cells per row after the une item; a cell spans 1 divided by this, unless it fills its
         * row alone.
         */
        final int mColumns;
        final boolean mBanner;

        Template(Layout first, Layout others, int columns, boolean banner) {
            mFirst = first;
            mOthers = others;
            mColumns = columns;
            mBanner = banner;
        }
    }

    private Template mTemplate;

    protected WidgetLoaderContentTemplate(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, Template template) {
        super(context, widgetId, listener);
        mTemplate = template;
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> items) {
        // Clearing first makes every call a full rebuild rather than an append.
        mWidgetItems.clear();
        List<GBWidgetItem> cells = new ArrayList<>();
        List<GBEvent> places = new ArrayList<>();
        // The une templates' first item spans the row; the others fill the columns after it.
        int offset = mTemplate.mFirst == mTemplate.mOthers ? 0 : 1;
        for (int ii = 0; ii < items.size(); ++ii) {
            // Copied into a final local so the anonymous click listener captures this pass's
            // index.
            final int position = ii;
            GBItem item = items.get(ii);
            // Each GBEvent is gathered whatever the template, but only MAP_VIEW reads the list.
            if (item instanceof GBEvent) {
                places.add((GBEvent) item);
            }
            Layout layout = ii < offset ? mTemplate.mFirst : mTemplate.mOthers;
            // A cell fills the row when it is the une item or the only item after it. Example:
            // HIGHLIGHT_UNE_GRID with 2 items has offset 1; item 0 spans 1, and item 1, the single
            // item left, also spans 1 instead of 0.5; with 3 items, items 1 and 2 span 0.5 each.
            boolean fullRow = ii < offset || items.size() - offset == 1;
            // The info line is filled only when the widget shows infos. Margin top goes to the une
            // item and to cells for which Utils.calculateRawPositionOfItem gives 0. Margin bottom
            // goes to a lone une item, else to cells that isItemPositionInLastRaw places last.
            // Banner cells get neither.
            cells.add(new GBWidgetContentItem.Builder(mWidgetId, layout)
                    .setTexts(item.getTitle(), WidgetsSettings.getGbsettingsWidgetsShowinfos(mWidgetId) ? getInfos(item) : null, getSummary(item))
                    .setThumbnail(getThumbnailUrl(item), getThumbnailHeight(layout))
                    .setSpanWidth(fullRow ? 1f : 1f / mTemplate.mColumns)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(!mTemplate.mBanner && (ii < offset || Utils.calculateRawPositionOfItem(ii - offset, mTemplate.mColumns) == 0))
                    .setShoulApplyMarginBottom(!mTemplate.mBanner && (ii < offset ? items.size() == offset : isItemPositionInLastRaw(ii - offset, items.size() - offset, mTemplate.mColumns)))
                    .setShouldBeginUnderNavbar(!mTemplate.mBanner && isUnderNavbarEnabled(ii))
                    .setId(item.getId())
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole list and the index, so a sound can open alongside
                            // its neighbours.
                            openItem(items, position);
                        }
                    })
                    .build());
        }

        // The map is added before the cells, so it comes first in mWidgetItems; an empty list gets
        // no map.
        if (mTemplate == Template.MAP_VIEW && !items.isEmpty()) {
            mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 96).setMap(places, getDefaultMapArea())
                    .setParentWidgetSectionId(mParentSectionWidgetId).setId(mWidgetId + "_MAP").build());
        }
        // List templates add the cells even when there are none; banner templates add a banner
        // only when there is at least one cell.
        if (!mTemplate.mBanner) {
            mWidgetItems.addAll(cells);
        } else if (!cells.isEmpty()) {
            mHeaderOnlyVerticalMargins = true;
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(cells)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(mTemplate == Template.BANNER_MINIMAL
                            ? R.dimen.widget_content_banner_minimal_height : R.dimen.widget_content_banner_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(!WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                    .setShoulApplyMarginBottom(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .build());
        }

        // Called once, after mWidgetItems holds every item.
        notifyDataRefreshed();
    }

    /** The line under the title: the date, or for a map widget the place's distance (its address without a position). */
    protected String getInfos(GBItem item) {
        // A widget type of 4 together with an event item selects the place line; any other case
        // formats the item's date.
        if (WidgetsSettings.getGbsettingsWidgetsType(mWidgetId) == 4 && item instanceof GBEvent) {
            return getPlaceInfos((GBEvent) item);
        }
        return item.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8, item.getDate());
    }

    private String getPlaceInfos(GBEvent place) {
        Location here = null;
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // The passive provider returns a cached fix without asking for a new one, and the fix
            // can be null.
            here = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            // No permission: no distance.
        }
        // Falls back to the address when there is no fix, when distance is turned off in settings,
        // or when either coordinate string fails isStringValid.
        if (here == null || WidgetsSettings.getGbsettingsWidgetsDistancedisabled(mWidgetId)
                || !Utils.isStringValid(place.getLatitude()) || !Utils.isStringValid(place.getLongitude())) {
            return place.getAddress();
        }
        float[] meters = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(), Double.parseDouble(place.getLatitude()), Double.parseDouble(place.getLongitude()), meters);
        // Example: 12345 m gives 12.345, printed as 12.3 km; the decimal separator follows the
        // default locale.
        return String.format(Locale.getDefault(), "%.1f km", meters[0] / 1000f);
    }

    /** The camera on the widget's defaultMapArea; null when it sets none (the map then starts on its places). */
    private CameraUpdate getDefaultMapArea() {
        float lat = WidgetsSettings.getGbsettingsWidgetsDefaultmapareaLat(mWidgetId);
        float lon = WidgetsSettings.getGbsettingsWidgetsDefaultmapareaLon(mWidgetId);
        // A stored -180 on either coordinate counts as unset, so no camera is returned.
        return lat == -180 || lon == -180 ? null
                : CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), WidgetsSettings.getGbsettingsWidgetsDefaultmapareaZoom(mWidgetId));
    }

    /** The summary cut after the widget's cesure length; null when the widget shows no text. */
    private String getSummary(GBItem item) {
        String summary = item.getSummary();
        int cesure = WidgetsSettings.getGbsettingsWidgetsCesuresummary(mWidgetId);
        if (!WidgetsSettings.getGbsettingsWidgetsShowtext(mWidgetId) || summary == null) {
            return null;
        }
        // Example: cesure 10 and the 15-character summary "Hello big world" give "Hello big "
        // trimmed to "Hello big" plus an ellipsis; a summary of 10 characters or fewer stays
        // whole.
        return summary.length() > cesure ? summary.substring(0, cesure).trim() + "…" : summary;
    }

    /** The item's thumbnail, else the widget's default one; null when the widget shows none. */
    private String getThumbnailUrl(GBItem item) {
        // BANNER_MINIMAL and MAP_VIEW never get a thumbnail, whatever the settings say.
        if (!WidgetsSettings.getGbsettingsWidgetsShowthumb(mWidgetId) || mTemplate == Template.BANNER_MINIMAL || mTemplate == Template.MAP_VIEW) {
            return null;
        }
        return Utils.isStringValid(item.getThumbnail()) ? item.getThumbnail() : WidgetsSettings.getGbsettingsWidgetsDefaultthumbImageurl(mWidgetId);
    }

    private int getThumbnailHeight(Layout layout) {
        // Only CARD and SPLIT get an explicit height; every other layout gets 0.
        switch (layout) {
            case CARD:
                return WidgetUtils.getWidgetCardThumbnailHeight(mContext, true, mParentSectionWidgetId);
            case SPLIT:
                return WidgetUtils.getWidgetCardSplitThumbnailHeight(mContext, true, mParentSectionWidgetId);
            default:
                return 0;
        }
    }

    /** A sound plays in the sound screen with the widget's sounds; any other item opens in its section. */
    private void openItem(List<GBItem> items, int position) {
        if (items.get(position) instanceof GBSound) {
            // Sounds open the sound detail screen with the whole list and the tapped index, so it
            // also has the widget's other sounds.
            startActivityWithAnim(NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, position, mContext,
                    Settings.getGbsettingsSectionsService(mParentSectionWidgetId), -1), 0, 0);
        } else {
            // Any other item builds a link scheme from the section id and the item id and opens it
            // through link navigation.
            GBLinkScheme scheme = new GBLinkScheme();
            scheme.generateItemScheme(mParentSectionWidgetId, items.get(position).getId());
            GBLinkNavigationController.openLinkNavigation(mContext, scheme.getScheme(), false);
        }
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
