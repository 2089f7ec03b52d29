/*
 * Hosts the root of the configured browsing mode. onCreate reads the mode, picks its elements
 * factory and draws the factory's root elements either into the menu list or into the tab bar.
 * Intents arriving at creation or through onNewIntent are opened as a link through GBLinksManager
 * or as a section by id. openSection swaps the fragment in root_content and records
 * mCurrentSectionId, which styleLink reads to mark a link as selected, so the menu is rebuilt
 * after each change of section. Menu clicks come back through openElementByElementId. The menu
 * broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.ghost.GhostBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.tabbar.ITabBarElementValidation;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementsFactory;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The root screen of every browsing mode: the mode's menu (a side menu, or a tab bar with its
 * fullscreen "other menu") over the content area, where the opened section's fragment is shown.
 */
public class RootActivity extends AbsRootBrowsingActivity {

    /** Told by the root when the shown subsection of a section changes. */
    public interface SubsectionChangeListener {
        void notifyChangeSubsection(int selection);
    }

    /**
     * Keys read by openIntent. A valid EXTRA_LINK takes precedence over the three section extras.
     */
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_SECTION_ID = "sectionId";
    public static final String EXTRA_CATEGORY_INDEX = "categoryIndex";
    public static final String EXTRA_ITEM = "item";

    /**
     * Owns the menu broadcast registration, which onCreate starts and onDestroy ends.
     */
    private final BrowsingMenuControllerHelper mMenuControllerHelper = new BrowsingMenuControllerHelper();
    private AbsElementsFactory mElementsFactory;
    private View mMenu;
    private LinearLayout mMenuList;
    private LinearLayout mTabBar;
    /**
     * The section whose fragment is shown; null until openSection replaces the content.
     * openIntent's result and styleLink's selection both depend on it.
     */
    private String mCurrentSectionId;

    /** Opens the section (a null one: the first) in the root screen, started anew or brought back. */
    public static Intent createSectionIntent(Context context, String sectionId, String categoryIndex, String itemId) {
        // CLEAR_TOP with SINGLE_TOP brings an existing RootActivity in the task to the front and
        // delivers this intent to its onNewIntent instead of stacking a new one. The extras are
        // put even when null, so hasExtra(EXTRA_SECTION_ID) is still true and a null id leads
        // openIntent to openFirstSection.
        return new Intent(context, RootActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_CATEGORY_INDEX, categoryIndex)
                .putExtra(EXTRA_ITEM, itemId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        mMenu = findViewById(R.id.root_menu);
        mMenuList = findViewById(R.id.root_menu_list);
        mTabBar = findViewById(R.id.root_tabbar);

        BrowsingSettings.GBBrowsingModeType modeType = BrowsingSettings.getRootType();
        mElementsFactory = createElementsFactory(modeType);
        // The tab bar's fullscreen other menu covers the whole width instead of a side panel.
        if (modeType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR) {
            mMenu.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        View menuButton = findViewById(R.id.root_menu_button);
        menuButton.setVisibility(BrowsingMenuControllerHelper.hasBrowsingModeMenuButton() ? View.VISIBLE : View.GONE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowsingMenuControllerHelper.sendToggleMenuVisibilityAction(RootActivity.this);
            }
        });

        // Must stay balanced with the unregisterBroadcast call in onDestroy.
        mMenuControllerHelper.registerBroadcast(this);
        // The menu views must exist before showMenu below, which refuses to show an empty menu
        // list.
        refreshMenuElementsUI();

        // Skipped when restoring, because the fragment manager restores the shown fragment itself.
        // openIntent is false when mCurrentSectionId is still null afterwards: no link or section
        // extra, a live section, or a link that did not open a section synchronously. In those
        // cases the first section is requested by broadcast.
        if (savedInstanceState == null && !openIntent(getIntent())) {
            // No link to open: the menu is shown over the first section.
            if (BrowsingMenuControllerHelper.hasBrowsingModeMenuButton()) {
                showMenu();
            }
            BrowsingMenuControllerHelper.sendOpenFirstSectionAction(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see the newest intent instead of the one the activity was
        // created with.
        setIntent(intent);
        // The result is ignored here, so a new intent never falls back to the first section.
        openIntent(intent);
    }

    @Override
    protected void onDestroy() {
        mMenuControllerHelper.unregisterBroadcast();
        super.onDestroy();
    }

    /**
     * Slate, tab bar, ghost, old grid and little swipe each get their own factory; every other
     * mode type falls to the default branch.
     */
    private static AbsElementsFactory createElementsFactory(BrowsingSettings.GBBrowsingModeType modeType) {
        switch (modeType) {
            case BROWSING_MODE_SLATE:
                return new SlateBrowsingElementsFactory(modeType);
            case BROWSING_MODE_TABBAR:
                return new TabBarBrowsingElementsFactory(modeType);
            case BROWSING_MODE_GHOST:
                return new GhostBrowsingElementsFactory(modeType);
            case BROWSING_MODE_OLDGRID:
                return new OldGridBrowsingElementsFactory(modeType);
            case BROWSING_MODE_LITTLE_SWIPE:
                return new LittleSwipeBrowsingElementsFactory(modeType);
            default:
                // Swipe, and mosaic, which has no factory of its own: a side menu of the mode's elements.
                return new SwipeBrowsingElementsFactory(modeType);
        }
    }

    /** Opens the link or the section that the intent carries; true when a section is shown then. */
    private boolean openIntent(Intent intent) {
        String link = intent.getStringExtra(EXTRA_LINK);
        if (Utils.isStringValid(link)) {
            GBLinksManager.instance().openLink(GBLinkContextBundle.createSectionContext(this, link, null));
        } else if (intent.hasExtra(EXTRA_SECTION_ID)) {
            String sectionId = intent.getStringExtra(EXTRA_SECTION_ID);
            if (sectionId == null) {
                openFirstSection(true);
            } else {
                openSection(sectionId, intent.getStringExtra(EXTRA_CATEGORY_INDEX), intent.getStringExtra(EXTRA_ITEM));
            }
        }
        // This reflects the current section, not what this call opened. Once any section has been
        // shown, every later call returns true, even when only a live player was started.
        return mCurrentSectionId != null;
    }

    /**
     * Shows the section's fragment in the content area, with its category and item if given. A live
     * section's screen is its player, started over the shown section (back comes back to that).
     */
    public void openSection(String sectionId, String categoryIndex, String itemId) {
        // A live section leaves the content, mCurrentSectionId and the menu untouched.
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.LIVE) {
            startActivity(NavigationAndDetailsFactory.createLiveDetailIntent(this, sectionId));
            return;
        }
        mCurrentSectionId = sectionId;
        // commitAllowingStateLoss lets this run after the state is saved, for example from a
        // broadcast or a link while paused, without an IllegalStateException; such a change can be
        // lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.root_content, NavigationAndDetailsFactory.createSectionFragment(sectionId, categoryIndex, itemId))
                .commitAllowingStateLoss();
        setTitle(Settings.getGbsettingsSectionsTitle(sectionId));
        // Rebuilds the menu so the new section's link is styled as selected.
        refreshMenuElementsUI();
    }

    @Override
    public void toggleMenu() {
        if (mMenu.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    @Override
    public void hideMenu() {
        mMenu.setVisibility(View.GONE);
    }

    @Override
    public void showMenu() {
        // An empty menu list is never shown; for example, when every element went into the tab
        // bar. hideMenu has no such check.
        if (mMenuList.getChildCount() > 0) {
            mMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshMenuElementsUI() {
        // Both containers are emptied first so a rebuild does not duplicate views. The factory's
        // data is reset before its elements are read.
        mElementsFactory.resetData();
        mMenuList.removeAllViews();
        mTabBar.removeAllViews();
        // The grid receiving the current run of old grid links. Any element added to the list sets
        // it back to null, so links A, B, a separator, then C give a grid of A and B, the
        // separator, and a new grid of C. Tab bar elements do not break the run.
        GridLayout grid = null;
        for (GBBaseBrowsingElementItem element : mElementsFactory.getRootListElements()) {
            View view = createElementView(element);
            if (view == null) {
                continue;
            }
            if (element instanceof ITabBarElementValidation && !((ITabBarElementValidation) element).isOnFullscreenMenu()) {
                // Zero width with weight 1 shares the bar equally; four tabs take a quarter of the
                // width each.
                mTabBar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            } else if (element instanceof OldGridBrowsingElementClassicLink) {
                // The old grid's links: cells of a three-column grid.
                if (grid == null) {
                    grid = new GridLayout(this);
                    grid.setColumnCount(3);
                    mMenuList.addView(grid);
                }
                // The column spec has weight 1 and the width is zero, so the three columns share
                // the width equally. An undefined row places each link in the next free cell: five
                // links fill rows of three and two.
                GridLayout.LayoutParams cell = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                cell.width = 0;
                grid.addView(view, cell);
            } else {
                grid = null;
                mMenuList.addView(view);
            }
        }
        mTabBar.setVisibility(mTabBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openElementByElementId(String elementRealId) {
        // The first element whose id equals the given one is used. elementRealId must not be null.
        // An unknown id, or a matching element of another type, does nothing.
        for (GBBaseBrowsingElementItem element : mElementsFactory.getRootListElements()) {
            if (elementRealId.equals(element.getElementId())) {
                if (element.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU) {
                    toggleMenu();
                } else if (element instanceof GBBaseBrowsingElementClassicLink) {
                    GBLinkNavigationController.openLinkNavigation(this, ((GBBaseBrowsingElementClassicLink) element).getLink(), true);
                }
                return;
            }
        }
    }

    @Override
    public void openFirstSection(boolean hideMenu) {
        GBBaseBrowsingElementClassicLink firstLink = null;
        // The type check is exact, so the other-menu element is never taken as the first link. An
        // element of type CLASSIC_LINK must be a GBBaseBrowsingElementClassicLink, or the cast
        // throws.
        for (GBBaseBrowsingElementItem element : mElementsFactory.getRootListElements()) {
            if (element.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_CLASSIC_LINK) {
                firstLink = (GBBaseBrowsingElementClassicLink) element;
                break;
            }
        }
        if (firstLink != null) {
            GBLinksManager.instance().openLink(GBLinkContextBundle.createSectionContext(this, firstLink.getLink(), null));
        } else if (Settings.getGbsettingsSectionsFirstId() != null) {
            // A mode without links (ghost) opens the first configured section.
            openSection(Settings.getGbsettingsSectionsFirstId(), null, null);
        }
        // The menu is hidden whether or not anything was opened.
        if (hideMenu) {
            hideMenu();
        }
    }

    private View createElementView(GBBaseBrowsingElementItem element) {
        TextView text = new TextView(this);
        // 12 dp is shared by every text made here, shortcut texts included.
        int padding = UiUtils.convertDpToPixel(12, this);
        text.setPadding(padding, padding, padding, padding);
        // Default font colour, with black as the fallback; some cases below override it.
        text.setTextColor(Settings.getColor(Settings.getDefaultfontNode(), "color", Color.BLACK));
        text.setText(element.getTitle());
        // Each case returns its own view; other types give null, which refreshMenuElementsUI
        // skips.
        switch (element.getElementItemType()) {
            case GBELEMENT_LOGO:
                // The logo falls back to the app name when its title is not a valid string.
                text.setText(Utils.isStringValid(element.getTitle()) ? element.getTitle() : getString(R.string.app_name));
                text.setTextSize(24);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setGravity(Gravity.CENTER);
                return text;
            case GBELEMENT_COPYRIGHT:
                text.setTextSize(11);
                text.setTextColor(Color.GRAY);
                return text;
            case GBELEMENT_TITLEBREAK:
                text.setTextSize(12);
                text.setTextColor(Color.GRAY);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setAllCaps(true);
                return text;
            case GBELEMENT_SEPARATOR:
                View separator = new View(this);
                separator.setBackgroundColor(Settings.getGbsettingsSeparatorcolor());
                // A 1 dp, full-width line in the separator colour.
                separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(1, this)));
                return separator;
            case GBELEMENT_LOGIN:
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read from the element's JSON "link" key at click time, with
                        // null when the key is absent.
                        GBLinkNavigationController.openLinkNavigation(RootActivity.this, Settings.getString(element.getJsonNode(), "link", null), true);
                    }
                });
                return text;
            case GBELEMENT_SHORTCUTS:
                LinearLayout row = new LinearLayout(this);
                // One horizontal row with one clickable text per shortcut, each opening that
                // shortcut's link.
                for (GBLinkNavigationElement shortcut : ((GBBaseBrowsingElementShortcuts) element).getShortcuts()) {
                    TextView shortcutText = new TextView(this);
                    shortcutText.setPadding(padding, padding, padding, padding);
                    shortcutText.setText(shortcut.getTitle());
                    shortcutText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GBLinkNavigationController.openLinkNavigation(RootActivity.this, shortcut.getLink(), true);
                        }
                    });
                    row.addView(shortcutText);
                }
                return row;
            case GBELEMENT_CLASSIC_LINK:
            case GBELEMENT_TABBAROTHERMENU:
                // Both types share the link styling and send clicks through
                // openElementByElementId, which toggles the menu for the other-menu element and
                // opens the link otherwise. The cast requires the other-menu element to be a
                // classic link instance as well.
                styleLink(text, (GBBaseBrowsingElementClassicLink) element);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openElementByElementId(element.getElementId());
                    }
                });
                return text;
            default:
                return null;
        }
    }

    /** The link's colours and icon (a dot of the icon colour) as its mode's settings give them, selected when its section is shown. */
    private void styleLink(TextView text, GBBaseBrowsingElementClassicLink link) {
        // The link counts as selected when the section it translates to through GBLinksManager is
        // the shown one; no link is selected before a section opens.
        boolean selected = mCurrentSectionId != null && mCurrentSectionId.equals(GBLinksManager.instance()
                .translate(GBLinkContextBundle.createSectionContext(this, link.getLink(), null)).getSectionId());
        // 0 means no background colour, and -1 means no icon colour, in which case the dot takes
        // the text colour.
        int background = 0;
        int selectedBackground = 0;
        int iconColor = -1;
        GBSettingsImage icon = null;
        if (link instanceof SwipeBrowsingElementClassicLink) {
            SwipeBrowsingElementClassicLink swipeLink = (SwipeBrowsingElementClassicLink) link;
            background = swipeLink.getOverridableBackgroundColor();
            selectedBackground = swipeLink.getOverridableSelectedBackgroundColor();
            iconColor = selected ? swipeLink.getOverridableIconSelectedColor() : swipeLink.getOverridableIconNormalColor();
            // Only swipe links can switch the icon off; the other modes take the icon as it is.
            icon = swipeLink.isOverridableShowicon() ? swipeLink.getIcon() : null;
        } else if (link instanceof LittleSwipeBrowsingElementClassicLink) {
            LittleSwipeBrowsingElementClassicLink littleSwipeLink = (LittleSwipeBrowsingElementClassicLink) link;
            background = littleSwipeLink.getOverridableBackgroundColor();
            selectedBackground = littleSwipeLink.getOverridableSelectedBackgroundColor();
            iconColor = selected ? littleSwipeLink.getOverridableIconSelectedColor() : littleSwipeLink.getOverridableIconNormalColor();
            icon = littleSwipeLink.getIcon();
        } else if (link instanceof OldGridBrowsingElementClassicLink) {
            OldGridBrowsingElementClassicLink oldGridLink = (OldGridBrowsingElementClassicLink) link;
            iconColor = selected ? oldGridLink.getOverridableIconSelectedColor() : oldGridLink.getOverridableIconNormalColor();
            icon = oldGridLink.getIcon();
        } else if (link instanceof TabBarBrowsingElementClassicLink) {
            TabBarBrowsingElementClassicLink tabBarLink = (TabBarBrowsingElementClassicLink) link;
            background = tabBarLink.getOverridableBackgroundcolor();
            selectedBackground = tabBarLink.getOverridableSelectedBackgroundcolor();
            iconColor = selected ? tabBarLink.getOverridableIconSelectedcolor() : tabBarLink.getOverridableIconNormalcolor();
            icon = tabBarLink.getIcon().getImage();
        }
        // && binds tighter than ||: the icon sits on top for old grid links, and for tab bar
        // elements shown in the bar rather than in the fullscreen menu.
        boolean iconOnTop = link instanceof OldGridBrowsingElementClassicLink
                || link instanceof ITabBarElementValidation && !((ITabBarElementValidation) link).isOnFullscreenMenu();
        if (iconOnTop) {
            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            text.setTextSize(12);
            text.setSingleLine();
            // Horizontal padding is dropped so the single-line title keeps its room in narrow bar
            // or grid cells.
            text.setPadding(0, text.getPaddingTop(), 0, text.getPaddingBottom());
        }
        // The selected background applies only when the link is selected and that colour is
        // non-zero; a selected link with selectedBackground 0 keeps its normal background.
        text.setBackgroundColor(selected && selectedBackground != 0 ? selectedBackground : background);
        // The icon's image is not drawn. A 16 dp oval in the icon colour stands in its place, and
        // only when the icon has a valid URL.
        if (icon != null && Utils.isStringValid(icon.getImageUrl())) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(iconColor == -1 ? text.getCurrentTextColor() : iconColor);
            int size = UiUtils.convertDpToPixel(16, this);
            dot.setSize(size, size);
            text.setCompoundDrawablePadding(UiUtils.convertDpToPixel(12, this));
            // The dot goes on the left when beside the title and on top when the icon is on top.
            text.setCompoundDrawablesWithIntrinsicBounds(iconOnTop ? null : dot, iconOnTop ? dot : null, null, null);
        }
    }
}
