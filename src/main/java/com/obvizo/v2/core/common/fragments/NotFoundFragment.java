package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.data.languages.Languages;

/**
 * Shown in place of a section (or a page of it) that the app cannot show: an unknown section, or
 * a module or template with no screen.
 */
public class NotFoundFragment extends Fragment {

    /**
     * Used when the platform re-creates the fragment; the arguments then hold the section.
     */
    public NotFoundFragment() {
    }

    public NotFoundFragment(String sectionId) {
        // -1 means no subsection.
        setArguments(SimpleNavbarFragment.sectionArguments(sectionId, -1));
    }

    public String getSectionId() {
        // Null when the fragment was made without arguments.
        return getArguments() == null ? null : getArguments().getString(SimpleNavbarFragment.ARG_SECTION_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(Languages.getErrorTitle() + "\n" + Languages.getSectionNotFound());
        return text;
    }
}
