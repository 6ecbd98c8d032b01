package com.weldania.ypylibs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldania.ypylibs.activity.YPYFragmentActivity;

import unnamed.FragmentContract;

/**
 * Base fragment that keeps its config model across state saves and binds its views with
 * ButterKnife.
 */
public abstract class YPYFragment extends Fragment implements FragmentContract
{
    protected View                   mRootView;
    protected YPYFragmentConfigModel mConfigModel;
    protected String                 mKeyword;
    private   boolean                mInitialized;
    private boolean mForceRefresh;
    private   boolean                mLoading;
    private   Unbinder               mUnbinder;
    private   boolean                mRtlLocale;

    /**
     * mRtlLocale copies the host's isRtlLocale flag. With any other host type it stays false.
     */
    private void readRtlLocale()
    {
        try
        {
            FragmentActivity activity = getActivity();
            if(activity instanceof YPYFragmentActivity)
            {
                mRtlLocale = ((YPYFragmentActivity) activity).isRtlLocale();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A positive fragment id takes precedence. The tag is used only when the id is zero or less. A
     * null config or an empty tag yields null.
     */
    private Fragment findFragmentFromConfig(FragmentActivity activity)
    {
        Fragment fragment = null;
        int fragmentId = mConfigModel != null ? mConfigModel.getFragmentId() : 0;
        if(fragmentId > 0)
        {
            fragment = activity.getSupportFragmentManager().findFragmentById(fragmentId);
        }
        else
        {
            String tag = mConfigModel != null ? mConfigModel.getTag() : null;
            if(!TextUtils.isEmpty(tag))
            {
                fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            }
        }
        return fragment;
    }

    public void attachTo(YPYFragmentActivity activity)
    {
        attachWithTitle(activity, true);
    }

    /**
     * Builds one transaction with this fragment and, when the config names an existing fragment,
     * that one too. The found fragment must be a YPYFragment when setTitle is true, or the cast
     * throws and the transaction is not committed.
     */
    public void attachWithTitle(YPYFragmentActivity activity, boolean setTitle)
    {
        try
        {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            Fragment fragment = findFragmentFromConfig(activity);
            if(fragment != null)
            {
                if(setTitle)
                {
                    String title = ((YPYFragment) fragment).getTitle();
                    if(!TextUtils.isEmpty(title))
                    {
                        activity.setActionBarTitle(title);
                    }
                }
                transaction.show(fragment);
            }
            transaction.commit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    public boolean isDirty()
    {
        return false;
    }

    /**
     * Init views.
     */
    public abstract void initViews();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Setup runs once per instance. A saved bundle wins over getArguments(), which is used only
        // when non-null. Config and the activity flag are set before initViews so the views can
        // read both.
        if(!mInitialized)
        {
            mInitialized = true;
            // restore instance state and config for fragment.
            if(savedInstanceState == null)
            {
                if(getArguments() != null)
                    restoreConfig(getArguments());
            }
            else
                restoreConfig(savedInstanceState);

            readRtlLocale();
            initViews();

            if(mRtlLocale)
            {
                onRtlLocale();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Views are bound only when one was created. onDestroyView unbinds only in that case.
        mRootView = createContentView(layoutInflater, viewGroup, bundle);
        if(mRootView != null)
            mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(mUnbinder != null)
            mUnbinder.unbind();
    }

    public void onPageLeave()
    {
    }

    public void onPageShown()
    {
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a config model. The keyword is added only when it is non-empty.
        if(mConfigModel != null)
        {
            outState.putParcelable("configure_model", mConfigModel);
            if(hasKeyword())
                outState.putString("keyword", mKeyword);
        }
    }

    public String getTitle()
    {
        return mConfigModel != null ? mConfigModel.getTitle() : null;
    }

    public void onTabSelected(int position)
    {

    }

    protected boolean isForceRefresh()
    {
        return mForceRefresh;
    }

    protected boolean isLoading()
    {
        return mLoading;
    }

    protected boolean hasKeyword()
    {
        return !TextUtils.isEmpty(mKeyword);
    }

    public void onRtlLocale()
    {
    }

    public void restoreConfig(Bundle bundle)
    {
        mConfigModel = bundle.getParcelable("configure_model");
        mKeyword = bundle.getString("keyword", mKeyword);
    }

    /**
     * Clear keyword.
     */
    public void clearKeyword()
    {
        // No-op when the keyword is already empty, so loading stays unchanged.
        if(hasKeyword())
        {
            mKeyword = null;
            setLoading(false);
        }
    }

    /**
     * Set refresh.
     *
     * @param force The value.
     */
    public void setForceRefresh(boolean force)
    {
        this.mForceRefresh = force;
    }

    /**
     * Set title.
     *
     * @param title The title to set.
     */
    protected void setConfigTitle(String title)
    {
        if(mConfigModel != null)
            mConfigModel.setTitle(title);
    }

    public void setLoading(boolean loading)
    {
        mLoading = loading;
    }

    /**
     * Search with the given keyword.
     *
     * @param key     The keyword to search.
     * @param refresh Search even when the keyword is empty.
     */
    public void search(String key, boolean refresh)
    {
        // Returns unchanged when detached, or when key is empty and refresh is false. Otherwise it
        // stores the key, which may be empty, clears loading and calls onPageShown.
        try
        {
            if(getActivity() == null)
                return;
            if(TextUtils.isEmpty(key) && !refresh)
                return;
            mKeyword = key;
            setLoading(false);
            onPageShown();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set keyword.
     *
     * @param key The keyword to set.
     */
    public void setKeyword(String key)
    {
        this.mKeyword = key;
        setLoading(false);
    }

    /**
     * The current search keyword (null when none).
     */
    public String getKeyword()
    {
        return mKeyword;
    }

    /**
     * Tells the fragment that data of the given type changed (isNetwork: the change came from the
     * server). List fragments reload; other fragments ignore it.
     */
    public void notifyData(String type, boolean isNetwork)
    {
    }
}
