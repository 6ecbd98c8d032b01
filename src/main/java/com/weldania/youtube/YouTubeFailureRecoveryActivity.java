/*
 * Base activity for screens that host a YouTube player: it sets up a fullscreen window, binds
 * views when a layout is set and recovers from failed player initialization. A recoverable failure
 * shows the library's error dialog with request code 1, and onActivityResult answers that code by
 * initializing the subclass's player again with the key from getApiKey. Any other failure shows a
 * long toast instead.
 */
package com.weldania.youtube;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.weldania.R;

import unnamed.DataSource;
import unnamed.ScreenUtils;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, DataSource
{
    /**
     * Built by initProgressDialog during onCreate; it spins without progress values and cannot be
     * cancelled.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set in setContentView and released in onDestroy; it stays null if no layout resource was
     * ever set.
     */
    private Unbinder       mUnbinder;

    private void initProgressDialog()
    {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        // Returning true only for the back key consumes it while the dialog has focus; every other
        // key is left to the dialog.
        mProgressDialog.setOnKeyListener((dialog, keyCode, event) ->
        {
            // disable back key.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason)
    {
        // Request code 1 here must match the check in onActivityResult, or closing the dialog
        // would not retry the player.
        if(errorReason.isUserRecoverableError())
        {
            errorReason.getErrorDialog(this, 1).show();
        }
        else
        {
            Toast.makeText(this, getString(R.string.info_play_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the Base64 decoding of the yt_api_key resource, as a String in the platform charset.
     * If decoding throws (Base64.decode rejects malformed input with IllegalArgumentException),
     * the raw resource text is returned unchanged.
     */
    public String getApiKey()
    {
        String yt_api_key = getString(R.string.yt_api_key);
        try
        {
            byte[] decode = Base64.decode(yt_api_key, Base64.DEFAULT);
            if(decode != null)
                return new String(decode);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return yt_api_key;
    }

    /**
     * Show toast.
     *
     * @param message The string resource id of the message to show.
     */
    public void showToastResource(int message)
    {
        showToast(getString(message));
    }

    /**
     * Show the toast.
     */
    public void showToast(String mess)
    {
        // Short toast centered on screen, with zero x and y offset.
        final Toast toast = android.widget.Toast.makeText(this, mess, android.widget.Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the recovery dialog's code 1 triggers a retry, whatever the result code, passing
        // this activity again as the initialization listener.
        if(requestCode == 1)
        {
            String ytKey = getApiKey();
            this.getPlayer().initialize(ytKey, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // RGBA_8888 surface, keyboard kept hidden and fullscreen flag set, all before any content
        // view is set.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initProgressDialog();

        int[] screenSize = ScreenUtils.getScreenSize(this);
        if(screenSize != null && screenSize.length == 2)
        {
            int width = screenSize[0];
            int height = screenSize[1];
        }
    }

    /**
     * Subclasses return the player view or fragment that onActivityResult initializes again.
     */
    protected abstract YouTubePlayer.Provider getPlayer();

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null when setContentView was never called, so nothing is unbound.
        if(mUnbinder != null)
            mUnbinder.unbind();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Binding after super.setContentView so the layout's views already exist when ButterKnife
        // looks them up.
        mUnbinder = ButterKnife.bind(this);
    }
}
