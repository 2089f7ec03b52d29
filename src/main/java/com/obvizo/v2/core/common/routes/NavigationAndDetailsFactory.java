package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.core.events.list.fragments.EventListMapPagerFragment;
import com.obvizo.v2.core.events.list.fragments.EventListPagerFragment;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.detail.SoundDetailActivity;
import com.obvizo.v2.core.widgets.home.WidgetsHomeFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchSectionFragment;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.openpublic.routes.OpenPublicConfigs;
import com.obvizo.v2.openpublic.routes.OpenPublicFragmentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the screens of the sections: a section's fragment from its module type and template, and
 * the detail screens' intents.
 */
public class NavigationAndDetailsFactory {

    /** Arguments added to a section's fragment: the category index and the item (id or URL) to show. */
    public static final String ARG_CATEGORY_INDEX = "categoryIndex";
    public static final String ARG_ITEM = "item";

    /**
     * The fragment of the section, NotFoundFragment when its module or template has none; the
     * category and item, when given, go into its arguments.
     */
    public static Fragment createSectionFragment(String sectionId, String categoryIndex, String itemId) {
        // Both come from the section's settings; in createModuleFragment the template only picks
        // among EVENT, USERLIST and SOUND fragments.
        SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(sectionId);
        SettingsConstants.TemplateType templateType = Settings.getGbsettingsSectionsTemplate(sectionId);

        Fragment fragment = createModuleFragment(sectionId, moduleType, templateType);
        if (fragment == null) {
            // The result is never null: a module with no fragment falls back to NotFoundFragment,
            // so the arguments below always have a target.
            fragment = new NotFoundFragment(sectionId);
        }
        // The override runs after the fallback and is handed the built fragment, even a
        // NotFoundFragment.
        if (OpenPublicConfigs.isSectionOverridden(sectionId)) {
            fragment = OpenPublicFragmentFactory.createOverrideFragment(sectionId, -1, moduleType, templateType, fragment);
        }

        // Keeps arguments the fragment's constructor set and adds to them; setArguments must run
        // before the fragment is added.
        Bundle arguments = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        // Both are put even when null, so a reader sees null for a missing category or item.
        arguments.putString(ARG_CATEGORY_INDEX, categoryIndex);
        arguments.putString(ARG_ITEM, itemId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Each module's fragment, by template; null for a module or template that has none yet. */
    private static Fragment createModuleFragment(String sectionId, SettingsConstants.ModuleType moduleType, SettingsConstants.TemplateType templateType) {
        switch (moduleType) {
            case ARTICLE:
                // Lists open on category index 0.
                return new ArticleListPagerFragment(sectionId, 0);
            case EVENT:
                // Only the AGENDA_LIST_MAP_EXPANDABLE template gets the map pager; every other
                // event template gets the plain list.
                return templateType == SettingsConstants.TemplateType.AGENDA_LIST_MAP_EXPANDABLE ? new EventListMapPagerFragment(sectionId, 0)
                        : new EventListPagerFragment(sectionId, 0);
            case WIDGETS:
                return new WidgetsHomeFragment(sectionId, -1);
            case USERLIST:
                return new UsersListPagerFragment(sectionId, 0, templateType);
            case SEARCH:
                return new SearchSectionFragment(sectionId);
            case SOUND:
                return new SoundListPagerFragment(sectionId, 0, templateType);
            default:
                // Other modules have no fragment here; createSectionFragment turns null into
                // NotFoundFragment.
                return null;
        }
    }

    /** The detail screen of an article of the section. */
    public static Intent createArticleDetailIntent(Context context, String sectionId, GBArticle article) {
        // The cast selects putExtra(String, Parcelable); the whole article travels, so the screen
        // needs no fetch.
        return new Intent(context, ArticleDetailActivity.class).putExtra(ArticleDetailActivity.EXTRA_SECTION_ID, sectionId)
                .putExtra(ArticleDetailActivity.EXTRA_ARTICLE, (Parcelable) article);
    }

    /** The detail screen of the section's article of that id (an item link), fetched by the screen. */
    public static Intent createArticleDetailIntent(Context context, String sectionId, String itemId) {
        // Only the id travels; the screen loads the article itself.
        return new Intent(context, ArticleDetailActivity.class).putExtra(ArticleDetailActivity.EXTRA_SECTION_ID, sectionId)
                .putExtra(ArticleDetailActivity.EXTRA_ITEM_ID, itemId);
    }

    /** The detail screen of an event of the section. */
    public static Intent createEventDetailIntent(Context context, String sectionId, GBEvent event) {
        return new Intent(context, EventDetailActivity.class).putExtra(EventDetailActivity.EXTRA_SECTION_ID, sectionId)
                .putExtra(EventDetailActivity.EXTRA_EVENT, (Parcelable) event);
    }

    /** The live player of the section: the sound detail screen playing the section's stream. */
    public static Intent createLiveDetailIntent(Context context, String sectionId) {
        // No items, so an empty queue at position 0; the LIVEPLUS service and subsection index -1.
        return createSoundDetailIntent(sectionId, null, 0, context, SettingsConstants.Service.LIVEPLUS, -1);
    }

    /**
     * The sound detail screen playing the sound at position in items, with the section's sounds (the
     * GBSound among items) as its queue; service is one of SettingsConstants.Service.
     */
    public static Intent createSoundDetailIntent(String sectionId, List<?> items, int position, Context context, int service, int subsectionIndex) {
        // Items that are not GBSound are left out, so positions shift: items [x, s1, s2] with
        // position 2 give sounds [s1, s2] and soundPosition 1.
        ArrayList<GBSound> sounds = new ArrayList<>();
        // Stays 0 when position points at a non-sound item or lies out of range.
        int soundPosition = 0;
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof GBSound) {
                if (i == position) {
                    soundPosition = sounds.size();
                }
                sounds.add((GBSound) items.get(i));
            }
        }
        // A null items list still sends an empty list, never null.
        return new Intent(context, SoundDetailActivity.class)
                .putExtra(SoundDetailActivity.EXTRA_SECTION_ID, sectionId)
                .putParcelableArrayListExtra(SoundDetailActivity.EXTRA_SOUNDS, sounds)
                .putExtra(SoundDetailActivity.EXTRA_POSITION, soundPosition)
                .putExtra(SoundDetailActivity.EXTRA_SERVICE, service)
                .putExtra(SoundDetailActivity.EXTRA_SUBSECTION_INDEX, subsectionIndex);
    }
}
