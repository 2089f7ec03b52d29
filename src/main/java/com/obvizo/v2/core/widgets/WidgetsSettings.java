/*
 * Reads per-widget display settings out of the app's global settings JSON and turns them into
 * typed values such as colors, fonts, codes and URLs. Every public accessor starts from
 * getGbsettingsWidgets(widgetid), which takes the "widgets" object of Settings.getGbsettings() and
 * then the entry keyed by the widget id. Each call walks the tree again from the top, and no state
 * is kept between calls. Nested groups such as header, highlight, margin, pager, campain and
 * defaultMapArea are reached through small private helpers that each add one more key. Enumerated
 * strings go through private converters that map them to integer codes or enums, with 0 or LEFT
 * for unknown, missing or failing input, while plain values hand a default to the Settings getter.
 */
package com.obvizo.v2.core.widgets;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so every result is read from the current global
 * settings at the time of the call.
 */
public class WidgetsSettings {

    ///
    /// Widgets convenience methods
    ///

    private static int getWidgetType(JsonNode object, String name){
        // Maps the widget "type" string to an integer code by exact, case-sensitive match. The
        // codes do not follow the order of the checks: Live is 3 and Map is 4, Photo is 6 and
        // Sound is 7. A new type must not reuse an existing number.
        try {
            String value = Settings.getString(object, name, null);

            if ("GBWidgetTypeArticle".equals(value)) {
                return 1;
            } else if ("GBWidgetTypeVideo".equals(value)) {
                return 2;
            } else if ("GBWidgetTypeMap".equals(value)) {
                return 4;
            } else if ("GBWidgetTypeLive".equals(value)) {
                return 3;
            } else if ("GBWidgetTypeEvent".equals(value)) {
                return 5;
            } else if ("GBWidgetTypeSound".equals(value)) {
                return 7;
            } else if ("GBWidgetTypePhoto".equals(value)) {
                return 6;
            } else if ("GBWidgetTypeUsers".equals(value)) {
                return 8;
            } else if ("GBWidgetTypeNavigation".equals(value)) {
                return 9;
            } else if ("GBWidgetTypeAds".equals(value)) {
                return 11;
            } else if ("GBWidgetTypeNewsletter".equals(value)) {
                return 10;
            }
        } catch (Exception e) {
        }
        // A missing key, an unrecognised string and an exception from the lookup all end here, so
        // 0 cannot tell these cases apart.
        return 0;
    }

    private static int getWidgetTemplate(JsonNode object, String name){
        // Maps a template name to its integer code. Content and navigation templates share codes.
        // For example, both "GBWidgetContentTemplateTypeListVisual" and
        // "GBWidgetNavigationTemplateTypeListVisual" give 6, and the grid variants both give 8 and
        // 9, so the number alone does not say which family the name came from. Matching is exact,
        // and the spellings differ in case, as in "Visualicon" and "VisualIcon".
        try {
            String value = Settings.getString(object, name, null);

            if ("GBWidgetContentTemplateTypeListUneClassic".equals(value)) {
                return 1;
            } else if ("GBWidgetContentTemplateTypeListSplit".equals(value)) {
                return 3;
            } else if ("GBWidgetContentTemplateTypeListCard".equals(value)) {
                return 4;
            } else if ("GBWidgetContentTemplateTypeListClassic".equals(value)) {
                return 2;
            } else if ("GBWidgetContentTemplateTypeListEdgeToEdge".equals(value)) {
                return 5;
            } else if ("GBWidgetContentTemplateTypeListVisual".equals(value)) {
                return 6;
            } else if ("GBWidgetContentTemplateTypeListVisualicon".equals(value)) {
                return 7;
            } else if ("GBWidgetContentTemplateTypeListGrid".equals(value)) {
                return 8;
            } else if ("GBWidgetContentTemplateTypeListGridicon".equals(value)) {
                return 9;
            } else if ("GBWidgetContentTemplateTypeBannerVisual".equals(value)) {
                return 10;
            } else if ("GBWidgetContentTemplateTypeBannerClassic".equals(value)) {
                return 13;
            } else if ("GBWidgetContentTemplateTypeBannerMinimal".equals(value)) {
                return 11;
            } else if ("GBWidgetContentTemplateTypeBannerPolaroid".equals(value)) {
                return 12;
            } else if ("GBWidgetContentTemplateTypeHighlightGrid".equals(value)) {
                return 19;
            } else if ("GBWidgetContentTemplateTypeHighlightUneGrid".equals(value)) {
                return 18;
            } else if ("GBWidgetContentTemplateTypeMapView".equals(value)) {
                return 21;
            } else if ("GBWidgetNavigationTemplateTypeListVisual".equals(value)) {
                return 6;
            } else if ("GBWidgetNavigationTemplateTypeListVisualIcon".equals(value)) {
                return 7;
            } else if ("GBWidgetNavigationTemplateTypeListGrid".equals(value)) {
                return 8;
            } else if ("GBWidgetNavigationTemplateTypeListGridIcon".equals(value)) {
                return 9;
            } else if ("GBWidgetNavigationTemplateTypeBannerSmallCarousel".equals(value)) {
                return 16;
            } else if ("GBWidgetNavigationTemplateTypeBannerBigCarousel".equals(value)) {
                return 17;
            } else if ("GBWidgetNavigationTemplateTypeBannerSmallSlideshow".equals(value)) {
                return 14;
            } else if ("GBWidgetNavigationTemplateTypeBannerBigSlideshow".equals(value)) {
                return 15;
            } else if ("GBWidgetNavigationTemplateTypeRemoteGrid".equals(value)) {
                return 20;
            } else if ("GBWidgetNewsletterTemplateTypeClassic".equals(value)) {
                // With this entry every code from 1 to 22 is used, so a new template needs 23 or
                // above unless it is meant to share a layout with an existing name.
                return 22;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private static int getWidgetSlideshowBannerheight(JsonNode object, String name){
        try {
            String value = Settings.getString(object, name, null);

            // Only "small" is recognised. Any other value, including an absent key, gives 0.
            if ("small".equals(value)) {
                return 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Unlike the other converters, this one takes the string itself rather than a node and a key.
     * getGbsettingsWidgetsCampainIdasexternalAdnetwork feeds it the campaign id.
     */
    private static int getWidgetAdNetwork(String value){
        try {
            if ("admob".equals(value)) {
                return 2;
            } else if ("adtech".equals(value)) {
                return 5;
            } else if ("dfp".equals(value)) {
                return 3;
            } else if ("mobfox".equals(value)) {
                return 8;
            } else if ("mobpartner".equals(value)) {
                return 6;
            } else if ("smaato".equals(value)) {
                return 4;
            } else if ("swelen".equals(value)) {
                return 7;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private static int getWidgetAdsFormat(JsonNode object, String name){
        try {
            String value = Settings.getString(object, name, null);

            // String.contentEquals throws NullPointerException on a null argument. So when
            // Settings returns the null default, the catch below is what turns it into 0.
            // "rectangle" gives 2 and "banner" gives 1.
            if ("rectangle".contentEquals(value))
                return 2;
            if ("banner".contentEquals(value))
                return 1;
        } catch (Exception e) {
        }
        return 0;
    }

    private static int getWidgetAdsType(JsonNode object, String name){
        try {
            String value = Settings.getString(object, name, null);

            // Same pattern as the format converter: "external" gives 2, "internal" gives 1, and a
            // null value reaches 0 through the caught NullPointerException.
            if ("external".contentEquals(value))
                return 2;
            if ("internal".contentEquals(value))
                return 1;
        } catch (Exception e) {
        }
        return 0;
    }

    private static WidgetsSettingsConstants.HorizontalAlign getHorizontalAlign(JsonNode object, String name){
        try {
            String align = Settings.getString(object, name, null);
            // Only "right" and "center" are matched. "left", any other string and a failed lookup
            // all give LEFT.
            if ("right".equals(align)) {
                return WidgetsSettingsConstants.HorizontalAlign.RIGHT;
            } else if ("center".equals(align)) {
                return WidgetsSettingsConstants.HorizontalAlign.CENTER;
            }
        } catch (Exception e) {
        }
        return WidgetsSettingsConstants.HorizontalAlign.LEFT;
    }

    ///
    /// Widgets structure accessors
    ///

    private static JsonNode getGbsettingsWidgets() {
        // Root of every lookup in this class: the "widgets" object of the global settings, read
        // again on each call.
        return Settings.getObject(Settings.getGbsettings (), "widgets");
    }

    public static JsonNode getGbsettingsWidgets(String widgetid) {
        // Picks the entry keyed by the widget id inside "widgets". Every public accessor below
        // starts here, so an id with no entry leaves each of them relying on how Settings handles
        // a missing object and key.
        return Settings.getObject(getGbsettingsWidgets (), widgetid);
    }

    public static int getGbsettingsWidgetsType(String widgetid) {
        // The raw "type" and "template" strings go through the converters above, so unknown values
        // come back as 0.
        return getWidgetType(getGbsettingsWidgets(widgetid), "type");
    }

    public static int getGbsettingsWidgetsTemplate(String widgetid) {
        return getWidgetTemplate(getGbsettingsWidgets(widgetid), "template");
    }

    public static int getGbsettingsWidgetsBannerheight(String widgetid) {
        // Gives 1 when "bannerHeight" is "small", and 0 otherwise.
        return getWidgetSlideshowBannerheight(getGbsettingsWidgets(widgetid), "bannerHeight");
    }

    public static boolean getGbsettingsWidgetsDistancedisabled(String widgetid) {
        // Distance display stays enabled unless the widget sets distanceDisabled to true.
        return Settings.getBool(getGbsettingsWidgets(widgetid), "distanceDisabled", false);
    }

    public static String getGbsettingsWidgetsSectionid(String widgetid) {
        return Settings.getString(getGbsettingsWidgets(widgetid), "sectionId", null);
    }

    public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) {
        // The font builder falls back to black and size 0 when the widget
        // gives no color or size; the other list fonts below use the same defaults.
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "titleFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "subtitleFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsTextfont(String widgetId) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "textFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsUnetitlefont(String widgetId) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "uneTitleFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsUnesubtitlefont(String widgetId) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "uneSubtitleFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsUnedistancefont(String widgetId) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "uneDistanceFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsWidgetsUnetextfont(String widgetId) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "uneTextFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static boolean getGbsettingsWidgetsShowthumb(String widgetId) {
        // The show flags default to true, so a widget that omits them shows the thumbnail, infos
        // and text.
        return Settings.getBool(getGbsettingsWidgets(widgetId), "showThumb", true);
    }

    public static boolean getGbsettingsWidgetsShowinfos(String widgetId) {
        return Settings.getBool(getGbsettingsWidgets(widgetId), "showInfos", true);
    }

    public static int getGbsettingsWidgetsEffectimage(String widgetId) {
        // The effect kind is resolved by Settings.getImageEffect. Its strength comes separately
        // from effectImageOpacity, which defaults to 0.4.
        return Settings.getImageEffect(getGbsettingsWidgets(widgetId), "effectImage");
    }

    public static boolean getGbsettingsWidgetsShowtext(String widgetId) {
        return Settings.getBool(getGbsettingsWidgets(widgetId), "showText", true);
    }

    public static float getGbsettingsWidgetsEffectimageopacity(String widgetId) {
        return Settings.getFloat(getGbsettingsWidgets(widgetId), "effectImageOpacity", 0.4f);
    }

    public static int getGbsettingsWidgetsCesuresummary(String widgetId) {
        // Falls back to 100 when the widget gives no cesureSummary.
        return Settings.getInt(getGbsettingsWidgets(widgetId), "cesureSummary", 100);
    }

    public static int getGbsettingsWidgetsWidgetbackgroundcolor(String widgetId) {
        // Background and cell colors default to transparent, while their opacities default to 1.0.
        // An unset color therefore stays transparent even at full opacity.
        return Settings.getColor(getGbsettingsWidgets(widgetId), "widgetBackgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsWidgetsWidgetbackgroundopacity(String widgetId) {
        return Settings.getFloat(getGbsettingsWidgets(widgetId), "widgetBackgroundOpacity", 1.0f);
    }

    public static int getGbsettingsWidgetsCellbackgroundcolor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "cellBackgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsWidgetsCellbackgroundopacity(String widgetId) {
        return Settings.getFloat(getGbsettingsWidgets(widgetId), "cellBackgroundOpacity", 1.0f);
    }

    public static GBSettingsGradient getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(String widgetId) {
        // Each call builds a new GBSettingsGradient from the nested gradient object. Any fallback
        // for a missing object is left to that class.
        return new GBSettingsGradient(Settings.getObject(getGbsettingsWidgets(widgetId), "actionButtonBackgroundColorGradient"));
    }

    public static String getGbsettingsWidgetsActionButtonText(String widgetId) {
        // The default label comes from Languages.getRegister(). Java evaluates it on every call,
        // even when the widget supplies its own text. The placeholder below does the same with
        // Languages.getNewsletterEmail().
        return Settings.getString(getGbsettingsWidgets(widgetId), "actionButtonText", Languages.getRegister());
    }

    public static String getGbsettingsWidgetsPlaceholder(String widgetId) {
        return Settings.getString(getGbsettingsWidgets(widgetId), "placeholder", Languages.getNewsletterEmail());
    }

    public static GBSettingsGradient getGbsettingsWidgetsWidgetBackgroundcolorgradient(String widgetId) {
        return new GBSettingsGradient(Settings.getObject(getGbsettingsWidgets(widgetId), "widgetBackgroundColorGradient"));
    }

    public static int getGbsettingsWidgetsBordercolor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "borderColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsWidgetsSeparatorcolor(String widgetId) {
        // Unlike most colors here, the separator color and type fall back to the app-wide values
        // from Settings. A widget therefore inherits the global separator unless it overrides it.
        return Settings.getColor(getGbsettingsWidgets(widgetId), "separatorColor", Settings.getGbsettingsSeparatorcolor());
    }

    public static SettingsConstants.SeparatorType getGbsettingsWidgetsSeparatortype(String widgetId) {
        return Settings.getSeparatorType(getGbsettingsWidgets(widgetId), "separatorType", Settings.getGbsettingsSeparatortype());
    }

    public static String getGbsettingsWidgetsInfoContentType(String widgetId) {
        // Both content-type strings default to an empty string rather than null, so callers can
        // compare them without a null check.
        return Settings.getString(getGbsettingsWidgets(widgetId), "infosContentType", "");
    }

    public static String getGbsettingsWidgetsTextcontenttype(String widgetId) {
        return Settings.getString(getGbsettingsWidgets(widgetId), "textContentType", "");
    }

    public static JsonNode getGbsettingsWidgetsDefaultthumb(String widgetId) {
        return Settings.getObject(getGbsettingsWidgets(widgetId), "defaultThumb");
    }

    public static String getGbsettingsWidgetsDefaultthumbImageurl(String widgetId) {
        // Returns the image URL of the "defaultThumb" object, obtained through
        // Settings.getImage3x.
        return Settings.getImage3x(getGbsettingsWidgetsDefaultthumb(widgetId));
    }

    public static SettingsConstants.ThumbFormat getGbsettingsWidgetsThumbformat(String widgetId) {
        // Uses WIDE when the widget gives no thumb format.
        return Settings.getThumbFormat(getGbsettingsWidgets(widgetId), "thumbFormat", SettingsConstants.ThumbFormat.WIDE);
    }

    public static int getGbsettingsWidgetsNbitems(String widgetId) {
        // The item count defaults to 0 when absent.
        return Settings.getInt(getGbsettingsWidgets(widgetId), "nbItems", 0);
    }

    public static JsonNode getGbsettingsWidgetsContentSource(String widgetId) {
        return Settings.getObject(getGbsettingsWidgets (widgetId), "contentSource");
    }

    public static GBContentSource getGbsettingsWidgetsContentSourceObject(String widgetId, String sectionId) {
        // Builds the widget's content source on top of the section's. The section's
        // GBContentSource, found through the sectionId the caller passes, goes to the constructor
        // together with the widget's own "contentSource" object. Which values win is decided
        // inside GBContentSource.
        GBContentSource globalContentSource = Settings.getGbsettingsSectionsContentsourceObject(sectionId);
        return new GBContentSource(Settings.getObject(getGbsettingsWidgets (widgetId), "contentSource"), globalContentSource);
    }

    public static JsonNode getGbsettingsWidgetsContentSourceParams(String widgetId) {
        return Settings.getObject(getGbsettingsWidgetsContentSource(widgetId), "params");
    }

    public static String getGbsettingsWidgetsContentSourceParamsCategoryindex(String widgetId) {
        // The category index stays a string, with the string "-1" as the default.
        return Settings.getString(getGbsettingsWidgetsContentSourceParams(widgetId), "category_index", "-1");
    }

    private static JsonNode getGbsettingsWidgetsMargin(String widgetId) {
        return Settings.getObject(getGbsettingsWidgets(widgetId), "margin");
    }

    public static int getGbsettingsWidgetsPlayColor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "playColor", Color.BLACK);
    }

    public static int getGbsettingsWidgetsDateColor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "dateColor", Color.BLACK);
    }

    public static int getGbsettingsWidgetsDateBackgroundColor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "dateBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsWidgetsUneDateColor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "uneDateColor", Color.BLACK);
    }

    public static int getGbsettingsWidgetsUneDateBackgroundColor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "uneDateBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsWidgetsOverlayColor(String widgetId) {
        // The overlay default is the ARGB hex string "#99000000", which is black with alpha 0x99.
        // Color.parseColor parses it again on every call.
        return Settings.getColor(getGbsettingsWidgets(widgetId), "overlayColor", Color.parseColor("#99000000"));
    }

    public static GBSettingsFont getGbsettingsWidgetsDistancefont(String widgetId) {
        // The distance font defaults to white, while the other list fonts default to black.
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgets(widgetId), "distanceFont")).setDefaultColor(Color.WHITE).setDefaultSize(0).build();
    }

    public static JsonNode getGbsettingsWidgetsPagerObject(String widgetId) {
        return Settings.getObject(getGbsettingsWidgets(widgetId), "pager");
    }

    public static int getGbsettingsWidgetsPagerOnColor(String widgetId) {
        // Both pager colors default to white, so the on and off states look the same unless the
        // widget sets at least one of them.
        return Settings.getColor(getGbsettingsWidgetsPagerObject(widgetId), "onColor", Color.WHITE);
    }

    public static int getGbsettingsWidgetsPagerOffColor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgetsPagerObject(widgetId), "offColor", Color.WHITE);
    }
    public static String getGbsettingsWidgetsContentAlign(String widgetId){
        // Returns the raw alignment string, or null when it is absent.
        // getGbsettingsWidgetsContentAlignGravity parses it.
        return Settings.getString(getGbsettingsWidgets(widgetId), "contentAlign", null);
    }

    public static int getGbsettingsWidgetsContentAlignGravity(String widgetId,int defaultGravity){
        // Combines one horizontal and one vertical Gravity flag into a single int. The caller's
        // defaultGravity is used only when there is no usable alignment string at all.
        String position =getGbsettingsWidgetsContentAlign(widgetId);
        // When the string is absent or rejected by Utils.isStringNonNull, the caller's default is
        // returned without parsing.
        if(!Utils.isStringNonNull(position)){
            return defaultGravity;
        }
        int gravity = 0;
        // Format is "<vertical>_<horizontal>", e.g. "top_left"
        String v="top",h="left";
        if(position.contains("_")) {
            // Splits at the first underscore. "bottom_center" gives v="bottom" and h="center", so
            // the result is CENTER_HORIZONTAL | BOTTOM. A value like "top_center_x" gives
            // h="center_x", which falls to the LEFT default.
            v = position.substring(0, position.indexOf("_"));
            h = position.substring(position.indexOf("_")+1);
        }
        //horizontal
        switch (h){
            case "left":
                gravity |= Gravity.LEFT;
                break;
            case "center":
                gravity |= Gravity.CENTER_HORIZONTAL;
                break;
            case "right":
                gravity |= Gravity.RIGHT;
                break;
            default:
                gravity |= Gravity.LEFT;
        }

        // VERTICAL
        switch (v){
            case "top":
                gravity |= Gravity.TOP;
                break;
            case "center":
                gravity |= Gravity.CENTER_VERTICAL;
                break;
            case "bottom":
                gravity |= Gravity.BOTTOM;
                break;
            default:
                gravity |= Gravity.TOP;
        }
        return gravity;
    }



    private static JsonNode getGbsettingsWidgetsHighlight(String widgetId) {
        // The highlight group carries its own title, description, fonts and cell background image.
        // The getters below read inside it, not at widget level.
        return Settings.getObject(getGbsettingsWidgets(widgetId), "highlight");
    }

    public static String getGbsettingsWidgetsHighlightTitle(String widgetId) {
        return Settings.getString(getGbsettingsWidgetsHighlight(widgetId), "title", "");
    }

    public static String getGbsettingsWidgetsHighlightDescription(String widgetId) {
        return Settings.getString(getGbsettingsWidgetsHighlight(widgetId), "description", "");
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightUnetitlefont(String widgetId) {
        // The highlight and banner-minimal fonts use the plain constructor. No default color or
        // size is set here, unlike the builder-based fonts above.
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(widgetId), "uneTitleFont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightUnesubtitlefont(String widgetId) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(widgetId), "uneSubtitleFont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightTitlefont(String widgetId) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(widgetId), "titleFont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightSubtitlefont(String widgetId) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsHighlight(widgetId), "subtitleFont"));
    }

    private static JsonNode getGbsettingsWidgetsBannerminimal(String widgetId) {
        return Settings.getObject(getGbsettingsWidgets(widgetId), "bannerMinimal");
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetitlefont(String widgetId) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsBannerminimal(widgetId), "uneTitleFont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnesubtitlefont(String widgetId) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsBannerminimal(widgetId), "uneSubtitleFont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetextfont(String widgetId) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsWidgetsBannerminimal(widgetId), "uneTextFont"));
    }

    public static SettingsConstants.BulletDisplayType getGbsettingsWidgetsBulletdisplay(String widgetId) {
        // Settings.getEventBulletDisplay resolves the bullet display. No default is passed from
        // this class.
        return Settings.getEventBulletDisplay(getGbsettingsWidgets(widgetId), "bulletDisplay");
    }

    public static int getGbsettingsWidgetsMarginLeft(String widgetid, boolean isTablet) {
        // Each margin side is read from the "margin" object through Settings.getDimension, which
        // is also given isTablet. A missing side falls back to 0.
        return Settings.getDimension(getGbsettingsWidgetsMargin(widgetid), "left", 0, isTablet);
    }

    public static int getGbsettingsWidgetsMarginTop(String widgetid, boolean isTablet) {
        return Settings.getDimension(getGbsettingsWidgetsMargin(widgetid), "top", 0, isTablet);
    }

    public static int getGbsettingsWidgetsMarginRight(String widgetid, boolean isTablet) {
        return Settings.getDimension(getGbsettingsWidgetsMargin(widgetid), "right", 0, isTablet);
    }

    public static int getGbsettingsWidgetsMarginBottom(String widgetid, boolean isTablet) {
        return Settings.getDimension(getGbsettingsWidgetsMargin(widgetid), "bottom", 0, isTablet);
    }

    public static int getGbsettingsWidgetsPlayertintcolor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "playerTintColor", Color.TRANSPARENT);
    }

    private static JsonNode getGbsettingsWidgetsLivedefaultthumb(String widgetId) {
        // Reads the same "defaultThumb" key as getGbsettingsWidgetsDefaultthumb, so a widget's
        // live default thumbnail URL and its ordinary default thumbnail URL are always the same.
        return Settings.getObject(getGbsettingsWidgets(widgetId), "defaultThumb");
    }

    public static String getGbsettingsWidgetsLivedefaultthumbImageurl(String widgetId) {
        return  Settings.getImage3x(getGbsettingsWidgetsLivedefaultthumb(widgetId));
    }

    public static String getGbsettingsWidgetsLiveoffdescription(String widgetId) {
        return Settings.getString(getGbsettingsWidgets(widgetId), "liveOffDescription", "");
    }

    private static JsonNode getGbsettingsWidgetsLiveoff(String widgetid) {
        // liveOff is a nested object whose backgroundImage supplies the image URL. The off-air
        // description, by contrast, is read from "liveOffDescription" at widget level, not from
        // inside liveOff.
        return Settings.getObject(getGbsettingsWidgets(widgetid), "liveOff");
    }

    private static JsonNode getGbsettingsWidgetsLiveoffBackgroundimage(String widgetid) {
        return Settings.getObject(getGbsettingsWidgetsLiveoff(widgetid), "backgroundImage");
    }

    public static String getGbsettingsWidgetsLiveoffBackgroundImageurl(String widgetId) {
        return Settings.getImage3x(getGbsettingsWidgetsLiveoffBackgroundimage(widgetId));
    }

    public static JsonNode getGbsettingsWidgetsHighlightCellBackgroundImage(String widgetId) {
        return Settings.getObject(getGbsettingsWidgetsHighlight(widgetId), "cellBackgroundImage");
    }

    public static String getGbsettingsWidgetsHighlightCellBackgroundImageUrl(String widgetId) {
        // The highlight cell background is read inside "highlight". The plain cell background URL
        // below reads the same key at widget level.
        return Settings.getImage3x(getGbsettingsWidgetsHighlightCellBackgroundImage(widgetId));
    }

    public static String getGbsettingsWidgetsCellBackgroundImageUrl(String widgetId) {
        return Settings.getImage3x(Settings.getObject(getGbsettingsWidgets(widgetId), "cellBackgroundImage"));
    }

    public static List<GBLinkNavigationElement> getGbsettingsWidgetsElements(String widgetid){
        // Builds the navigation elements in the order given by "elementsOrder". Each name is
        // looked up in the "elements" object and wrapped in a GBLinkNavigationElement. A name
        // repeated in the order gives repeated entries, and entries of "elements" not named in the
        // order are left out.
        String[] elementOrder = getGbsettingsWidgetListNavigationElements(widgetid);
        JsonNode elements = Settings.getObject(getGbsettingsWidgets(widgetid), "elements");
        List<GBLinkNavigationElement> res = new ArrayList <>();
        // When "elements" is absent, the method returns an empty list rather than null.
        if(elements!=null){
            GBLinkNavigationElement element;
            for (String s : elementOrder) {
                element = new GBLinkNavigationElement(Settings.getObject(elements, s));
                res.add(element);
            }
        }
        return res;
    }

    private static String[] getGbsettingsWidgetListNavigationElements(String widgetid) {
        // Read through Settings.getStringArray. Its entries are keys into the widget's "elements"
        // object, and their order is the display order.
        return Settings.getStringArray(getGbsettingsWidgets(widgetid), "elementsOrder");
    }

    ///
    /// Others convenience methods
    ///
    public static int getGbsettingsWidgetsActionButtonColor(String widgetId) {
        // Action button defaults: black color on a white background at opacity 1.
        return Settings.getColor(getGbsettingsWidgets(widgetId), "actionButtonColor", Color.BLACK);
    }

    public static int getGbsettingsWidgetsActionButtonBackgroundColor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgets(widgetId), "actionButtonBackgroundColor", Color.WHITE);
    }

    public static float getGbsettingsWidgetsActionButtonBackgroundOpacity(String widgetId) {
        return Settings.getFloat(getGbsettingsWidgets(widgetId), "actionButtonBackgroundOpacity", 1);
    }

    public static int getGbsettingsWidgetsIconColor(String widgetId) {
        // The icon color defaults to white.
        return Settings.getColor(getGbsettingsWidgets(widgetId), "iconColor", Color.WHITE);
    }

    public static boolean getGbsettingsWidgetsNotvalid(String widgetId) {
        // Both flags default to false when the widget omits them.
        return Settings.getBool(getGbsettingsWidgets(widgetId), "notValid", false);
    }

    public static boolean getGbsettingsWidgetsNotaggregate(String widgetId) {
        return Settings.getBool(getGbsettingsWidgets(widgetId), "notAggregate", false);
    }

    public static JsonNode getGbsettingsWidgetsHeader(String widgetId) {
        // The header group is off by default (enabled false), but once enabled it is clickable by
        // default (clickEnabled true).
        return Settings.getObject(getGbsettingsWidgets(widgetId), "header");
    }

    public static boolean getGbsettingsWidgetsHeaderEnabled(String widgetId) {
        return Settings.getBool(getGbsettingsWidgetsHeader(widgetId), "enabled", false);
    }

    public static boolean getGbsettingsWidgetsHeaderClickenabled(String widgetId) {
        return Settings.getBool(getGbsettingsWidgetsHeader(widgetId), "clickEnabled", true);
    }

    public static String getGbsettingsWidgetsHeaderTitle(String widgetId) {
        return Settings.getString(getGbsettingsWidgetsHeader(widgetId), "title", "");
    }

    public static GBSettingsFont getGbsettingsWidgetsHeaderFont(String widgetId) {
        return GBSettingsFont.Builder(Settings.getObject(getGbsettingsWidgetsHeader(widgetId), "font")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static WidgetsSettingsConstants.HorizontalAlign getGbsettingsWidgetsHeaderAlign(String widgetId) {
        // Header alignment goes through getHorizontalAlign, so it is LEFT unless the value is
        // "right" or "center".
        return getHorizontalAlign(getGbsettingsWidgetsHeader(widgetId), "align");
    }

    public static int getGbsettingsWidgetsHeaderBackgroundcolor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgetsHeader(widgetId), "backgroundColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsWidgetsHeaderSeparatorcolor(String widgetId) {
        return Settings.getColor(getGbsettingsWidgetsHeader(widgetId), "separatorColor", Color.TRANSPARENT);
    }

    public static SettingsConstants.SeparatorType getGbsettingsWidgetsHeaderSeparatortype(String widgetId) {
        // The header separator defaults to a transparent PLAIN separator and ignores the global
        // separator used by getGbsettingsWidgetsSeparatortype.
        return Settings.getSeparatorType(getGbsettingsWidgetsHeader(widgetId), "separatorType", SettingsConstants.SeparatorType.PLAIN);
    }

    public static boolean getGbsettingsWidgetsEnableauthoravatar(String widgetId) {
        return Settings.getBool(getGbsettingsWidgets(widgetId), "enableAuthorAvatar", false);
    }

    public static boolean getGbsettingsWidgetsSpacingenabled(String widgetId) {
        // Spacing is on unless the widget sets it to false. The author avatar is off by default.
        return Settings.getBool(getGbsettingsWidgets(widgetId), "spacingEnabled", true);
    }

    private static JsonNode getGbsettingsWidgetsCampain(String widgetId) {
        // Ad campaign settings live under "campain" and then "android". The three campaign getters
        // below read from that inner object.
        return Settings.getObject(getGbsettingsWidgets(widgetId), "campain");
    }

    private static JsonNode getGbsettingsWidgetsCampainAndroid(String widgetId) {
        return Settings.getObject(getGbsettingsWidgetsCampain(widgetId), "android");
    }

    public static int getGbsettingsWidgetsCampainAndroidFormat(String widgetId) {
        // The format code comes from the "format" key: 2 for rectangle, 1 for banner, 0 otherwise.
        return getWidgetAdsFormat(getGbsettingsWidgetsCampainAndroid(widgetId), "format");
    }

    public static int getGbsettingsWidgetsCampainIdasexternalAdnetwork(String widgetId) {
        // The ad network code is derived from the campaign "id" string itself. An id of "admob"
        // gives 2 and "dfp" gives 3. Any other id, including the empty default, gives 0.
        return getWidgetAdNetwork(getGbsettingsWidgetsCampainAndroidId(widgetId));
    }

    public static String getGbsettingsWidgetsCampainAndroidId(String widgetId) {
        return Settings.getString(getGbsettingsWidgetsCampainAndroid(widgetId), "id", "");
    }

    public static int getGbsettingsWidgetsCampainAndroidType(String widgetId) {
        // The type code: 2 for external, 1 for internal, 0 otherwise.
        return getWidgetAdsType(getGbsettingsWidgetsCampainAndroid(widgetId), "type");
    }

    private static JsonNode getGbsettingsWidgetsDefaultmaparea(String widgetId) {
        // The widget's initial map area, holding lat, lon and zoom.
        return Settings.getObject(getGbsettingsWidgets(widgetId), "defaultMapArea");
    }

    public static float getGbsettingsWidgetsDefaultmapareaLat(String widgetId) {
        // Latitude and longitude both default to -180 when absent. That value lies outside valid
        // latitudes of -90 to 90.
        return Settings.getFloat(getGbsettingsWidgetsDefaultmaparea(widgetId), "lat", -180);
    }

    public static float getGbsettingsWidgetsDefaultmapareaLon(String widgetId) {
        return Settings.getFloat(getGbsettingsWidgetsDefaultmaparea(widgetId), "lon", -180);
    }

    public static int getGbsettingsWidgetsDefaultmapareaZoom(String widgetId) {
        // Zoom defaults to 17 when the area gives none.
        return Settings.getInt(getGbsettingsWidgetsDefaultmaparea(widgetId), "zoom", 17);
    }
}
