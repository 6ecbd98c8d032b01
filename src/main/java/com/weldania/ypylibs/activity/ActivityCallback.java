package com.weldania.ypylibs.activity;

/**
 * Callbacks of the search view: close, query text change, query submit and expand.
 */
public interface ActivityCallback
{
    public void onSearchClose();
    public void onQueryChange(String query);
    public void onQuerySubmit(String query);
    public void onSearchExpand();
}
