/*
 * Draws widget items as cells of a grid with COLUMNS columns. addListData keeps the items in
 * mItems for getSpanSize and wraps each one in an indicator chosen by its class; the base adapter
 * then calls the indicator's createView to build a cell and bindView to fill it from the item. A
 * banner's bindView starts a second WidgetsHomeAdapter on a horizontal list for its pages, so
 * pages are drawn by the same indicators. Map cells need the adapter's context to be a
 * FragmentActivity.
 */
package com.obvizo.v2.core.widgets.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.events.list.fragments.EventListMapPagerFragment;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.content.data.GBWidgetContentItem;
import com.obvizo.v2.core.widgets.ads.data.GBWidgetAd;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.newsletter.data.GBWidgetNewsletter;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows widget items in a grid of {@link #COLUMNS} columns, each item over its span width: a
 * header as its title, a navigation link as its image and title, a banner as a horizontal pager of
 * its pages, a map as a map fragment. A click runs the item's own click action.
 */
public class WidgetsHomeAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> {

    /**
     * Span widths are fractions of this: 0.5 takes one column, 1 takes both.
     */
    public static final int COLUMNS = 2;

    /**
     * Every item added, in the order added; getSpanSize reads it by position.
     */
    private final List<GBWidgetItem> mItems = new ArrayList<>();

    public WidgetsHomeAdapter(Context context, String sectionId) {
        super(context, sectionId);
        // Only WidgetItemIndicator subclasses are built in addListData, so the cast on a clicked
        // indicator holds.
        setOnClickRecyclerAdapterViewListener(new OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
                ((WidgetItemIndicator) indicator).mItem.onClick(view);
            }
        });
    }

    @Override
    public void addListData(List<GBWidgetItem> data, boolean reset) {
        // With reset the old items go; without it the new ones are appended after them.
        if (reset) {
            mItems.clear();
        }
        mItems.addAll(data);
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // The first matching instanceof wins, so a class that extends one listed earlier gets the
        // earlier cell.
        for (GBWidgetItem item : data) {
            if (item instanceof GBWidgetHeader) {
                indicators.add(new HeaderIndicator((GBWidgetHeader) item));
            } else if (item instanceof GBWidgetBannerItem) {
                indicators.add(new BannerIndicator((GBWidgetBannerItem) item, mSectionId));
            } else if (item instanceof GBWidgetListNavigation) {
                indicators.add(new NavigationIndicator((GBWidgetListNavigation) item));
            } else if (item instanceof GBWidgetContentItem) {
                indicators.add(new ContentIndicator((GBWidgetContentItem) item));
            } else if (item instanceof GBWidgetLive) {
                indicators.add(new LiveIndicator((GBWidgetLive) item));
            } else if (item instanceof GBWidgetUser) {
                indicators.add(new UserIndicator((GBWidgetUser) item));
            } else if (item instanceof GBWidgetNewsletter) {
                indicators.add(new NewsletterIndicator((GBWidgetNewsletter) item));
            } else if (item instanceof GBWidgetAd) {
                indicators.add(new AdIndicator((GBWidgetAd) item));
            } else if (item instanceof GBWidgetMap) {
                indicators.add(new MapIndicator((GBWidgetMap) item));
            }
        }
        // The same reset flag tells the base adapter to replace or append its indicators.
        addGBListIndicators(indicators, reset);
    }

    /** The columns the item at the position takes: its span width of the row, at least one. */
    public int getSpanSize(int position) {
        // For example, span 0.5 gives round(1.0) = 1 column, 0.75 gives round(1.5) = 2, and 0.2
        // gives round(0.4) = 0, raised to 1.
        return Math.max(1, Math.round(mItems.get(position).getSpanWidth() * COLUMNS));
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // A grid, so getGBColumnsCount and getSpanSize decide how wide each cell is.
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return COLUMNS;
    }

    abstract static class WidgetItemIndicator extends GBRecyclerViewIndicator {
        /**
         * The item this cell shows, also the target of the adapter's click.
         */
        final GBWidgetItem mItem;

        WidgetItemIndicator(GBWidgetItem item) {
            mItem = item;
        }

        /** The item's top and bottom margins, as padding of its cell. */
        void applyMargins(View view, int horizontal) {
            int margin = view.getResources().getDimensionPixelSize(R.dimen.widget_margin);
            // Set as padding, so the layout params set in createView stay as they are.
            view.setPadding(horizontal, mItem.shouldApplyMarginTop() ? margin : 0, horizontal, mItem.shouldApplyMarginBottom() ? margin : 0);
        }
    }

    static class HeaderIndicator extends WidgetItemIndicator {
        HeaderIndicator(GBWidgetHeader header) {
            super(header);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            TextView title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return title;
        }

        @Override
        public void bindView(View view, int position) {
            GBWidgetHeader header = (GBWidgetHeader) mItem;
            ((TextView) view).setText(header.getTitle());
            // Only-vertical headers get no side padding; others get widget_margin on both sides.
            applyMargins(view, header.isOnlyVerticalMargins() ? 0 : view.getResources().getDimensionPixelSize(R.dimen.widget_margin));
        }
    }

    static class NavigationIndicator extends WidgetItemIndicator {
        NavigationIndicator(GBWidgetListNavigation item) {
            super(item);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = context.getResources().getDimensionPixelSize(R.dimen.widget_navigation_image_size);
            // Child 0 is a square image and child 1 the title; bindView reads them by these
            // indexes.
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(title);
            return cell;
        }

        @Override
        public void bindView(View view, int position) {
            ViewGroup cell = (ViewGroup) view;
            ImageView image = (ImageView) cell.getChildAt(0);
            ((TextView) cell.getChildAt(1)).setText(((GBWidgetListNavigation) mItem).getGBLinkNavigation().getTitle());
            applyMargins(view, 0);
            String url = ((GBWidgetListNavigation) mItem).getGBLinkNavigation().getImageUrl();
            // The image is loaded by URL into the view through DataManager.
            DataManager.instance().retrieveSettingsBitmap(url, image);
        }
    }

    /**
     * A content cell: its thumbnail beside (rows), above (blocks) or under (visuals) its title, infos
     * and summary; a text or thumbnail the item lacks is left out.
     */
    static class ContentIndicator extends WidgetItemIndicator {
        ContentIndicator(GBWidgetContentItem item) {
            super(item);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            GBWidgetContentItem.Layout layout = ((GBWidgetContentItem) mItem).getLayout();
            // Overlay layouts stack texts on the image in a FrameLayout; the others line them up
            // in a LinearLayout.
            ViewGroup cell = layout.isOverlay() ? new FrameLayout(context) : new LinearLayout(context);
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFDDDDDD);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.widget_margin);
            texts.setPadding(margin, margin / 2, margin, margin / 2);
            // Three texts in fixed order, title, infos and summary, matching the array bindView
            // fills them from.
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(context);
                if (layout.isOverlay()) {
                    text.setTextColor(Color.WHITE);
                }
                texts.addView(text);
            }
            ((TextView) texts.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
            if (layout.isOverlay()) {
                // The overlay colour comes from the item's widget settings and sits behind the
                // texts, over the image.
                texts.setBackgroundColor(WidgetsSettings.getGbsettingsWidgetsOverlayColor(mItem.getWidgetId()));
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cell.addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else {
                ((LinearLayout) cell).setOrientation(layout.isRow() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                // Height 0 is only a start; bindView sets the real height.
                cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                // In a row the texts take the width left beside the thumbnail through weight 1.
                cell.addView(texts, layout.isRow() ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return cell;
        }

        @Override
        public void bindView(View view, int position) {
            GBWidgetContentItem item = (GBWidgetContentItem) mItem;
            ViewGroup cell = (ViewGroup) view;
            // Child 1 holds the texts in every layout, because the image is always added first.
            ViewGroup texts = (ViewGroup) cell.getChildAt(1);
            String[] values = {item.getTitle(), item.getInfos(), item.getSummary()};
            for (int i = 0; i < values.length; i++) {
                ((TextView) texts.getChildAt(i)).setText(values[i]);
                // Null or empty values are hidden so they leave no blank line.
                texts.getChildAt(i).setVisibility(Utils.isStringValid(values[i]) ? View.VISIBLE : View.GONE);
            }
            applyMargins(view, 0);

            ImageView image = (ImageView) cell.getChildAt(0);
            boolean small = item.getLayout().isRow() || item.getLayout() == GBWidgetContentItem.Layout.GRID;
            // A positive thumbnail height wins; otherwise rows and GRID use the small size and the
            // rest the big one.
            int height = item.getThumbnailHeight() > 0 ? item.getThumbnailHeight()
                    : view.getResources().getDimensionPixelSize(small ? R.dimen.widget_content_thumb_small : R.dimen.widget_content_thumb_big);
            if (item.getLayout().isOverlay()) {
                // In an overlay the image fills the cell, so the height becomes the cell's minimum
                // height.
                view.setMinimumHeight(height);
            } else {
                image.getLayoutParams().height = height;
                // Rows get a square thumbnail, height by height; blocks span the full width.
                image.getLayoutParams().width = item.getLayout().isRow() ? height : ViewGroup.LayoutParams.MATCH_PARENT;
                // A null URL hides the thumbnail outside overlays; an overlay keeps its image
                // view.
                image.setVisibility(item.getThumbnailUrl() == null ? View.GONE : View.VISIBLE);
            }
            DataManager.instance().retrieveSettingsBitmap(item.getThumbnailUrl(), image);
        }
    }

    static class BannerIndicator extends WidgetItemIndicator {
        /**
         * Passed to the nested adapter that draws the pages.
         */
        private final String mSectionId;

        BannerIndicator(GBWidgetBannerItem banner, String sectionId) {
            super(banner);
            mSectionId = sectionId;
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            // Child 0 is the pager and child 1 the dots; bindView reads them by these indexes.
            FrameLayout frame = new FrameLayout(context);
            frame.addView(new GBRecyclerView(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(new RecyclerPagerIndicatorDots(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            return frame;
        }

        @Override
        public void bindView(View view, int position) {
            GBWidgetBannerItem banner = (GBWidgetBannerItem) mItem;
            ViewGroup frame = (ViewGroup) view;
            // Replaced at each bind, because banners differ in height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, banner.getWidgetHeight()));
            applyMargins(view, 0);
            GBRecyclerView pages = (GBRecyclerView) frame.getChildAt(0);
            // A new nested adapter at each bind, reset with this banner's pages, so a reused cell
            // shows no pages from its previous banner.
            WidgetsHomeAdapter adapter = new WidgetsHomeAdapter(view.getContext(), mSectionId);
            adapter.addListData(banner.getWidgetItemsList(), true);
            pages.setAdapter(adapter);
            // Horizontal, so the pages scroll side by side.
            pages.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            pages.setSwipeHorizontalEffect(banner.getSwipeHorizontalEffect());
            RecyclerPagerIndicatorDots dots = (RecyclerPagerIndicatorDots) frame.getChildAt(1);
            // Hidden when the banner asks for no indicator, but still attached to the pager.
            dots.setVisibility(banner.isDisplayPagerIndicator() ? View.VISIBLE : View.GONE);
            // The dots follow the pager, drawn in black and half-transparent black.
            dots.setRecyclerView(pages, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, Color.BLACK, 0x80000000);
        }
    }

    /** A vertical cell of an image of the given height (0: none) and two texts. */
    static LinearLayout imageAndTexts(Context context, int imageHeight) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A height of 0 gives the image no space, as the user cell uses it.
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        cell.addView(title);
        cell.addView(new TextView(context));
        return cell;
    }

    /**
     * Hides the text at the given child index when it is null or empty; index 1 is the title and 2
     * the second text of an imageAndTexts cell.
     */
    static void setText(View cell, int index, String text) {
        TextView view = (TextView) ((ViewGroup) cell).getChildAt(index);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    static class LiveIndicator extends WidgetItemIndicator {
        LiveIndicator(GBWidgetLive item) {
            super(item);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            // The image gets the small carousel height.
            return imageAndTexts(context, context.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_carroussel_height));
        }

        @Override
        public void bindView(View view, int position) {
            GBWidgetLive live = (GBWidgetLive) mItem;
            ImageView image = (ImageView) ((ViewGroup) view).getChildAt(0);
            // A null image URL hides the image.
            image.setVisibility(live.getImageUrl() == null ? View.GONE : View.VISIBLE);
            // The player's tint colour is drawn over the image with SRC_ATOP.
            image.setColorFilter(live.getPlayerTintColor(), PorterDuff.Mode.SRC_ATOP);
            DataManager.instance().retrieveSettingsBitmap(live.getImageUrl(), image);
            setText(view, 1, live.getTitle());
            // Minimal lives pass null, so their description is hidden.
            setText(view, 2, live.isMinimal() ? null : live.getDescription());
            applyMargins(view, view.getResources().getDimensionPixelSize(R.dimen.widget_margin));
        }
    }

    static class UserIndicator extends WidgetItemIndicator {
        UserIndicator(GBWidgetUser item) {
            super(item);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            // Height 0, so the cell shows the user's texts without a picture.
            return imageAndTexts(context, 0);
        }

        @Override
        public void bindView(View view, int position) {
            GBWidgetUser user = (GBWidgetUser) mItem;
            ((LinearLayout) view).setGravity(user.isRounded() ? Gravity.CENTER : Gravity.START);
            setText(view, 1, user.getUser().getDisplayName());
            setText(view, 2, user.getUser().getDescription());
            applyMargins(view, view.getResources().getDimensionPixelSize(R.dimen.widget_margin));
        }
    }

    static class NewsletterIndicator extends WidgetItemIndicator {
        NewsletterIndicator(GBWidgetNewsletter item) {
            super(item);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            LinearLayout cell = new LinearLayout(context);
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            EditText email = new EditText(context);
            email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // The field takes the width the button leaves through weight 1.
            cell.addView(email, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            cell.addView(new Button(context));
            return cell;
        }

        @Override
        public void bindView(View view, int position) {
            final GBWidgetNewsletter newsletter = (GBWidgetNewsletter) mItem;
            final EditText email = (EditText) ((ViewGroup) view).getChildAt(0);
            email.setHint(newsletter.getPlaceholder());
            Button button = (Button) ((ViewGroup) view).getChildAt(1);
            button.setText(newsletter.getButtonText());
            button.setTextColor(newsletter.getButtonColor());
            button.setBackgroundColor(newsletter.getButtonBackgroundColor());
            // Set again at each bind, so a reused cell sends presses to the item bound now.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gets the field itself, so the listener reads the text at the time of the
                    // press.
                    newsletter.register(email);
                }
            });
            applyMargins(view, view.getResources().getDimensionPixelSize(R.dimen.widget_margin));
        }
    }

    static class AdIndicator extends WidgetItemIndicator {
        AdIndicator(GBWidgetAd item) {
            super(item);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }

        @Override
        public void bindView(View view, int position) {
            // The same ad view comes back at each bind, so it is moved into this cell.
            View ad = ((GBWidgetAd) mItem).getAdView();
            ((ViewGroup) view).removeAllViews();
            // A view may have only one parent, and adding it while it has one throws, so it is
            // detached first.
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            ((ViewGroup) view).addView(ad);
            applyMargins(view, 0);
        }
    }

    /** A map widget's places on a map fragment of the activity, put in the cell once the cell is on screen. */
    static class MapIndicator extends WidgetItemIndicator {
        MapIndicator(GBWidgetMap item) {
            super(item);
        }

        @Override
        public View createView(Context context, ViewGroup parent) {
            FrameLayout frame = new FrameLayout(context);
            // The fragment manager puts the map into this container by id, so each cell gets a new
            // unique one.
            frame.setId(View.generateViewId());
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.widget_content_banner_height)));
            return frame;
        }

        @Override
        public void bindView(final View view, int position) {
            // The fragment manager finds the cell by its id only in the window: a bound cell may not be in it yet.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // A cell still detached when the post runs gets no map.
                    if (view.isAttachedToWindow()) {
                        // A new fragment at each bind, replacing any map already in this
                        // container.
                        SupportMapFragment map = new SupportMapFragment();
                        ((FragmentActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                                .replace(view.getId(), map).commitNowAllowingStateLoss();
                        // The places and camera come from the item bound now.
                        EventListMapPagerFragment.showMapPoints(map, ((GBWidgetMap) mItem).getPlaces(), ((GBWidgetMap) mItem).getCamera());
                    }
                }
            });
        }
    }
}
