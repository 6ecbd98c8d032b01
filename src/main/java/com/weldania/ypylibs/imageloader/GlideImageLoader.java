/*
 * Loads images into ImageViews through Glide from a url, a content Uri or a drawable resource.
 * Each public overload first asks with() for a RequestManager. It then returns quietly when that
 * manager or the view is null. with() gives null for a null context, for a finishing or destroyed
 * activity and for any exception from Glide.with. The request then goes to into(), which applies
 * the optional ImageOptions and the placeholder before starting the load. Url loads keep their
 * data in the disk cache; Uri loads skip it.
 */
package com.weldania.ypylibs.imageloader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import unnamed.ImageOptions;

/**
 * Static helpers that load images into views with Glide. A load for an activity that is already
 * finishing or destroyed is skipped (Glide refuses it).
 */
public final class GlideImageLoader
{
    private GlideImageLoader()
    {
    }

    /**
     * Loads a url, showing placeholderRes while loading and when the url fails.
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes)
    {
        // With null options, only the placeholder shapes the request.
        displayImage(context, imageView, url, null, placeholderRes);
    }

    public static void displayImage(Context context, ImageView imageView, int drawableRes)
    {
        displayImage(context, imageView, drawableRes, null);
    }

    public static void displayImage(Context context, ImageView imageView, String url, ImageOptions options, int placeholderRes)
    {
        RequestManager manager = with(context);
        if (manager == null || imageView == null)
            return;
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded results on disk, so a
        // repeat load of the same url can skip the network.
        RequestBuilder<?> builder = manager.load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        into(builder, options, placeholderRes, imageView);
    }

    public static void displayImage(Context context, ImageView imageView, Uri uri, ImageOptions options, int placeholderRes)
    {
        RequestManager manager = with(context);
        if (manager == null || imageView == null)
            return;
        // A picked local file: no point in keeping it in the disk cache.
        RequestBuilder<?> builder = manager.load(uri).diskCacheStrategy(DiskCacheStrategy.NONE);
        into(builder, options, placeholderRes, imageView);
    }

    public static void displayImage(Context context, ImageView imageView, int drawableRes, ImageOptions options)
    {
        RequestManager manager = with(context);
        if (manager == null || imageView == null)
            return;
        // Placeholder 0 means none, so no loading or error image is set for a bundled drawable.
        into(manager.load(drawableRes), options, 0, imageView);
    }

    private static void into(RequestBuilder<?> builder, ImageOptions options, int placeholderRes, ImageView imageView)
    {
        // Options are applied first, so a non-zero placeholder set below replaces any placeholder
        // or error image the options carried.
        if (options != null)
            builder = builder.apply(options);
        // 0 is the no-placeholder value; the same resource also serves as the error image.
        if (placeholderRes != 0)
            builder = builder.placeholder(placeholderRes).error(placeholderRes);
        builder.into(imageView);
    }

    private static RequestManager with(Context context)
    {
        if (context == null)
            return null;
        // Only an Activity can be checked for finishing; any other context goes straight to Glide.
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed())
                return null;
        }
        // Any exception from Glide.with is logged, and the load is dropped by returning null.
        try
        {
            return Glide.with(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
