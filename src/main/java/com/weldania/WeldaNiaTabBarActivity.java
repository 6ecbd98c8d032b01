package com.weldania;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.weldania.ypylibs.activity.ActivityCallback;
import com.weldania.ypylibs.fragment.YPYFragment;
import com.weldania.ypylibs.fragment.YPYFragmentConfigModel;
import com.weldania.ypylibs.view.YPYViewPager;

import java.util.ArrayList;

import unnamed.NetworkUtil;

/**
 * Base of the tab screens (home, follow lists): a toolbar with an options menu and a search view,
 * a TabLayout over a pager of YPYFragments (tabFragments), and a container where detail fragments
 * are pushed over the tabs (the inherited fragments stack; setContentMode switches between the
 * two). A lost connection ends in onConnectionLost(); a regained one in notifyFragment(null, true).
 */
public abstract class WeldaNiaTabBarActivity extends WeldaNiaFragmentActivity {

    public TabLayout mTabLayout;
    public YPYViewPager mViewpager;
    public View mLayoutContainer;
    public AppBarLayout mAppBarLayout;

    /**
     * The pages of the pager, in tab order (filled by createAdapter).
     */
    public ArrayList<YPYFragment> tabFragments = new ArrayList<>();
    /**
     * The title shown while the tabs are shown.
     */
    public String currentTitle;
    /**
     * Whether the menu's action_search item gets the search view.
     */
    public boolean searchEnabled;
    /**
     * The options menu (null until it is created).
     */
    public Menu optionsMenu;

    private boolean lastConnected;

    /**
     * Adds the tabs to mTabLayout and the pages to tabFragments, and returns the pager's adapter.
     */
    protected abstract PagerAdapter createAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_bar;
    }

    /**
     * @return the options menu resource, 0 for none
     */
    protected int getMenuResId() {
        return 0;
    }

    protected boolean isTabFixed() {
        return true;
    }

    @Override
    public void initContent() {
        super.initContent();
        initFragmentList();
        restoreFragmentTags(savedState);
        container = (ViewGroup) mLayoutContainer;
        setupTabs();
        setContentMode(fragments != null && fragments.size() > 0);

        lastConnected = NetworkUtil.isOnline(this);
        try {
            registerConnectivityListener(this::onConnectivityChanged);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs() {
        PagerAdapter adapter = createAdapter();
        if (adapter == null) {
            return;
        }
        mViewpager.setAdapter(adapter);
        mViewpager.setOffscreenPageLimit(Math.max(1, tabFragments.size()));
        mTabLayout.setTabMode(isTabFixed() ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        if (isTabFixed()) {
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color),
                getResources().getColor(R.color.tab_text_focus_color));
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (mViewpager.getCurrentItem() != position) {
                    mViewpager.setCurrentItem(position);
                }
                if (position >= 0 && position < tabFragments.size()) {
                    tabFragments.get(position).onPageShown();
                }
                onFragmentTabChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        selectFirstFragment();
        resetToFirstPage();
    }

    /**
     * Marks the first page to load as soon as its views exist.
     */
    protected void selectFirstFragment() {
        if (tabFragments.size() > 0) {
            tabFragments.get(0).setForceRefresh(true);
        }
    }

    public void resetToFirstPage() {
        mViewpager.setCurrentItem(0);
    }

    /**
     * true: a detail fragment is shown over the tabs; false: back to the tabs and currentTitle.
     */
    public void setContentMode(boolean detail) {
        mTabLayout.setVisibility(detail ? View.GONE : View.VISIBLE);
        mViewpager.setVisibility(detail ? View.INVISIBLE : View.VISIBLE);
        if (detail) {
            showContainer();
        } else {
            hideContainer();
            if (!TextUtils.isEmpty(currentTitle)) {
                setActionBarTitle(currentTitle);
            }
        }
    }

    public void setAppBarExpanded(boolean expanded) {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(expanded);
        }
    }

    /**
     * Pushes the fragment className into the container over the current top fragment, which is
     * hidden and shown again when the new one is popped.
     */
    public void addFragmentWithConfig(String tag, String className, Bundle args, YPYFragmentConfigModel.Builder config) {
        Bundle bundle = args != null ? args : new Bundle();
        String previousTag = getTopFragmentTag();
        config.setPreviousTag(previousTag);
        bundle.putParcelable("configure_model", config.build());
        commitFragment(tag, R.id.container, className, 0, previousTag, bundle);
    }

    public void addFragmentWithNewBundle(String tag, String className, YPYFragmentConfigModel.Builder config) {
        addFragmentWithConfig(tag, className, new Bundle(), config);
    }

    /**
     * Pops the top detail fragment; with the stack empty the tabs come back.
     */
    @Override
    public boolean handleBack() {
        if (super.handleBack()) {
            return true;
        }
        if (popFragment()) {
            if (fragments == null || fragments.size() == 0) {
                setContentMode(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Tells the top detail fragment that data of the type changed.
     *
     * @return true when a detail fragment took it
     */
    public boolean notifyFragment(String type, boolean isNetwork) {
        Fragment top = getTopFragment();
        if (top instanceof YPYFragment) {
            ((YPYFragment) top).notifyData(type, isNetwork);
            return true;
        }
        return false;
    }

    @Override
    public void onFragmentTabChanged() {
        super.onFragmentTabChanged();
        setAppBarExpanded(true);
    }

    private void onConnectivityChanged(boolean connected) {
        if (connected == lastConnected) {
            return;
        }
        lastConnected = connected;
        if (connected) {
            notifyFragment(null, true);
        } else {
            onConnectionLost();
        }
    }

    // ==== options menu and search ====

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuRes = getMenuResId();
        if (menuRes != 0) {
            getMenuInflater().inflate(menuRes, menu);
            optionsMenu = menu;
            MenuItem searchItem = menu.findItem(R.id.action_search);
            if (searchItem != null) {
                searchItem.setVisible(searchEnabled);
                if (searchEnabled && searchItem.getActionView() instanceof SearchView) {
                    setupSearchMenu(menu, R.id.action_search, new SearchCallback());
                }
            }
            onOptionsMenuCreated();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called after the options menu was inflated.
     */
    public void onOptionsMenuCreated() {
    }

    public void setMenuItemVisible(int itemId, boolean visible) {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(itemId);
            if (item != null) {
                item.setVisible(visible);
            }
        }
    }

    /**
     * Whether the search view searches in place: inside a pushed detail fragment. Otherwise
     * opening the search view calls onSearchOpened().
     */
    public boolean isSearchAllowed() {
        return fragments != null && fragments.size() > 0;
    }

    /**
     * Called when the search view is opened where isSearchAllowed() is false.
     */
    public void onSearchOpened() {
    }

    /**
     * The fragment the search view talks to: the top detail fragment, else the current tab.
     */
    private YPYFragment getSearchTarget() {
        Fragment top = getTopFragment();
        if (top instanceof YPYFragment) {
            return (YPYFragment) top;
        }
        int index = mViewpager != null ? mViewpager.getCurrentItem() : -1;
        return index >= 0 && index < tabFragments.size() ? tabFragments.get(index) : null;
    }

    /**
     * Search view events (see YPYFragmentActivity.setupSearchMenu).
     */
    private class SearchCallback implements ActivityCallback {
        @Override
        public void onQuerySubmit(String query) {
            YPYFragment target = getSearchTarget();
            if (target != null) {
                target.search(query, false);
            }
        }

        @Override
        public void onQueryChange(String text) {
            // A cleared query brings back the unfiltered list.
            YPYFragment target = getSearchTarget();
            if (TextUtils.isEmpty(text) && target != null && !TextUtils.isEmpty(target.getKeyword())) {
                target.search("", true);
            }
        }

        @Override
        public void onSearchClose() {
            // The close button of an empty search view (also reached from closeSearch()).
            if (searchView != null) {
                searchView.onActionViewCollapsed();
            }
        }

        @Override
        public void onSearchExpand() {
            if (!isSearchAllowed()) {
                onSearchOpened();
            }
        }
    }
}
