package com.obvizo.v2.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.SettingsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerBaseTest {

    /** A section pager the way SoundListPagerFragment builds one, with title lists as pages. */
    public static class TitlesPagerFragment extends SimpleNavbarPagerFragment {
        public TitlesPagerFragment() {
        }

        public TitlesPagerFragment(String sectionId, int subsectionIndex) {
            super(sectionId, subsectionIndex);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
            setPager((ViewPager) view.findViewById(R.id.multicat_pager));
            getPager().setAdapter(new GBFragmentStatePagerAdapter(getChildFragmentManager(), mSectionId,
                    SettingsConstants.TemplateType.ARTICLE_LIST_CLASSIC, SettingsConstants.ModuleType.ARTICLE) {
                @Override
                public Fragment createFragmentTemplate(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType, int position) {
                    return new ListBaseTest.TitlesFragment(sectionId, subsectionIndex);
                }
            });
            initPagerBehaviour();
            return view;
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> sortedIds(ListBaseTest.TitlesFragment page) {
        List<String> ids = new ArrayList<>();
        for (Object item : page.getmItemsList()) {
            ids.add(((GBItem) item).getId());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void pagerShowsOnePagePerSubsectionAndFollowsTheCategoryBand() throws Exception {
        AppServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitlesPagerFragment fragment = new TitlesPagerFragment("news", 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListBaseTest.waitFor(() -> fragment.getChildFragmentManager().getFragments().size() == 2
                && ((ListBaseTest.TitlesFragment) fragment.getChildFragmentManager().getFragments().get(1)).getmItemsList().size() > 0);

        // "news" has two subsections (Politique: category 1, Sport: category 2).
        assertEquals(2, fragment.getPager().getAdapter().getCount());
        List<Fragment> pages = fragment.getChildFragmentManager().getFragments();
        assertEquals(Arrays.asList("101", "103", "105"), sortedIds((ListBaseTest.TitlesFragment) pages.get(0)));
        assertEquals(Arrays.asList("102", "104"), sortedIds((ListBaseTest.TitlesFragment) pages.get(1)));

        findText(fragment.getView(), "Sport").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.getPager().getCurrentItem());
        assertTrue(findText(fragment.getView(), "Actualités \u00B7 Sport") != null);
    }
}
