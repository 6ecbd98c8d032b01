/*
 * Shows one user's social lists in two tabs, followers first and following second, each a
 * FragmentUser set up with a list type and the user's id. initContent reads the username, target
 * id and type from the intent and lets saved state override them. It then finishes the screen when
 * the id is 0 or the name is empty; otherwise it sets the title and continues with the parent's
 * setup. The type field picks which fragment selectFirstFragment loads and which tab
 * resetToFirstPage shows.
 */
package com.weldania;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weldania.fragment.FragmentUser;
import com.weldania.ypylibs.fragment.TabFragmentAdapter;
import com.weldania.ypylibs.fragment.YPYFragmentConfigModel;

public class WeldaNiaFollowActivity extends WeldaNiaTabBarActivity {

    private String username;
    private long targetId;
    /**
     * Holds 6 for followers, and 6 is the default when the extra is missing; any other value is
     * handled as the following list.
     */
    private int type;

    private FragmentUser followingFragment;
    private FragmentUser followersFragment;

    @Override
    protected TabFragmentAdapter createAdapter() {

        // Followers is added before following here and in tabFragments, so tab index and fragment
        // index match.
        TabLayout.Tab firstTab = mTabLayout.newTab();
        firstTab.setText(R.string.title_followers);
        mTabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = mTabLayout.newTab();
        secondTab.setText(R.string.title_following);
        mTabLayout.addTab(secondTab);

        // list type 6 shows followers, type 7 shows followed users
        Bundle args1 = new Bundle();
        args1.putLong("target_id", targetId);
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.newBuilder(6);
        builder.setDisplayType(0);
        args1.putParcelable("configure_model", builder.build());
        // Both fragments are built through the fragment manager's factory and kept in fields so
        // that selectFirstFragment and resetToFirstPage can reach them directly.
        followersFragment = (FragmentUser) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentUser.class.getName());
        followersFragment.setArguments(args1);
        tabFragments.add(followersFragment);

        Bundle args2 = new Bundle();
        args2.putLong("target_id", targetId);
        builder = YPYFragmentConfigModel.Builder.newBuilder(7);
        builder.setDisplayType(0);
        args2.putParcelable("configure_model", builder.build());
        followingFragment = (FragmentUser) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentUser.class.getName());
        followingFragment.setArguments(args2);
        tabFragments.add(followingFragment);

        return new TabFragmentAdapter(getSupportFragmentManager(), tabFragments, mViewpager);
    }

    @Override
    public void onOptionsMenuCreated() {
        super.onOptionsMenuCreated();
        // The share action from the shared main menu is hidden on this screen.
        setMenuItemVisible(R.id.action_share, false);
    }

    @Override
    public boolean notifyFragment(String type, boolean isNetwork) {
        // The parent gets the first chance; only when it reports no handling does the visible
        // tab's fragment receive the notification.
        boolean success = super.notifyFragment(type, isNetwork);
        if (success) return true;

        int index = -1;
        if (mViewpager != null) {
            index = mViewpager.getCurrentItem();
        }
        // Index 0 is followers and 1 is following, by the order of adds in createAdapter; index
        // stays -1 only when there is no view pager.
        if (index >= 0) {
            tabFragments.get(index).notifyData(type, isNetwork);
            return true;
        }
        return success;
    }

    @Override
    protected void selectFirstFragment() {
        // Any type other than 6, such as 7, loads the following list.
        if (type == 6) {
            followersFragment.startLoadData(true);
        } else {
            followingFragment.startLoadData(true);
        }
    }

    @Override
    public void resetToFirstPage() {
        if (type == 6) {
            // indexOf finds the fragment only after createAdapter has added it to tabFragments.
            mViewpager.setCurrentItem(tabFragments.indexOf(followersFragment));
        } else {
            mViewpager.setCurrentItem(tabFragments.indexOf(followingFragment));
        }
    }

    @Override
    public boolean handleBack() {
        // Back always finishes the activity, and returning true marks the press as consumed.
        finish();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the intent extras, so initContent restores from either source the same
        // way.
        outState.putString("username", username);
        outState.putLong("target_id", targetId);
        outState.putInt("type", type);
    }

    @Override
    public void initContent() {
        searchEnabled = true;
        setupToolbarDefault(0, true);

        Intent intent = getIntent();
        if (intent != null) {
            username = intent.getStringExtra("username");
            targetId = intent.getLongExtra("target_id", 0);
            type = intent.getIntExtra("type", 6);
        }
        // Saved state is read after the intent, so a recreated activity keeps the values saved in
        // onSaveInstanceState even if its intent holds others.
        if (savedState != null) {
            username = savedState.getString("username");
            targetId = savedState.getLong("target_id", 0);
            type = savedState.getInt("type", 6);
        }

        // With no id or name the activity finishes through handleBack and returns before
        // super.initContent, so no tabs are built.
        if (targetId == 0 || TextUtils.isEmpty(username)) {
            handleBack();
            return;
        }

        currentTitle = username;
        setActionBarTitle(currentTitle);

        super.initContent();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_main;
    }
}
