/*
 * A Glide app module subclass that turns off manifest module parsing and otherwise leaves
 * component registration to its parent module unchanged.
 */
package com.weldania.model.imgloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.weldania.ypylibs.imageloader.model.YPYAppGlideModule;

public class FlashAlertGlideModel extends YPYAppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
