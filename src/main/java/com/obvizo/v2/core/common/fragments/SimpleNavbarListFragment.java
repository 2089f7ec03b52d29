package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.epawa.R;

/**
 * A section screen showing one list under the navbar (no pager): the list fragment from
 * createListFragment goes into the content view.
 */
public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment {

    public SimpleNavbarListFragment() {
    }

    public SimpleNavbarListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    /** The list shown, e.g. an AbsBaseListFragment of the section. */
    protected abstract Fragment createListFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // After re-creation the child manager restores the list itself. Adding only into an empty
        // container avoids a second list and a second first-page load.
        if (getChildFragmentManager().findFragmentById(R.id.navbar_fragment_content) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.navbar_fragment_content, createListFragment()).commit();
        }
        return view;
    }
}
