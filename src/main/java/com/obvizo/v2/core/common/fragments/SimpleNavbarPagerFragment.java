/*
 * Hosts a ViewPager of subsections for one section, with a navbar and a banner ad, and keeps the
 * pager, the chosen category control and the navbar title on the same subsection index.
 * onCreateView picks the category template from settings and shows one control (circle band, icon
 * circle band, indicator dots or dropdown), passing itself as the listener, so a pick there lands
 * in notifyChangeSubsection and moves the pager. Swipes come back through the page listener set in
 * initPagerBehaviour, which calls setSelection. setPager must run before initPagerBehaviour or
 * notifyChangeSubsection, because both use the pager. The banner is built on the first resume,
 * refreshed on later ones and stopped on each stop.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

public abstract class SimpleNavbarPagerFragment extends SimpleNavbarFragment implements RootActivity.SubsectionChangeListener, AdsManagerListener {



    private final static String TAG = SimpleNavbarListFragment.class.getSimpleName();

    /**
     * Common category data
     */
    public SettingsConstants.CategoryTemplate mCategoryTemplate;

    private ViewPager mPager;

    private AdsBannerManager bannerManager;

    /**
     * Recorded at the end of initPagerBehaviour and read only by the log in onViewStateRestored,
     * where -1 means initPagerBehaviour has not run yet.
     */
    private int mSubsectionIndexInInitBehaviour = -1;

    public SimpleNavbarPagerFragment() {
        super();
    }

    public SimpleNavbarPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);

        // With subsections disabled or a count of 0 or 1, no category control is shown; for
        // example, 3 enabled subsections with the DROPDOWN template show the dropdown on
        // mSubsectionIndex.
        if (!Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) || Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) <= 1) {
            mCategoryTemplate = CategoryTemplate.NONE;
        } else {
            if (mCategoryTemplate == CategoryTemplate.CIRCLEBAND) {
                mCircleBand.setVisibility(View.VISIBLE);
                mCircleBand.initUI(getActivity(), mSectionId, this);
                mCircleBand.selectSubsection(mSubsectionIndex);
            } else if (mCategoryTemplate == CategoryTemplate.ICON_CIRCLEBAND) {
                mCategorieIconCircleBand.initUI(getActivity(), mSectionId, this);
                mCategorieIconCircleBand.selectSubsection(mSubsectionIndex);
                // For the icon circle band, the navbar logo toggles the band open or closed, and
                // the navbar shows an arrow for it.
                mNavbar.setLogoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mIsIconCircleShown) {
                            collapseIconCircle();
                        } else {
                            expandIconCircle();
                        }
                    }
                });
                mNavbar.showCircleBandArrow(true);
            } else if (mCategoryTemplate == CategoryTemplate.PAGER) {
                mViewPagerIndicatorDots.setVisibility(View.VISIBLE);
                // mPager holds whatever setPager last set, which may still be null here; setPager
                // repeats this binding so the dots follow a pager set after the view is created.
                mViewPagerIndicatorDots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE,
                        Settings.getGbsettingsSectionsCategoriesPagerOffcolor(mSectionId),
                        Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
                mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsCategoriesPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionsCategoriesPagerBackgroundopacity(mSectionId));
            } else if (mCategoryTemplate == CategoryTemplate.DROPDOWN) {
                mCategorieDropdown.setVisibility(View.VISIBLE);
                mCategorieDropdown.initUI(getActivity(), mSectionId, this);
                mCategorieDropdown.selectSubsection(mSubsectionIndex);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built once, on the first resume; later resumes only refresh the banner, which onStop
        // stops through onCloseAd.
        if (bannerManager == null) {
            bannerManager = new AdsBannerManager(getActivity(), this, false, mSectionId);
        }else{
            bannerManager.refreshBanner(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void notifyChangeSubsection(int selection) {
        // Called by the category controls that were given this fragment in onCreateView; a smooth
        // setCurrentItem fires onPageSelected when the page changes, and that runs setSelection to
        // bring the controls and the navbar in line.
        mSubsectionIndex = selection;
        mPager.setCurrentItem(selection, true);
        StatsManager.getInstance().trackEvent("Category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, selection));
    }

    protected void initPagerBehaviour() {
        // A count of 0, or disabled subsections, counts as one page; Math.min then keeps the
        // offscreen limit at no more than 1, so with 4 subsections only the neighbours of the
        // current page are kept.
        int subsectionsCount = (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) == 0 || !Settings
                .getGbsettingsSectionsSubsectionsEnabled(mSectionId)) ? 1 : Settings
                .getGbsettingsSectionsSubsectionsCount(mSectionId);
        mPager.setOffscreenPageLimit(Math.min(subsectionsCount, 1));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The pager starts at index 0, so only a later page needs moving; setSelection still runs
        // for any index so the controls and the title match.
        if (mSubsectionIndex > 0) {
            mPager.setCurrentItem(mSubsectionIndex, true);
        }
        GBLog.i("onViewCreated initBehaviour", "subections index = " + mSubsectionIndex);
        setSelection(mSubsectionIndex);
        mSubsectionIndexInInitBehaviour = mSubsectionIndex;
    }

    public void setSelection(int position) {
        mSubsectionIndex = position;
        // Only the first matching control is updated: the circle band when visible, else an
        // initialized icon circle band, else an initialized dropdown.
        if (mCircleBand.isShown()) {
            mCircleBand.selectSubsection(position);
        } else if (mCategorieIconCircleBand.hasBeenInitialized()) {
            mCategorieIconCircleBand.selectSubsection(position);
        } else if (mCategorieDropdown.hasBeenInitialized()) {
            mCategorieDropdown.selectSubsection(position);
        }
        // The title is looked up from the section and the new index, and the navbar state is reset
        // to 0.
        mNavbar.refreshNavbarTitle(mSectionId, mSubsectionIndex);
        mNavbar.refreshNavbarState(0);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        GBLog.i("onViewStateRestored", "subections index = " + mSubsectionIndex
                + " and savedInstance = null ?" + String.valueOf(savedInstanceState == null)
                + " init subsection index = " + mSubsectionIndexInInitBehaviour
                + " pager current item " + mPager.getCurrentItem());
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAdExists(View ads) {
        // Any earlier ad view is removed first, so the container holds a single banner.
        mAdView.removeAllViews();
        mAdView.addView(ads);
        GBLog.w(TAG, "ad height = " + String.valueOf(mAdView.getHeight()));
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Native ads are not shown by this fragment.
     */
    @Override
    public void onAdExists(GBNativeAd ad) {

    }

    @Override
    public void onAdFailed() {
        mAdView.setVisibility(View.GONE);
    }

    public void onCloseAd() {
        // Null until the first onResume, so a stop before any resume does nothing here.
        if (bannerManager != null) bannerManager.stopBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        onCloseAd();
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
        // Rebinds the dots with the same colours onCreateView used, because onCreateView may have
        // bound them before the pager was set.
        if (mCategoryTemplate == CategoryTemplate.PAGER) {
            mViewPagerIndicatorDots.setViewPager(mPager,
                    PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE,
                    Settings.getGbsettingsSectionsCategoriesPagerOffcolor(mSectionId),
                    Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
        }
    }

    public ViewPager getPager() {
        return mPager;
    }
}
