/*
 * Splash screen base that checks Google Play services on resume and then hands control to the
 * subclass's startApp. onCreate sets the subclass layout, which also binds views, and applies the
 * right-to-left layout. The check runs once per scheduling: success starts the app, a
 * user-resolvable error shows the services dialog and re-arms the check for the next resume, and
 * any other error shows a toast and finishes. Runtime permissions are requested separately with
 * code 1001, and their result leads to startApp or to a denial toast and exit.
 */
package com.weldania.ypylibs.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.weldania.R;

import unnamed.PermissionUtils;

public abstract class YPYSplashActivity extends YPYFragmentActivity
{

    /**
     * Set by setContentView; unbound in onDestroy before the superclass is destroyed.
     */
    private Unbinder mUnbinder;
    /**
     * True once a check has started, so repeated resumes do not run it again.
     */
    private boolean  mCheckScheduled;
    /**
     * Subclasses can set this false to stop onResume from running the services check.
     */
    public boolean mCheckOnResume = true;

    private void checkPlayServices()
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        try
        {
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
            if(resultCode == ConnectionResult.SUCCESS)
            {
                onPermissionGranted();
            }
            else if(apiAvailability.isUserResolvableError(resultCode))
            {
                // Cleared so the onResume that follows the dismissed dialog runs the check again.
                mCheckScheduled = false;
                apiAvailability.showErrorDialogFragment(this, resultCode, 1000);
            }
            else
            {
                // Unresolvable error: the library's error text is shown, then the activity
                // finishes through handleBack.
                showToast(apiAvailability.getErrorString(resultCode));
                handleBack();
            }
        }
        catch(Exception e)
        {
            // An exception ends the check without starting the app or finishing.
            e.printStackTrace();
        }
    }

    /**
     * Also reached on a successful services check, whether or not permissions were requested.
     */
    private void onPermissionGranted()
    {
        startApp();
    }

    public void onPermissionDenied()
    {
        showToast(R.string.info_permission_denied);
        handleBack();
    }

    public void requestRequiredPermissions()
    {
        try
        {
            // No request is made below Marshmallow or when every permission is already held, so
            // onRequestPermissionsResult is not called for this request in those cases.
            if(PermissionUtils.isAtLeastMarshmallow() && !hasPermissions(getRequiredPermissions()))
            {
                ActivityCompat.requestPermissions(this,
                        getRequiredPermissions(),
                        1001);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public abstract String[] getRequiredPermissions();

    public abstract int getLayoutResId();

    @Override
    public boolean handleBack()
    {
        // Subclass exit hook runs first, then the activity finishes; true marks the back action as
        // handled.
        onExitHook();
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        applyRtlLayout();
    }

    @Override
    protected void onDestroy()
    {
        if(mUnbinder != null)
            mUnbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key is consumed, so the splash only closes through handleBack.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 matches requestRequiredPermissions; any exception while reading the grants counts
        // as a denial.
        if(requestCode == 1001)
        {
            try
            {
                if(allGranted(grantResults))
                {
                    onPermissionGranted();
                }
                else
                {
                    onPermissionDenied();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                onPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Example: the first resume sets the flag and checks; after a resolvable error the flag is
        // false again, so the next resume checks once more.
        if(!mCheckScheduled && mCheckOnResume)
        {
            mCheckScheduled = true;
            checkPlayServices();
        }
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Binding after super.setContentView so the inflated views are present.
        mUnbinder = ButterKnife.bind(this);
    }

    public abstract void startApp();
}
