package com.weldania;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.weldania.dataMng.TrackCacheManager;

import io.reactivex.plugins.RxJavaPlugins;

import unnamed.DataSource;

/**
 * MultiDexApplication lets classes in secondary dex files load on older Android versions.
 */
public class WeldaNiaApplication extends MultiDexApplication implements DataSource {

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        // A background task cancelled while it runs (e.g. artwork of a skipped track) may still end
        // in an error; RxJava hands such late errors here instead of to the thread's crash handler.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);

        // Registers the download (1) and ringtone (16) lists that Main, FragmentTrack and the
        // player read; the download list also runs the one-time legacy migration.
        TrackCacheManager cacheManager = TrackCacheManager.getInstance(this.getApplicationContext());
        cacheManager.initCache(this.getApplicationContext());
        cacheManager.initRingtoneCache(this.getApplicationContext());
    }
}
