/*
 * Supplies the fragment for each page of a paged article list, choosing the list fragment class
 * from the section's template type. The constructor hands the fragment manager, section id,
 * template type and the ARTICLE module type to GBFragmentStatePagerAdapter, and
 * createFragmentTemplate maps the template type to a fragment built with the section id and page
 * number. A template type without a case gets a NotFoundFragment and a warning in the log, so the
 * method always returns a fragment.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.core.articles.list.fragments.ArticleListCheckerboardFragmentRecycler;
import com.obvizo.v2.core.articles.list.fragments.ArticleListClassicFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListClassicUneFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListGridFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListGridUneFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListVisuelsFragment;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;

/***
 * Adapter to handle the fragments/list templates
 */
public class ArticlesListPagerAdapter extends GBFragmentStatePagerAdapter {

    //Logger
    private static final String TAG = ArticlesListPagerAdapter.class.getSimpleName();

    public ArticlesListPagerAdapter(FragmentManager fm, String sectionId,
                                    SettingsConstants.TemplateType templateType) {
        // The module type is fixed to ARTICLE here, so callers only choose the section and
        // template.
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.ARTICLE);
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int page, SettingsConstants.TemplateType templateType, int position) {
        Fragment fragment;
        // Each case creates a new fragment on every call, so nothing is cached between pages here.
        switch (templateType) {
            case ARTICLE_LIST_CLASSIC: {
                fragment = new ArticleListClassicFragment(sectionId, page);
                break;
            }
            case ARTICLE_LIST_CLASSIC_UNE: {
                fragment = new ArticleListClassicUneFragment(sectionId, page);
                break;
            }
            case ARTICLE_LIST_GRID_CLASSIC: {
                fragment = new ArticleListGridFragment(sectionId, page);
                break;
            }
            case ARTICLE_LIST_VISUELS: {
                fragment = new ArticleListVisuelsFragment(sectionId, page);
                break;
            }
            case ARTICLE_LIST_SLIDESHOW: {
                fragment = new ArticleListSlideshowFragment(sectionId, page);
                break;
            }
            case ARTICLE_LIST_UNEGRID: {
                fragment = new ArticleListGridUneFragment(sectionId, page);
                break;
            }
            // The checkerboard template uses the recycler-based fragment class, unlike the other
            // cases whose class names have no such suffix.
            case ARTICLE_LIST_CHECKERBOARD:{
                fragment = new ArticleListCheckerboardFragmentRecycler(sectionId, page);
            break;
            }
            // Every TemplateType value without a case above ends here, including those of other
            // modules, and gets a NotFoundFragment for the section instead of null.
            default: {
                GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
                fragment = new NotFoundFragment(sectionId);
                break;
            }
        }
        return fragment;
    }
}
