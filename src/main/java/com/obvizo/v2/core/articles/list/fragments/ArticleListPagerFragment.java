package com.obvizo.v2.core.articles.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListPagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * An article section: one list page per subsection in the section's template. An item given in the
 * arguments (an item link) opens that article's detail.
 */
public class ArticleListPagerFragment extends SimpleNavbarPagerFragment {

    public ArticleListPagerFragment() {
    }

    public ArticleListPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String itemId = getArguments() == null ? null : getArguments().getString(NavigationAndDetailsFactory.ARG_ITEM);
        if (savedInstanceState == null && Utils.isStringValid(itemId)) {
            startActivity(NavigationAndDetailsFactory.createArticleDetailIntent(getActivity(), mSectionId, itemId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
        setPager(view.findViewById(R.id.multicat_pager));
        getPager().setAdapter(new ArticlesListPagerAdapter(getChildFragmentManager(), mSectionId, Settings.getGbsettingsSectionsTemplate(mSectionId)));
        initPagerBehaviour();
        return view;
    }
}
