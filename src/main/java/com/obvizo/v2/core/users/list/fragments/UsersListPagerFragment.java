/*
 * Builds a users section around a pager. onCreateView stacks a tab row and the pager layout in a
 * vertical LinearLayout inside the base content view, creates the pager adapter, and chooses
 * sort-tab mode or the base pager behaviour from the section's enabled sorting targets. The
 * mSortTabs and mAdapter values set there are used later by notifyChangeSubsection, so that method
 * depends on onCreateView having run first.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * A users section: its pages by UsersListPagerAdapter. With several sorting targets the pages are
 * sort tabs (a row of their titles above the pager) and a category change reloads every tab on the
 * new subsection; otherwise the pages are the subsections, as in the other sections.
 */
public class UsersListPagerFragment extends SimpleNavbarPagerFragment {

    /**
     * Key that stores the template enum's name in the arguments, so it survives when the fragment
     * is recreated.
     */
    private static final String ARG_TEMPLATE = "templateType";

    private SettingsConstants.TemplateType mTemplateType;
    private UsersListPagerAdapter mAdapter;
    private boolean mSortTabs;

    public UsersListPagerFragment() {
    }

    public UsersListPagerFragment(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType) {
        super(sectionId, subsectionIndex);
        getArguments().putString(ARG_TEMPLATE, templateType.name());
        mTemplateType = templateType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. valueOf throws if the stored name is missing or does not
        // match an enum constant, so the arguments must hold the name the constructor wrote.
        mTemplateType = SettingsConstants.TemplateType.valueOf(getArguments().getString(ARG_TEMPLATE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        getContentView().addView(content);
        final LinearLayout tabs = new LinearLayout(getActivity());
        content.addView(tabs);
        List<String> targets = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);
        // Sort tabs need two or more targets. With zero or one target the loop body never runs and
        // the tab row stays empty.
        mSortTabs = targets.size() > 1;
        for (int i = 0; mSortTabs && i < targets.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getActivity());
            tab.setText(Settings.getGbsettingsSectionsSortingTabsTitle(mSectionId, targets.get(i)));
            int padding = UiUtils.convertDpToPixel(10, getActivity());
            tab.setPadding(padding, padding, padding, padding);
            // The first tab starts opaque and the others at half alpha; onPageSelected later
            // resets every tab.
            tab.setAlpha(i == 0 ? 1f : 0.5f);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a final copy of i, so each listener keeps its own index; a click
                    // smooth-scrolls the pager to that page.
                    getPager().setCurrentItem(position, true);
                }
            });
            tabs.addView(tab);
        }
        inflater.inflate(R.layout.common_pager_fragment, content, true);
        // The pager id is looked up on the whole fragment view, which contains the layout just
        // inflated into content.
        setPager((ViewPager) view.findViewById(R.id.multicat_pager));
        // Uses the child fragment manager because the pages are fragments nested in this one; the
        // last argument is passed as null.
        mAdapter = new UsersListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, null);
        // Called before setAdapter, with the starting subsection index.
        mAdapter.refreshPagerWithTabs(mSubsectionIndex);
        getPager().setAdapter(mAdapter);
        if (mSortTabs) {
            getPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < tabs.getChildCount(); i++) {
                        // Only the child at the selected position is opaque; this relies on page
                        // positions lining up with tab indexes.
                        tabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
                    }
                }
            });
            // In sort-tab mode the starting selection is set here directly. Otherwise the base
            // class's initPagerBehaviour handles the pager.
            setSelection(mSubsectionIndex);
        } else {
            initPagerBehaviour();
        }
        return view;
    }

    /** In sort-tab mode the pager stays on its tab and every tab reloads on the new subsection. */
    @Override
    public void notifyChangeSubsection(int selection) {
        if (!mSortTabs) {
            super.notifyChangeSubsection(selection);
            return;
        }
        // The adapter is refilled and notified before setSelection, so the selection applies to
        // the refreshed pages.
        mAdapter.refreshPagerWithTabs(selection);
        mAdapter.notifyDataSetChanged();
        setSelection(selection);
    }
}
