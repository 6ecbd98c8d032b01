/*
 * Shows the playback queue as a list whose rows can be dragged to reorder it and tapped to play.
 * Rows come from a copy of PlaybackManager's track list, made either by getSavedList when the
 * device is offline or by requestFirstPage. A drag is passed on as PlaybackManager.moveTrack(from,
 * to), so the queue and the rows stay in the same order. A tap makes that track current and asks
 * the service to play it.
 */
package com.weldania.fragment;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.adapter.PlayTrackAdapter;
import com.weldania.model.TrackModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.PlaybackManager;
import unnamed.RecyclerAdapter;
import unnamed.NetworkUtil;
import unnamed.ItemMoveCallback;
import unnamed.ResultModel;

public class FragmentListPlaying extends WeldaNiaListFragment<TrackModel> {
    private ItemTouchHelper itemTouchHelper;

    /**
     * The play action is sent only when setCurrentTrack reports true, so a false result starts
     * nothing.
     */
    private void playTrack(TrackModel model) {
        PlaybackManager mng = PlaybackManager.getInstance();
        if (mng.setCurrentTrack(model)) {
            mActivity.sendServiceAction(".action.ACTION_PLAY");
        }
    }

    /**
     * itemTouchHelper is first set in createAdapter, so a touch that comes earlier is ignored.
     */
    private void startDrag(RecyclerView.ViewHolder vh) {
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(vh);
        }
    }

    @Override
    public void loadData() {
        setupList(4);
        // The queue's rows show over the player, as the lyrics do, not on the lists' light page.
        rootView.setBackground(null);
    }

    @Override
    public RecyclerAdapter createAdapter(ArrayList<TrackModel> items) {
        PlayTrackAdapter adapter = new PlayTrackAdapter(mActivity, items);
        adapter.setSwapListener((from, to) -> PlaybackManager.getInstance().moveTrack(from, to));
        adapter.setOnItemClickListener(this::playTrack);
        adapter.setTouchListener(this::startDrag);
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        // With swiping off, rows can only be dragged and never swiped away.
        callback.setSwipeEnabled(false);
        // A new helper is built and attached each time an adapter is created, and the field keeps
        // the latest one for startDrag.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        return adapter;
    }

    @Override
    ArrayList<TrackModel> getSavedList() {
        // The queue is used only when offline and not empty; otherwise the parent's saved list is
        // returned.
        if (!NetworkUtil.isOnline(mActivity)) {
            ArrayList queue = PlaybackManager.getInstance().getTrackList();
            if (queue != null && queue.size() > 0) {
                // ArrayList.clone gives a shallow copy, so the list can change without changing
                // the manager's queue, though both hold the same track objects.
                @SuppressWarnings("unchecked") ArrayList<TrackModel> queueCopy = (ArrayList<TrackModel>) queue.clone();
                return queueCopy;
            }
        }
        return super.getSavedList();
    }

    @Override
    public Observable<ResultModel<TrackModel>> requestFirstPage() {
        return mActivity.requestManager.fromCallable(() -> {
            // If the queue is null or empty, the result still carries code 200 but no data is set.
            ResultModel<TrackModel> response = new ResultModel<>(200);
            ArrayList queue = PlaybackManager.getInstance().getTrackList();
            if (queue != null && queue.size() > 0) {
                @SuppressWarnings("unchecked") ArrayList<TrackModel> queueCopy = (ArrayList<TrackModel>) queue.clone();
                response.setData(queueCopy);
            }
            return response;
        });
    }

}
