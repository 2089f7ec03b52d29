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
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerMinimal;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerPolaroid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerVisual;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListCard;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListSplit;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListUneClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerMinimal;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerPolaroid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerVisual;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListCard;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListSplit;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListUneClassic;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerPolaroid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListCard;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListClassic;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListSplit;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerClassic;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerMinimal;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerPolaroid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerVisual;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListEdgeToEdge;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerMinimal;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerPolaroid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerVisual;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCard;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCardSplit;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListClassic;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListUneClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerMinimal;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerPolaroid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerVisual;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListCard;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListSplit;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListUneClassic;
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
     * once WidgetsFactory compiles (it still needs the live, users, newsletter and ad loaders);
     * until then the content (types 1, 2, 4 to 7) and navigation (9) widgets get one, by template
     * as in WidgetsFactory.
     */
    private static WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        int template = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);
        switch (WidgetsSettings.getGbsettingsWidgetsType(widgetId)) {
            case 1:
                switch (template) {
                    case 13: return new WidgetLoaderArticleBannerClassic(context, widgetId, listener);
                    case 10: return new WidgetLoaderArticleBannerVisual(context, widgetId, listener);
                    case 12: return new WidgetLoaderArticleBannerPolaroid(context, widgetId, listener);
                    case 11: return new WidgetLoaderArticleBannerMinimal(context, widgetId, listener);
                    case 1: return new WidgetLoaderArticleListUneClassic(context, widgetId, listener);
                    case 3: return new WidgetLoaderArticleListSplit(context, widgetId, listener);
                    case 4: return new WidgetLoaderArticleListCard(context, widgetId, listener);
                    case 19: return new WidgetLoaderArticleHighlightGrid(context, widgetId, listener);
                    case 18: return new WidgetLoaderArticleHighlightUneGrid(context, widgetId, listener);
                    default: return new WidgetLoaderArticleListClassic(context, widgetId, listener);
                }
            case 2:
                switch (template) {
                    case 13: return new WidgetLoaderVideoBannerClassic(context, widgetId, listener);
                    case 10: return new WidgetLoaderVideoBannerVisual(context, widgetId, listener);
                    case 12: return new WidgetLoaderVideoBannerPolaroid(context, widgetId, listener);
                    case 11: return new WidgetLoaderVideoBannerMinimal(context, widgetId, listener);
                    case 1: return new WidgetLoaderVideoListUneClassic(context, widgetId, listener);
                    case 3: return new WidgetLoaderVideoListSplit(context, widgetId, listener);
                    case 4: return new WidgetLoaderVideoListCard(context, widgetId, listener);
                    case 19: return new WidgetLoaderVideoHighlightGrid(context, widgetId, listener);
                    case 18: return new WidgetLoaderVideoHighlightUneGrid(context, widgetId, listener);
                    default: return new WidgetLoaderVideoListClassic(context, widgetId, listener);
                }
            case 4:
                switch (template) {
                    case 10: return new WidgetLoaderMapBannerVisual(context, widgetId, listener);
                    case 11: return new WidgetLoaderMapBannerMinimal(context, widgetId, listener);
                    case 12: return new WidgetLoaderMapBannerPolaroid(context, widgetId, listener);
                    case 6: return new WidgetLoaderMapListVisual(context, widgetId, listener);
                    case 3: return new WidgetLoaderMapListSplit(context, widgetId, listener);
                    case 4: return new WidgetLoaderMapListCard(context, widgetId, listener);
                    case 19: return new WidgetLoaderMapHighlightGrid(context, widgetId, listener);
                    case 18: return new WidgetLoaderMapHighlightUneGrid(context, widgetId, listener);
                    case 21: return new WidgetLoaderMapView(context, widgetId, listener);
                    default: return new WidgetLoaderMapListClassic(context, widgetId, listener);
                }
            case 5:
                switch (template) {
                    case 1: return new WidgetLoaderEventListUneClassic(context, widgetId, listener);
                    case 2: return new WidgetLoaderEventListClassic(context, widgetId, listener);
                    case 3: return new WidgetLoaderEventListSplit(context, widgetId, listener);
                    case 4: return new WidgetLoaderEventListCard(context, widgetId, listener);
                    case 10: return new WidgetLoaderEventBannerVisual(context, widgetId, listener);
                    case 12: return new WidgetLoaderEventBannerPolaroid(context, widgetId, listener);
                    case 19: return new WidgetLoaderEventHighlightGrid(context, widgetId, listener);
                    case 18: return new WidgetLoaderEventHighlightUneGrid(context, widgetId, listener);
                    default: return new WidgetLoaderEventBannerMinimal(context, widgetId, listener);
                }
            case 6:
                switch (template) {
                    case 5: return new WidgetLoaderPhotosListEdgeToEdge(context, widgetId, listener);
                    case 19: return new WidgetLoaderPhotosHighlightGrid(context, widgetId, listener);
                    case 18: return new WidgetLoaderPhotosHighlightUneGrid(context, widgetId, listener);
                    case 13: return new WidgetLoaderPhotosBannerClassic(context, widgetId, listener);
                    case 10: return new WidgetLoaderPhotosBannerVisual(context, widgetId, listener);
                    case 11: return new WidgetLoaderPhotosBannerMinimal(context, widgetId, listener);
                    case 12: return new WidgetLoaderPhotosBannerPolaroid(context, widgetId, listener);
                    default: return new WidgetLoaderPhotosListGrid(context, widgetId, listener);
                }
            case 7:
                if (Settings.getGbsettingsSectionsService(WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId)) == SettingsConstants.Service.SOUNDCLOUD) {
                    return null;
                }
                switch (template) {
                    case 1: return new WidgetLoaderPodcastListUneClassic(context, widgetId, listener);
                    case 3: return new WidgetLoaderPodcastListCardSplit(context, widgetId, listener);
                    case 4: return new WidgetLoaderPodcastListCard(context, widgetId, listener);
                    case 19: return new WidgetLoaderPodcastHighlightGrid(context, widgetId, listener);
                    case 18: return new WidgetLoaderPodcastHighlightUneGrid(context, widgetId, listener);
                    case 10: return new WidgetLoaderPodcastBannerVisual(context, widgetId, listener);
                    case 11: return new WidgetLoaderPodcastBannerMinimal(context, widgetId, listener);
                    case 12: return new WidgetLoaderPodcastBannerPolaroid(context, widgetId, listener);
                    default: return new WidgetLoaderPodcastListClassic(context, widgetId, listener);
                }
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
