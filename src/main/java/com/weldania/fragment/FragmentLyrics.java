/*
 * Shows the lyrics of the track that PlaybackManager has as current, or an empty-state view when
 * there are none. initViews keeps the host activity and calls showLyrics once with the current
 * track. showLyrics swaps the text view and the empty-state layout so that only one of them is
 * visible.
 */
package com.weldania.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.fragment.YPYFragment;

import unnamed.PlaybackManager;
import unnamed.Playable;
import unnamed.DataSource;

public class FragmentLyrics extends YPYFragment implements DataSource {

    @BindView(R.id.tv_lyrics)
    AppCompatTextView mTvLyrics;
    @BindView(R.id.layout_empty_state)
    View mLayoutEmptyStates;
    protected WeldaNiaMainActivity activity;

    @Override
    public void initViews() {
        // activity must be set before showLyrics, which does nothing while it is null.
        activity = (WeldaNiaMainActivity) getActivity();
        PlaybackManager manager = PlaybackManager.getInstance();
        Playable model = manager.getCurrentTrack();
        showLyrics(model);
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lyrics, container, false);
    }

    void showLyrics(Playable model) {
        try {
            // Before the views are bound or the activity is known, nothing changes.
            if (activity != null && mTvLyrics != null) {
                boolean isEmpty = true;
                // Live radio items never show lyrics. Any other item is cast to TrackModel to read
                // its lyric.
                if (!model.isLiveRadio()) {
                    TrackModel track = (TrackModel) model;
                    String lyrics = track.getLyric();
                    if (!TextUtils.isEmpty(lyrics)) {
                        isEmpty = false;
                        mTvLyrics.setVisibility(View.VISIBLE);
                        // Lyrics are stored as HTML and rendered by Html.fromHtml.
                        mTvLyrics.setText(Html.fromHtml(lyrics));
                        mLayoutEmptyStates.setVisibility(View.GONE);
                    }
                }
                // Radio items and blank lyrics both come here; the old text is cleared so hidden
                // text never shows up again later.
                if (isEmpty) {
                    mTvLyrics.setText("");
                    mTvLyrics.setVisibility(View.GONE);
                    mLayoutEmptyStates.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // A null model throws at isLiveRadio; it is caught and printed here, and the views
            // stay as they were.
            ex.printStackTrace();
        }
    }
}
