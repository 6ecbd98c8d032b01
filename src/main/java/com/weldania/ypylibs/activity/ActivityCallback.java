package com.weldania.ypylibs.activity;

/**
 * Callbacks for a long-running task: start of loading, error, message and completion.
 */
public interface ActivityCallback
{
    public void onLoading();
    public void onError(String error);
    public void onMessage(String msg);
    public void onComplete();
}
