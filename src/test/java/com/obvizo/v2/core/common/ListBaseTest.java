package com.obvizo.v2.core.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListBaseTest {

    /** A list of the section's titles, tall cells; remembers the last cell clicked. */
    public static class TitlesFragment extends AbsBaseListFragment {
        int clickedPosition = -1;

        public TitlesFragment() {
        }

        public TitlesFragment(String sectionId, int subsectionIndex) {
            super(sectionId, subsectionIndex);
        }

        @Override
        protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
            return new GBBaseRecyclerAdapter<Object>(context, sectionId) {
                @Override
                public void addListData(List<Object> data, boolean reset) {
                    List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
                    for (Object item : data) {
                        indicators.add(new TitleIndicator(((GBItem) item).getTitle()));
                    }
                    addGBListIndicators(indicators, reset);
                }

                @Override
                public GBRecyclerLayoutManagerType getLayoutManagerType() {
                    return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
                }

                @Override
                public int getGBColumnsCount() {
                    return 1;
                }
            };
        }

        @Override
        protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
            clickedPosition = position;
        }
    }

    static class TitleIndicator extends GBRecyclerViewIndicator {
        private final String mTitle;

        TitleIndicator(String title) {
            mTitle = title;
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            return view;
        }

        @Override
        public void bindView(View view, int position) {
            ((TextView) view).setText(mTitle);
        }
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> ids(List<Object> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(((GBItem) item).getId());
        }
        return ids;
    }

    @Test
    public void listAppendsTheNextPageWhenScrolledToTheEnd() throws Exception {
        AppServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final TitlesFragment fragment = new TitlesFragment("news", -1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.getRecyclerAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The news section asks 3 per page, newest first.
        assertEquals(3, fragment.getRecyclerAdapter().getItemCount());
        List<String> firstPage = ids(fragment.getmItemsList());

        fragment.getRecyclerView().scrollBy(0, 10000);
        waitFor(() -> fragment.getRecyclerAdapter().getItemCount() > 3);
        assertEquals(5, fragment.getRecyclerAdapter().getItemCount());
        assertEquals(firstPage, ids(fragment.getmItemsList()).subList(0, 3));

        fragment.getRecyclerView().getChildAt(0).performClick();
        assertEquals(fragment.getRecyclerView().getChildAdapterPosition(fragment.getRecyclerView().getChildAt(0)), fragment.clickedPosition);
    }

    @Test
    public void subsectionListLoadsItsOwnContentSource() throws Exception {
        AppServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final TitlesFragment fragment = new TitlesFragment("news", 1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.getRecyclerAdapter().getItemCount() > 0);
        // Subsection 1 (Sport) asks category_index 2.
        List<String> ids = ids(fragment.getmItemsList());
        java.util.Collections.sort(ids);
        assertEquals(java.util.Arrays.asList("102", "104"), ids);
    }
}
