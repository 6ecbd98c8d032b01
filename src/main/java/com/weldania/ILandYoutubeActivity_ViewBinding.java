/*
 * Fills the activity's two view fields by looking up their ids in the source view when
 * constructed, and clears them again in unbind, which may run only once per binding.
 */
package com.weldania;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;

public class ILandYoutubeActivity_ViewBinding implements Unbinder {
    private ILandYoutubeActivity target;

    public ILandYoutubeActivity_ViewBinding(ILandYoutubeActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when a required view is
        // missing.
        target.mYouTubeView = Utils.findRequiredViewAsType(source, R.id.youtube_view, "field 'mYouTubeView'", YouTubePlayerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ILandYoutubeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mYouTubeView = null;
        target.mTvTitle = null;
    }
}
