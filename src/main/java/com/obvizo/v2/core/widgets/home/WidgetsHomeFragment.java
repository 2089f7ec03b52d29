package com.obvizo.v2.core.widgets.home;

import android.content.Context;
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
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderAdmob;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderCheetahMobile;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderDfp;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderInternalAds;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderMobfox;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderSmaato;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderSwelen;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerClassic;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerMinimal;
import com.obvizo.v2.core.widgets.content.newsletter.loaders.WidgetLoaderNewsletterClassic;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUserBannerClassicRounded;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUsersListClassic;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationBigCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationBigSlideshow;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallSlideshow;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationGrid;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationGridIcon;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationVisual;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderListNavigationVisualIcon;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderRemoteNavigationGrid;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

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

    private String[] mWidgetIds = new String[0];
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

        mWidgetsItems.clear();
        mWidgetIds = Settings.getGbsettingsSectionsWidgets(mSectionId);
        for (int i = 0; i < mWidgetIds.length; i++) {
            if (WidgetsSettings.getGbsettingsWidgetsNotvalid(mWidgetIds[i])) {
                continue;
            }
            WidgetLoader loader = createWidgetLoader(getActivity(), mWidgetIds[i], this);
            if (loader != null) {
                loader.setIsFirstWidget(i == 0);
                loader.setIsNavbarTransparent(NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) == 1);
                loader.buildGBWidgetItems();
            }
        }
        return root;
    }

    /**
     * The widget's loader. To become WidgetsFactory.createWidgetLoader(context, widgetId, listener)
     * once WidgetsFactory compiles (it still needs the content loaders); until then only
     * navigation, live, users, newsletter and ad widgets get one, as in WidgetsFactory.
     */
    private static WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        int template = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);
        switch (WidgetsSettings.getGbsettingsWidgetsType(widgetId)) {
            case 3:
                if (Settings.getGbsettingsSectionsService(WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId)) != SettingsConstants.Service.LIVEPLUS) {
                    return null;
                }
                return template == 11 ? new WidgetLoaderLiveBannerMinimal(context, widgetId, listener) : new WidgetLoaderLiveBannerClassic(context, widgetId, listener);
            case 8:
                return template == 13 ? new WidgetLoaderUserBannerClassicRounded(context, widgetId, listener) : new WidgetLoaderUsersListClassic(context, widgetId, listener);
            case 10:
                return template == 2 || template == 22 ? new WidgetLoaderNewsletterClassic(context, widgetId, listener) : null;
            case 11:
                return createAdWidget(context, widgetId, listener);
            case 9:
                break;
            default:
                return null;
        }
        switch (template) {
            case 6: return new WidgetLoaderListNavigationVisual(context, widgetId, listener);
            case 7: return new WidgetLoaderListNavigationVisualIcon(context, widgetId, listener);
            case 8: return new WidgetLoaderListNavigationGrid(context, widgetId, listener);
            case 9: return new WidgetLoaderListNavigationGridIcon(context, widgetId, listener);
            case 20: return new WidgetLoaderRemoteNavigationGrid(context, widgetId, listener);
            case 14: return new WidgetLoaderBannerNavigationSmallSlideshow(context, widgetId, listener);
            case 15: return new WidgetLoaderBannerNavigationBigSlideshow(context, widgetId, listener);
            case 16: return new WidgetLoaderBannerNavigationSmallCarousel(context, widgetId, listener);
            case 17: return new WidgetLoaderBannerNavigationBigCarousel(context, widgetId, listener);
            default: return null;
        }
    }

    private static WidgetLoader createAdWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        if (WidgetsSettings.getGbsettingsWidgetsCampainAndroidType(widgetId) == 1) {
            return new WidgetLoaderInternalAds(context, widgetId, listener);
        } else if (WidgetsSettings.getGbsettingsWidgetsCampainAndroidType(widgetId) != 2) {
            return null;
        }
        switch (WidgetsSettings.getGbsettingsWidgetsCampainIdasexternalAdnetwork(widgetId)) {
            case 2: return new WidgetLoaderAdmob(context, widgetId, listener);
            case 3: return new WidgetLoaderDfp(context, widgetId, listener);
            case 8: return new WidgetLoaderMobfox(context, widgetId, listener);
            case 6: return new WidgetLoaderCheetahMobile(context, widgetId, listener);
            case 4: return new WidgetLoaderSmaato(context, widgetId, listener);
            case 7: return new WidgetLoaderSwelen(context, widgetId, listener);
            default: return null;
        }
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
        mAdapter.addListData(items, true);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
