/*
 * A Glide request manager that hands out ImageRequestBuilder instances and keeps its default
 * options as ImageRequestOptions. as is where each builder is created. asBitmap, asDrawable and
 * the load overloads cast what the parent returns, which works because the parent builds them
 * through as.
 */
package com.weldania.model.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are fields inherited from RequestManager, and this manager is passed
        // in as the builder's owner.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Uri resourceUri) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceUri);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already ImageRequestOptions are stored as given. Any other options are
        // copied into a fresh ImageRequestOptions through apply, so the stored options always have
        // that type.
        if (options instanceof ImageRequestOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions(new ImageRequestOptions().apply(options));
    }

}
