/*
 * Builds the section screen in three steps: the base navbar fragment creates the view, the pager
 * layout is inflated into getPagerContainer, and the adapter from createPagerAdapter is attached.
 * Subclasses override these two hooks to change where the pager sits and which pages it holds.
 * Both hooks run inside onCreateView.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.events.list.adapters.EventListPagerAdapter;
import com.obvizo.v2.data.Settings;

/** An event section screen: the navbar and one page of event cards per subsection. */
public class EventListPagerFragment extends SimpleNavbarPagerFragment {

    public EventListPagerFragment() {
    }

    public EventListPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getPagerContainer is called only after super.onCreateView, so an override can already
        // add views to getContentView.
        inflater.inflate(R.layout.common_pager_fragment, getPagerContainer(), true);
        setPager((ViewPager) view.findViewById(R.id.multicat_pager));
        // The adapter is attached before initPagerBehaviour, which runs last, on the finished
        // pager.
        getPager().setAdapter(createPagerAdapter());
        initPagerBehaviour();
        return view;
    }

    /** Where the pager goes: the content view. */
    protected ViewGroup getPagerContainer() {
        return getContentView();
    }

    protected PagerAdapter createPagerAdapter() {
        return new EventListPagerAdapter(getChildFragmentManager(), mSectionId, Settings.getGbsettingsSectionsTemplate(mSectionId));
    }
}
