package com.weldania;

import androidx.multidex.MultiDexApplication;

import com.facebook.f;

import unnamed.DataSource;

/**
 * MultiDexApplication lets classes in secondary dex files load on older Android versions.
 */
public class WeldaNiaApplication extends MultiDexApplication implements DataSource {

    @Override
    public void onCreate() {
        super.onCreate();

        f.D(this.getApplicationContext());
    }
}
