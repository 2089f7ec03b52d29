/*
 * Builds the loader object for one configured widget, choosing its class from settings stored
 * under the widget id. The public entry point reads the widget's type and template from
 * WidgetsSettings and dispatches on the type to one private builder per category. Each builder
 * then switches on the template number and constructs the matching loader, passing the same
 * context, widget id and listener through unchanged. The class keeps no state of its own, so calls
 * need no order. The result can be null: for an unknown type, for newsletter or navigation
 * templates with no case, for live and sound widgets whose section service fails the check, and
 * for ad settings that match no branch.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderAdmob;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderCheetahMobile;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderDfp;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderInternalAds;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderMobfox;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderSmaato;
import com.obvizo.v2.core.widgets.ads.loaders.WidgetLoaderSwelen;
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
import com.obvizo.v2.core.widgets.content.events.loaders.BaseWidgetLoaderEvent;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerMinimal;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerPolaroid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerVisual;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListCard;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListSplit;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListUneClassic;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerClassic;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerMinimal;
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
import com.obvizo.v2.core.widgets.content.newsletter.loaders.WidgetLoaderNewsletterClassic;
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
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUserBannerClassicRounded;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUsersListClassic;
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

/**
 * Holds only static methods and a constant and is never instantiated in the shown code, so every
 * lookup goes through the settings accessors on each call rather than through cached values.
 */
public class WidgetsFactory {

    private static final String TAG = "WidgetsFactory";

    /**
     * Resolves the widget's type with a switch over eleven values, 1 to 11, and hands off to the
     * builder for that category. Callers must be ready for a null return, because the switch has
     * no default and several builders can return null themselves. For example, a widget whose
     * stored type is 12 matches no case and returns the initial null. The listener is not called
     * here; it is only handed to the constructed loader.
     */
    public static WidgetLoader createWidgetLoader( Context context,
                                                   String widgetId,
                                                   WidgetLoader.WidgetLoaderListener listener){

        // Starting at null is what turns an unmatched type into a null return, since only the case
        // branches assign this variable.
        WidgetLoader loader = null;
        // Both values come from settings keyed by the same widget id, and the template is read
        // before the switch even though the ad branch never uses it.
        int widgetType = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
        int widgetTemplate = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);

        // The case order is only for reading, because each label is a distinct constant. A new
        // widget type needs its own case here, or it will silently produce null.
        switch (widgetType) {

            case 1:
                loader = createArticleWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 2:
                loader = createVideoWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 3:
                loader = createLiveWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 4:
                loader = createMapWidget(context, widgetId, listener, widgetTemplate);
                break;
            
            case 5:
                loader = createEventWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 6:
                loader = createPhotoWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 7:
                loader = createSoundWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 8:
                loader = createUserWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 9:
                loader = createNavigationWidget(context, widgetId, listener, widgetTemplate);
                break;

            case 10:
                loader = createNewsletterWidget(context, widgetId, listener, widgetTemplate);
                break;

            // Ad widgets are the one category chosen by campaign settings instead of the template,
            // so the template read above is not passed on.
            case 11:
                loader = createAdWidget(context, widgetId, listener);
                break;
        }
        return loader;
    }

    /**
     * Accepts only templates 2 and 22, which both stack on one label and produce the same classic
     * newsletter loader. Any other template leaves the variable null, because this switch, unlike
     * the content builders, has no default.
     */
    private static WidgetLoader createNewsletterWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {
        WidgetLoader loader = null;
        switch (widgetTemplate) {
            case 2:
            case 22:
                loader = new WidgetLoaderNewsletterClassic(context, widgetId, listener);
                break;
        }
        return loader;
    }

    /**
     * The local variable is typed as WidgetLoaderNavigation, so every class constructed below must
     * be assignable to that type, and the result is widened to WidgetLoader on return. Only
     * templates 6, 7, 8, 9, 14, 15, 16, 17 and 20 produce a loader. Any other value, such as 1 or
     * 10, returns null because there is no default.
     */
    private static WidgetLoader createNavigationWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {
        WidgetLoaderNavigation loader = null;

        switch (widgetTemplate) {
            case 6:
                loader = new WidgetLoaderListNavigationVisual(context, widgetId, listener);
                break;
            case 7:
                loader = new WidgetLoaderListNavigationVisualIcon(context, widgetId, listener);
                break;
            case 8:
                loader = new WidgetLoaderListNavigationGrid(context, widgetId, listener);
                break;
            case 9:
                loader = new WidgetLoaderListNavigationGridIcon(context, widgetId, listener);
                break;
            // Template 20 is placed among the list templates but is matched by value like the
            // others, so moving it changes nothing.
            case 20:
                loader = new WidgetLoaderRemoteNavigationGrid(context, widgetId, listener);
                break;
            // Templates 14 to 17 cover the banner style navigation loaders: small and big
            // slideshows, then small and big carousels.
            case 14:
                loader = new WidgetLoaderBannerNavigationSmallSlideshow(context, widgetId, listener);
                break;
            case 15:
                loader = new WidgetLoaderBannerNavigationBigSlideshow(context, widgetId, listener);
                break;
            case 16:
                loader = new WidgetLoaderBannerNavigationSmallCarousel(context, widgetId, listener);
                break;
            case 17:
                loader = new WidgetLoaderBannerNavigationBigCarousel(context, widgetId, listener);
                break;
        }
        return loader;
    }

    /**
     * Never returns null, because the default branch catches every template without a case. The
     * variable is typed as WidgetLoaderContent, so each article loader must extend that type.
     * Banner templates are 10 to 13, list templates 1 to 4 and highlight templates 18 and 19. For
     * example, template 5 has no case and falls to the default, giving the same classic list
     * loader as template 2.
     */
    private static WidgetLoader createArticleWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        WidgetLoaderContent loader = null;
        switch (widgetTemplate) {

            // Articles banner
            case 13:
                loader = new WidgetLoaderArticleBannerClassic(context, widgetId, listener);
                break;
            case 10:
                loader = new WidgetLoaderArticleBannerVisual(context, widgetId, listener);
                break;
            case 12:
                loader = new WidgetLoaderArticleBannerPolaroid(context, widgetId, listener);
                break;
            case 11:
                loader = new WidgetLoaderArticleBannerMinimal(context, widgetId, listener);
                break;

            // Articles list
            case 1:
                loader = new WidgetLoaderArticleListUneClassic(context, widgetId, listener);
                break;
            case 2:
                loader = new WidgetLoaderArticleListClassic(context, widgetId, listener);
                break;
            case 3:
                loader = new WidgetLoaderArticleListSplit(context, widgetId, listener);
                break;
            case 4:
                loader = new WidgetLoaderArticleListCard(context, widgetId, listener);
                break;

            // Articles highlight
            case 19:
                loader = new WidgetLoaderArticleHighlightGrid(context, widgetId, listener);
                break;
            case 18:
                loader = new WidgetLoaderArticleHighlightUneGrid(context, widgetId, listener);
                break;

            // Duplicates case 2 on purpose, so unknown or newer template numbers render as a
            // classic list instead of an empty widget.
            default:
                loader = new WidgetLoaderArticleListClassic(context, widgetId, listener);
                break;
        }

        return loader;
    }

    /**
     * Uses the same template numbering as the article builder, with the video classes in their
     * place. It also falls back to the classic list loader, so it never returns null. Template 7,
     * for example, reaches the default and yields WidgetLoaderVideoListClassic, just as template 2
     * does.
     */
    private static WidgetLoader createVideoWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        WidgetLoaderContent loader = null;
        switch (widgetTemplate) {

            // videos banner
            case 13:
                loader = new WidgetLoaderVideoBannerClassic(context, widgetId, listener);
                break;
            case 10:
                loader = new WidgetLoaderVideoBannerVisual(context, widgetId, listener);
                break;
            case 12:
                loader = new WidgetLoaderVideoBannerPolaroid(context, widgetId, listener);
                break;
            case 11:
                loader = new WidgetLoaderVideoBannerMinimal(context, widgetId, listener);
                break;

            // videos list
            case 1:
                loader = new WidgetLoaderVideoListUneClassic(context, widgetId, listener);
                break;
            case 2:
                loader = new WidgetLoaderVideoListClassic(context, widgetId, listener);
                break;
            case 3:
                loader = new WidgetLoaderVideoListSplit(context, widgetId, listener);
                break;
            case 4:
                loader = new WidgetLoaderVideoListCard(context, widgetId, listener);
                break;

            // videos highlight
            case 19:
                loader = new WidgetLoaderVideoHighlightGrid(context, widgetId, listener);
                break;
            case 18:
                loader = new WidgetLoaderVideoHighlightUneGrid(context, widgetId, listener);
                break;

            default:
                loader = new WidgetLoaderVideoListClassic(context, widgetId, listener);
                break;
        }

        return loader;
    }

    /**
     * Typed as BaseWidgetLoaderEvent, so every event loader constructed here must share that base
     * type. It differs from the article and video builders in two ways: there is no case for
     * template 13, and the default is the minimal banner, not the classic list. As a result,
     * template 13 and any other unmatched value, such as 5, both produce
     * WidgetLoaderEventBannerMinimal, the same as template 11. The method never returns null.
     */
    private static WidgetLoader createEventWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        BaseWidgetLoaderEvent loader = null;
        switch (widgetTemplate) {

            // events list
            case 1:
                loader = new WidgetLoaderEventListUneClassic(context, widgetId, listener);
                break;
            case 2:
                loader = new WidgetLoaderEventListClassic(context, widgetId, listener);
                break;
            case 3:
                loader = new WidgetLoaderEventListSplit(context, widgetId, listener);
                break;
            case 4:
                loader = new WidgetLoaderEventListCard(context, widgetId, listener);
                break;

            // events banner
            case 10:
                loader = new WidgetLoaderEventBannerVisual(context, widgetId, listener);
                break;
            case 11:
                loader = new WidgetLoaderEventBannerMinimal(context, widgetId, listener);
                break;
            case 12:
                loader = new WidgetLoaderEventBannerPolaroid(context, widgetId, listener);
                break;

            // events highlight
            case 19:
                loader = new WidgetLoaderEventHighlightGrid(context, widgetId, listener);
                break;
            case 18:
                loader = new WidgetLoaderEventHighlightUneGrid(context, widgetId, listener);
                break;

            // Keeps event widgets rendering when the configured template has no case, reusing the
            // template 11 loader.
            default:
                loader = new WidgetLoaderEventBannerMinimal(context, widgetId, listener);
                break;
        }

        return loader;
    }

    /**
     * Whether a loader is built depends first on the section's service, not on the template. If
     * the service is anything other than LIVEPLUS, the method returns null whatever the template
     * is. Within LIVEPLUS, template 11 selects the minimal banner and every other value selects
     * the classic banner, so that path is never null.
     */
    private static WidgetLoader createLiveWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        WidgetLoader loader = null;
        // Resolves in two steps: widget id to section id through WidgetsSettings, then section id
        // to service through Settings. The widget's own type is therefore not enough to pick a
        // live loader, and a widget pointed at a non LIVEPLUS section yields null.
        int serviceId = Settings.getGbsettingsSectionsService(WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId));
        if(serviceId == SettingsConstants.Service.LIVEPLUS) {
            switch (widgetTemplate) {
                case 11:
                    loader = new WidgetLoaderLiveBannerMinimal(context, widgetId, listener);
                    break;
                default:
                    loader = new WidgetLoaderLiveBannerClassic(context, widgetId, listener);
                    break;
            }
        }

        return loader;
    }


    /**
     * Follows the shared numbering for banners 10 to 12, lists 2 to 4 and highlights 18 and 19,
     * but adds template 6 for a visual list and template 21 for a map view. It has no case for 1
     * or 13. The default is the classic list, so the method never returns null; for example,
     * template 1 becomes WidgetLoaderMapListClassic, the same as template 2.
     */
    private static WidgetLoader createMapWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        WidgetLoaderContent loader = null;
        switch (widgetTemplate) {

            // map banner
            case 10:
                loader = new WidgetLoaderMapBannerVisual(context, widgetId, listener);
                break;
            case 11:
                loader = new WidgetLoaderMapBannerMinimal(context, widgetId, listener);
                break;
            case 12:
                loader = new WidgetLoaderMapBannerPolaroid(context, widgetId, listener);
                break;

            // map list
            case 2:
                loader = new WidgetLoaderMapListClassic(context, widgetId, listener);
                break;
            case 6:
                loader = new WidgetLoaderMapListVisual(context, widgetId, listener);
                break;
            case 3:
                loader = new WidgetLoaderMapListSplit(context, widgetId, listener);
                break;
            case 4:
                loader = new WidgetLoaderMapListCard(context, widgetId, listener);
                break;

            // map highlight
            case 19:
                loader = new WidgetLoaderMapHighlightGrid(context, widgetId, listener);
                break;
            case 18:
                loader = new WidgetLoaderMapHighlightUneGrid(context, widgetId, listener);
                break;

            // map map
            case 21:
                loader = new WidgetLoaderMapView(context, widgetId, listener);
                break;

            default:
                loader = new WidgetLoaderMapListClassic(context, widgetId, listener);
                break;
        }

        return loader;
    }

    /**
     * Photo lists use templates 8 for grid and 5 for edge to edge, not the 1 to 4 list numbers the
     * article and video builders use. Highlights are 18 and 19 and banners are 10 to 13. The
     * default is the grid loader, so templates 1 to 4 all produce a grid, the same as template 8.
     * The method never returns null.
     */
    private static WidgetLoader createPhotoWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        WidgetLoaderContent loader = null;
        switch (widgetTemplate) {

            // photos list
            case 8:
                loader = new WidgetLoaderPhotosListGrid(context, widgetId, listener);
                break;
            case 5:
                loader = new WidgetLoaderPhotosListEdgeToEdge(context, widgetId, listener);
                break;

            // photos highlight
            case 19:
                loader = new WidgetLoaderPhotosHighlightGrid(context, widgetId, listener);
                break;
            case 18:
                loader = new WidgetLoaderPhotosHighlightUneGrid(context, widgetId, listener);
                break;

            // photos banner
            case 13:
                loader = new WidgetLoaderPhotosBannerClassic(context, widgetId, listener);
                break;
            case 10:
                loader = new WidgetLoaderPhotosBannerVisual(context, widgetId, listener);
                break;
            case 11:
                loader = new WidgetLoaderPhotosBannerMinimal(context, widgetId, listener);
                break;
            case 12:
                loader = new WidgetLoaderPhotosBannerPolaroid(context, widgetId, listener);
                break;

            // Falls back to the same loader as template 8, keeping unmatched photo templates on
            // the grid layout.
            default:
                loader = new WidgetLoaderPhotosListGrid(context, widgetId, listener);
                break;
        }

        return loader;
    }

    /**
     * The guard is inverted compared with the live builder: a loader is built for every service
     * except SOUNDCLOUD, and a SOUNDCLOUD section returns null whatever the template. Outside that
     * case the switch has a default, so a loader is always returned. Template 3 maps to the card
     * split loader, where other categories use a plain split list, and template 13 has no case, so
     * it falls back to the classic list.
     */
    private static WidgetLoader createSoundWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        WidgetLoaderContent loader = null;
        // Reads the section's service through the widget's section id, the same two step lookup
        // the live builder uses, and so it depends on the same settings.
        int serviceId = Settings.getGbsettingsSectionsService(WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId));
        if(serviceId != SettingsConstants.Service.SOUNDCLOUD) {
            switch (widgetTemplate) {

                // podcast list
                case 1:
                    loader = new WidgetLoaderPodcastListUneClassic(context, widgetId, listener);
                    break;
                case 2:
                    loader = new WidgetLoaderPodcastListClassic(context, widgetId, listener);
                    break;
                case 3:
                    loader = new WidgetLoaderPodcastListCardSplit(context, widgetId, listener);
                    break;
                case 4:
                    loader = new WidgetLoaderPodcastListCard(context, widgetId, listener);
                    break;

                // podcast highlight
                case 19:
                    loader = new WidgetLoaderPodcastHighlightGrid(context, widgetId, listener);
                    break;
                case 18:
                    loader = new WidgetLoaderPodcastHighlightUneGrid(context, widgetId, listener);
                    break;

                // podcast banner
                case 10:
                    loader = new WidgetLoaderPodcastBannerVisual(context, widgetId, listener);
                    break;
                case 11:
                    loader = new WidgetLoaderPodcastBannerMinimal(context, widgetId, listener);
                    break;
                case 12:
                    loader = new WidgetLoaderPodcastBannerPolaroid(context, widgetId, listener);
                    break;

                // Reached by any unmatched template, such as 13 or 5, and gives the same loader as
                // template 2.
                default:
                    loader = new WidgetLoaderPodcastListClassic(context, widgetId, listener);
                    break;
            }
        }

        return loader;
    }

    /**
     * Only template 13 selects the rounded classic user banner. Template 2 and every other value
     * give the classic users list, so the method never returns null. The default label ends the
     * switch without a break, but as the last label it simply leaves the switch after assigning.
     */
    private static WidgetLoader createUserWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, int widgetTemplate) {

        WidgetLoader loader = null;
        switch (widgetTemplate) {
            case 2:
                loader = new WidgetLoaderUsersListClassic(context, widgetId, listener);
                break;
            case 13:
                loader = new WidgetLoaderUserBannerClassicRounded(context, widgetId, listener);
                break;

            default:
                loader = new WidgetLoaderUsersListClassic(context, widgetId, listener);
        }
        return loader;
    }

    /**
     * Picks the ad loader from two campaign settings instead of the template. A campaign type of 1
     * always produces the internal ads loader, whatever the network id. A type of 2 chooses by
     * network id: 2, 3, 8, 6, 4 and 7 each have their own loader class. Any other combination
     * returns null; for example, type 2 with network id 5 matches no case, and type 0 skips both
     * branches.
     */
    private static WidgetLoader createAdWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        // Typed as WidgetLoaderAds, so each network loader constructed below must be assignable to
        // that class.
        WidgetLoaderAds loader = null;
        int type = WidgetsSettings.getGbsettingsWidgetsCampainAndroidType(widgetId);
        // Read on every call, even when the type is 1 and the value is never consulted.
        int networkId = WidgetsSettings.getGbsettingsWidgetsCampainIdasexternalAdnetwork(widgetId);

        // 1: internal campaign, 2: external ad network
        if (type == 1) {
            loader = new WidgetLoaderInternalAds(context, widgetId, listener);
        } else if (type == 2) {
            // Braced case blocks only scope each branch; they behave like plain labels, and the
            // case order has no effect because the ids are distinct constants.
            switch (networkId) {
                case 2: {
                    loader = new WidgetLoaderAdmob(context, widgetId, listener);
                    break;
                }
                case 3: {
                    loader = new WidgetLoaderDfp(context, widgetId, listener);
                    break;
                }
                case 8: {
                    loader = new WidgetLoaderMobfox(context, widgetId, listener);
                    break;
                }
                case 6: {
                    loader = new WidgetLoaderCheetahMobile(context, widgetId, listener);
                    break;
                }
                case 4: {
                    loader = new WidgetLoaderSmaato(context, widgetId, listener);
                    break;
                }
                case 7: {
                    loader = new WidgetLoaderSwelen(context, widgetId, listener);
                    break;
                }
            }
        }

        return loader;
    }

}
