/*
 * Builds a section's home screen as a grid of widget items. onCreateView creates the recycler view
 * and adapter, reads the section's widget ids from Settings and starts one loader per valid
 * widget. Each loader answers through onWidgetItemsBuilt or onWidgetItemsNotRetrieved, which store
 * or drop that widget's items in mWidgetsItems. refreshItems then rebuilds the whole list from
 * mWidgetIds and mWidgetsItems. The callbacks use mAdapter, so they rely on onCreateView having
 * run first.
 */
package com.obvizo.v2.core.widgets.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The widgets home section: one loader per widget of the section's "widgets" list, and their
 * items shown in that order, each widget's header first. A widget shows its latest items; one that
 * failed to load shows nothing.
 */
public class WidgetsHomeFragment extends SimpleNavbarFragment implements WidgetLoader.WidgetLoaderListener {

    /**
     * Empty until onCreateView reads the settings; refreshItems walks it to put the widgets in
     * their configured order.
     */
    private String[] mWidgetIds = new String[0];
    /**
     * Keyed by widget id, so a widget that builds again replaces its earlier items instead of
     * adding to them.
     */
    private final Map<String, List<GBWidgetItem>> mWidgetsItems = new HashMap<>();
    private WidgetsHomeAdapter mAdapter;
    private GBRecyclerView mRecyclerView;

    public WidgetsHomeFragment() {
    }

    public WidgetsHomeFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = new GBRecyclerView(getActivity());
        mAdapter = new WidgetsHomeAdapter(getActivity(), mSectionId);
        mRecyclerView.setGBAdapter(mAdapter);
        ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });
        getContentView().addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The map outlives the view, so results from an earlier view are dropped before the new
        // loaders report.
        mWidgetsItems.clear();
        mWidgetIds = Settings.getGbsettingsSectionsWidgets(mSectionId);
        for (int i = 0; i < mWidgetIds.length; i++) {
            // An invalid id gets no loader and so never has an entry in the map; refreshItems
            // passes over it.
            if (WidgetsSettings.getGbsettingsWidgetsNotvalid(mWidgetIds[i])) {
                continue;
            }
            WidgetLoader loader = WidgetsFactory.createWidgetLoader(getActivity(), mWidgetIds[i], this);
            // A null loader leaves that widget out in the same way as an invalid id.
            if (loader != null) {
                // The flag goes by position in the full id list, so when the first id is skipped
                // no loader is marked first.
                loader.setIsFirstWidget(i == 0);
                loader.setIsNavbarTransparent(NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) == 1);
                // Results may come back later and in any order; refreshItems restores the settings
                // order each time.
                loader.buildGBWidgetItems();
            }
        }
        return root;
    }

    @Override
    public void onWidgetItemsBuilt(List<GBWidgetItem> widgetItems, String widgetId) {
        // A copy: the loader clears and refills its own list on its next build.
        mWidgetsItems.put(widgetId, new ArrayList<>(widgetItems));
        refreshItems();
    }

    @Override
    public void onWidgetItemsNotRetrieved(String widgetId) {
        mWidgetsItems.remove(widgetId);
        refreshItems();
    }

    /** Every widget's items, in the settings' order of the widgets. */
    private void refreshItems() {
        List<GBWidgetItem> items = new ArrayList<>();
        for (String widgetId : mWidgetIds) {
            if (mWidgetsItems.containsKey(widgetId)) {
                items.addAll(mWidgetsItems.get(widgetId));
            }
        }
        // The whole list is rebuilt on every callback. For example, with ids [a, b, c], if b
        // reports first the list holds only b's items; when a reports next it holds a's items,
        // then b's.
        mAdapter.addListData(items, true);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
