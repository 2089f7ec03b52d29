/*
 * Builds a section screen's view tree in code and keeps the section and subsection in the fragment
 * arguments. A fragment that is re-created through the no-argument constructor therefore gets both
 * back in onCreate. onCreate must run before onCreateView, which passes the resolved ids to the
 * navbar title. Subclasses fill getContentView; its fixed id lets a child fragment be placed in
 * it. The icon band is shown or hidden through expandIconCircle and collapseIconCircle, which also
 * keep mIsIconCircleShown in step.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.navbar.Navbar;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.categories.CategoriesSelector;

/**
 * A section screen: the navbar, the category controls (hidden until a subclass sets one up), the
 * content view, the page dots over it and the ad banner under it. The section and subsection are
 * kept in the arguments; a "categoryIndex" argument (a link's category) selects the subsection.
 */
public abstract class SimpleNavbarFragment extends Fragment {

    /**
     * Argument keys shared with the other section fragments, which build their arguments through
     * sectionArguments.
     */
    public static final String ARG_SECTION_ID = "sectionId";
    public static final String ARG_SUBSECTION_INDEX = "subsectionIndex";

    protected String mSectionId;
    /**
     * -1 stands for the whole section, as NotFoundFragment passes it. A numeric category argument
     * read in onCreate overrides it.
     */
    protected int mSubsectionIndex;

    protected Navbar mNavbar;
    protected CategoriesSelector mCircleBand;
    protected CategoriesSelector mCategorieIconCircleBand;
    protected CategoriesSelector mCategorieDropdown;
    protected ViewPagerIndicatorDots mViewPagerIndicatorDots;
    protected ViewGroup mAdView;
    /**
     * Only expandIconCircle (true) and collapseIconCircle (false) change this flag, so it follows
     * the icon band's visibility.
     */
    protected boolean mIsIconCircleShown;
    private ViewGroup mContentView;

    public SimpleNavbarFragment() {
    }

    /** The arguments that keep a section fragment's section and subsection across re-creation. */
    public static Bundle sectionArguments(String sectionId, int subsectionIndex) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SECTION_ID, sectionId);
        arguments.putInt(ARG_SUBSECTION_INDEX, subsectionIndex);
        return arguments;
    }

    /**
     * The fields are set here as well as in the arguments, so they hold values before onCreate
     * runs. onCreate then reads the same values back from the arguments.
     */
    public SimpleNavbarFragment(String sectionId, int subsectionIndex) {
        setArguments(sectionArguments(sectionId, subsectionIndex));
        mSectionId = sectionId;
        mSubsectionIndex = subsectionIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The two-argument getters keep the field's current value when a key is absent. For
            // example, arguments holding only a category still leave the section id set.
            mSectionId = arguments.getString(ARG_SECTION_ID, mSectionId);
            mSubsectionIndex = arguments.getInt(ARG_SUBSECTION_INDEX, mSubsectionIndex);
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text. A missing category therefore falls into the empty catch, and the subsection
            // from the arguments stays. A value of "2" would select subsection 2.
            try {
                mSubsectionIndex = Integer.parseInt(arguments.getString(NavigationAndDetailsFactory.ARG_CATEGORY_INDEX));
            } catch (NumberFormatException e) {
                // no category asked
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mNavbar = new Navbar(getActivity());
        mCircleBand = new CategoriesSelector(getActivity());
        mCategorieIconCircleBand = new CategoriesSelector(getActivity());
        mCategorieDropdown = new CategoriesSelector(getActivity());
        // The dropdown stacks its entries vertically, unlike the two bands above it.
        mCategorieDropdown.setOrientation(LinearLayout.VERTICAL);
        root.addView(mNavbar);
        root.addView(mCircleBand);
        root.addView(mCategorieIconCircleBand);
        root.addView(mCategorieDropdown);

        FrameLayout body = new FrameLayout(getActivity());
        mContentView = new FrameLayout(getActivity());
        // SimpleNavbarListFragment finds and places its list fragment by this id.
        mContentView.setId(R.id.navbar_fragment_content);
        body.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPagerIndicatorDots = new ViewPagerIndicatorDots(getActivity());
        mViewPagerIndicatorDots.setVisibility(View.GONE);
        body.addView(mViewPagerIndicatorDots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // A height of 0 with weight 1 gives the body all the height left after the navbar, the
        // category views and the ad container.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mAdView = new FrameLayout(getActivity());
        mAdView.setVisibility(View.GONE);
        root.addView(mAdView);

        // This runs after onCreate, so the title reflects a subsection chosen by a category
        // argument.
        mNavbar.refreshNavbarTitle(mSectionId, mSubsectionIndex);
        return root;
    }

    /** Where the subclass puts the section's content. */
    protected ViewGroup getContentView() {
        return mContentView;
    }

    /**
     * Call this only after onCreateView, because the band is created there and is null before.
     */
    protected void expandIconCircle() {
        mCategorieIconCircleBand.setVisibility(View.VISIBLE);
        mIsIconCircleShown = true;
    }

    protected void collapseIconCircle() {
        mCategorieIconCircleBand.setVisibility(View.GONE);
        mIsIconCircleShown = false;
    }

    public String getSectionId() {
        return mSectionId;
    }
}
