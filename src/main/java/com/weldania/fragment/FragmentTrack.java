/*
 * Shows a paged list of tracks chosen by a FilterTrackModel, fetching each page through MusicApi
 * with the current search text; in modes 1 and 16 it first reloads offline songs or ringtones into
 * the activity's cache manager. When the data is ready the list is set up and, outside modes 12,
 * 13, 21 and 22, a header is built from the filter's title, subtitle and image. createAdapter
 * passes that header to TrackAdapter only while no search text is set. Row clicks, menu clicks and
 * favourite toggles go to the host activity, and offline tracks can be deleted from disk after a
 * confirmation dialog. The filter model is the shared state: it is saved and restored under
 * "ob_model", and keyword or query changes rewrite its fields and reload.
 */
package com.weldania.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.TrackAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.KeywordModel;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.DataSource;
import unnamed.ImageOptions;
import unnamed.RecyclerAdapter;
import unnamed.UrlUtil;
import unnamed.ResultModel;

public class FragmentTrack extends WeldaNiaListFragment<TrackModel> {

    /**
     * Drives both requests, the header, and the analytics and filter ids; when it is null, both
     * request methods return null and the header keeps its layout defaults.
     */
    private FilterTrackModel filterModel;
    /**
     * Set only by setupHeader; createAdapter uses it, and toggles playAllLayout, only when it is
     * non-null.
     */
    private View headerView;
    private ImageOptions imageOptions = new ImageOptions();
    private AppCompatTextView subTitleView;
    private View playAllLayout;
    /**
     * Picks the starting track for the play-all button.
     */
    private Random random = new Random();


    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Reads the key written by onSaveState; nothing is stored there when the filter was null,
        // so the filter comes back null as well.
        this.filterModel = savedInstanceState.getParcelable("ob_model");
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (this.filterModel != null) {
            outState.putParcelable("ob_model", this.filterModel);
        }
    }

    /**
     * Does nothing without a filter or when the filter's share text is empty.
     */
    public void shareFilter() {
        if (this.filterModel != null && !TextUtils.isEmpty(this.filterModel.getShareContent())) {
            activity.shareText(this.filterModel.getShareContent());
        }
    }

    public void confirmRemoveTrack(final TrackModel trackModel) {
        // Only offline tracks can be removed; the message and the confirm label switch between
        // ringtone and song wording, and confirming runs deleteTrackFiles.
        if (!trackModel.isOfflineModel()) {
            return;
        }
        boolean isRingtone = trackModel.isRingtone();
        String textInfo = String.format(getString(isRingtone ? R.string.format_delete_ringtone : R.string.format_delete_song), trackModel.getName());
        MaterialDialog.Builder builder = activity.createConfirmDialog(-1, R.string.title_confirm,
                isRingtone ? R.string.title_delete : R.string.title_remove_song,
                R.string.title_cancel,
                textInfo,
                () -> deleteTrackFiles(trackModel, isRingtone), null);
        builder.positiveColorRes(R.color.color_reset);
        builder.show();
    }

    @Override
    public RecyclerAdapter createAdapter(final ArrayList<TrackModel> items) {
        // Modes 16 and 1 are the modes whose offline tracks loadOfflineTracks reloads; their
        // adapter hides the favourite control.
        boolean hideFavourite = mode == 16 || mode == 1;

        // A list showing search results gets no header, so the header and its play-all button
        // appear only for the unsearched list.
        View headerView = !TextUtils.isEmpty(searchText) ? null : this.headerView;
        TrackAdapter adapter = new TrackAdapter(activity, items, headerView, hideFavourite);
        // Playback is given the same list the adapter was built from.
        adapter.setOnItemClickListener(trackModel -> playTrackList(items, trackModel));
        adapter.setListener(new TrackAdapter.TrackListener() {
            @Override
            public void onMenuClick(View view, TrackModel trackModel) {
                // In a list filtered by artist or album, the matching id on the track is set to
                // "0" before the options menu opens.
                boolean removeArtId = filterModel != null && filterModel.getArtistId() > 0;
                boolean removeAlbumId = filterModel != null && filterModel.getAlbumId() > 0;
                if (removeArtId) {
                    trackModel.setArtistId("0");
                }
                if (removeAlbumId) {
                    trackModel.setAlbumId("0");
                }
                // Stays 0 unless the filter marks the playlist as the user's own (getIsMyPlaylist
                // above 0).
                long playlistId = 0;
                if (filterModel != null && filterModel.getIsMyPlaylist() > 0) {
                    playlistId = filterModel.getPlaylistId();
                }
                ((WeldaNiaMainActivity) activity).showTrackOptions(trackModel, playlistId);
            }

            @Override
            public void onFavouriteChanged(TrackModel trackModel, final boolean isFavorite) {
                // Without a filter the type falls back to "all", which is neither favourites type.
                String type = filterModel != null ? filterModel.getType() : "all";
                boolean isFavList = type.equalsIgnoreCase("fav_music")
                        || type.equalsIgnoreCase("fav_radio");
                // In a favourites list, marking a track as favourite is ignored; only removals
                // reach setFavorite, whose callback then drops the row through
                // showFavoriteMessage.
                if (isFavList && isFavorite) {
                    return;
                }
                activity.setFavorite(trackModel, isFavorite, () -> showFavoriteMessage(isFavorite, trackModel, isFavList, items));
            }
        });
        // Hides play-all when the new list is empty; for example, null items give size 0 and GONE.
        if (this.headerView != null) {
            int size = items != null ? items.size() : 0;
            playAllLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
        return adapter;
    }

    private void showFavoriteMessage(boolean isFavorite, TrackModel trackModel, boolean isFavouriteList, ArrayList<TrackModel> items) {
        try {
            // The kind word, radio or song, is lowercased and inserted into the added or removed
            // message.
            String trackKind = trackModel.isLiveRadio() ? activity.getString(R.string.title_radio) : activity.getString(R.string.title_song);
            int messageRes = isFavorite ? R.string.info_added_favorite_success : R.string.info_removed_favorite_success;
            String textInfo = String.format(activity.getString(messageRes), trackKind.toLowerCase());
            activity.showToast(textInfo);
            // A favourites list drops the row; any other list only refreshes it.
            if (isFavouriteList) {
                removeItem(trackModel);
            } else {
                // The index is taken within items; notifyRowChanged moves it past the header.
                notifyRowChanged(items.indexOf(trackModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    ArrayList<TrackModel> loadOfflineTracks() {
        // Mode 16 reloads ringtones and mode 1 songs before the base method builds the list;
        // without DataSource.PERMISSIONS the reload is skipped.
        if (mode == 16 || mode == 1) {
            if (activity.hasPermissions(DataSource.PERMISSIONS)) {
                if (mode == 16) {
                    activity.cacheManager.loadRingtones(activity);
                } else {
                    activity.cacheManager.loadSongs(activity);
                }
            }
        }
        return super.loadOfflineTracks();
    }

    @Override
    public void notifyRowChanged(int itemPosition) {
        // the header takes the first adapter position
        if (recyclerAdapter != null && recyclerAdapter.hasHeader()) {
            // For example, item 3 becomes adapter position 4 when a header is present.
            super.notifyRowChanged(itemPosition + 1);
        } else {
            super.notifyRowChanged(itemPosition);
        }
    }

    void applyKeyword(KeywordModel keyword) {
        // Runs only with a filter and a positive country id. The search text is cleared so the
        // request uses the keyword alone. A "music" filter takes the keyword's search term, while
        // other types take its region and country ids. The language id is set in both cases.
        if (filterModel != null && keyword.getCountryId() > 0) {
            searchText = null;
            if (filterModel.getType().equalsIgnoreCase("music")) {
                filterModel.setSearchTerm(keyword.getSearchTerm());
            } else {
                filterModel.setRegionId(keyword.getRegionId());
                filterModel.setCountryId(keyword.getCountryId());
            }
            filterModel.setLanId(keyword.getLanguageId());
            reload(false);
        }
    }

    @Override
    public Observable<ResultModel<TrackModel>> createInitialRequest() {
        // Null or empty search text is sent as "".
        String searchKey = TextUtils.isEmpty(searchText) ? "" : searchText;
        if (filterModel != null) {
            // The first page starts at offset 0 and asks for pageLimit items; with no filter no
            // request is built.
            return MusicApi.getTracks(activity, filterModel, searchKey, 0, pageLimit);
        }
        return null;
    }

    @Override
    public Observable<ResultModel<TrackModel>> createPageRequest(int offset, int limit) {
        String searchKey = TextUtils.isEmpty(searchText) ? "" : searchText;
        if (filterModel != null) {
            // Same request as the first page, but with the caller's offset and limit.
            return MusicApi.getTracks(activity, filterModel, searchKey, offset, limit);
        }
        return null;
    }

    @Override
    public int getEmptyTextRes() {
        String type = "";
        if (filterModel != null) {
            type = filterModel.getType();
        }
        // Radio and favourite-radio lists use the no-radio text; every other type, including a
        // missing or empty one, uses the no-track text.
        if (!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("fav_radio") ||
                type.equalsIgnoreCase("radio"))
        ) {
            return R.string.title_no_radio;
        }
        return R.string.title_no_track;
    }

    @Override
    public void onDataReady() {
        setupList(2);
        // The header is built after setupList and never in modes 13, 12, 21 and 22, so
        // createAdapter gets no header there unless one was built earlier.
        if (mode != 13 && mode != 12
                && mode != 21 && mode != 22) {
            setupHeader();
        }
    }

    private void setupHeader() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with the recycler as layout parent but not attached, because the adapter places
        // it.
        headerView = inflater.inflate(R.layout.item_header_track, mRecyclerView, false);
        AppCompatTextView textView = headerView.findViewById(R.id.tv_header_name);
        subTitleView = headerView.findViewById(R.id.tv_header_sub_name);
        ImageView imageView = headerView.findViewById(R.id.img_header_track);
        playAllLayout = headerView.findViewById(R.id.layout_ripple_play_all);
        ImageView liveImg = headerView.findViewById(R.id.btn_live);
        // Play-all starts a random track rather than the first one.
        playAllLayout.setOnClickListener(this::onPlayAllClicked);
        if (filterModel != null) {
            textView.setText(filterModel.getTitle());
            // The live icon is shown only for radio filters.
            liveImg.setVisibility(filterModel.isRadio() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(filterModel.getSubTitle())) {
                subTitleView.setText(filterModel.getSubTitle());
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            // The image is chosen in this order: the remote URL with the default avatar as
            // fallback, else the filter's drawable if non-zero, else the default avatar.
            String imageUrl = filterModel.getImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideImageLoader.displayImage(activity, imageView, imageUrl, imageOptions, R.drawable.ic_avatar_default);
            } else {
                if (filterModel.getResImg() != 0) {
                    GlideImageLoader.displayImage(activity, imageView, filterModel.getResImg(), imageOptions);
                } else {
                    imageView.setImageResource(R.drawable.ic_avatar_default);
                }
            }
        }
    }

    private void onPlayAllClicked(View view) {
        playRandomTrack();
    }

    private void playRandomTrack() {
        // A null or empty list does nothing.
        if (items != null && items.size() > 0) {
            // nextInt(size) returns 0 to size-1; for example, with 5 items an index from 0 to 4 is
            // picked, and the whole list is passed to onSongClick along with the track.
            int position = random.nextInt(items.size());
            ((WeldaNiaMainActivity) activity).onSongClick(items, items.get(position));
        }
    }

    @Override
    public void updatePlayAllVisibility() {
        super.updatePlayAllVisibility();
        // Null until setupHeader has run.
        if (playAllLayout != null) {
            int size = items != null ? items.size() : 0;
            playAllLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void playTrackList(ArrayList<TrackModel> items, TrackModel trackModel) {
        ((WeldaNiaMainActivity) activity).onSongClick(items, trackModel);
    }

    @Override
    public void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // A new query clears the keyword's search term, language, country and region, so only the
        // query text narrows the results.
        if (filterModel != null) {
            filterModel.setSearchTerm(null);
            filterModel.setLanId(0);
            filterModel.setCountryId(0);
            filterModel.setRegionId(0);
            reload(false);
        }
    }

    @Override
    String getAnalyticsType() {
        if (filterModel != null) {
            // Radio lists report genre radio or plain radio. Otherwise the artist, album and genre
            // ids are checked in that order, and only the "most_played" and "new" types map to
            // "track". Every other case returns null.
            String type = !TextUtils.isEmpty(filterModel.getType()) ? filterModel.getType() : "all";
            if (type.equalsIgnoreCase("radio")) {
                if (filterModel.getGenreId() > 0) {
                    return "ge_rad";
                } else {
                    return "radio";
                }
            } else if (filterModel.getArtistId() > 0) {
                return "ar_tra";
            } else if (filterModel.getAlbumId() > 0) {
                return "ab_tra";
            } else if (filterModel.getGenreId() > 0) {
                return "ge_tra";
            } else if (type.equalsIgnoreCase("most_played") || type.equalsIgnoreCase("new")) {
                return "track";
            }
        }
        return null;
    }

    @Override
    int getFilterId() {
        // Modes 21, 22, 1 and 16, or a missing filter, give 0.
        if (mode == 21 || mode == 22
                || mode == 1 || mode == 16
                || filterModel == null) {
            return 0;
        }
        // The first positive id among artist, album and genre wins; for example, artist 0 and
        // album 42 return 42.
        if (filterModel.getArtistId() > 0) {
            return (int) filterModel.getArtistId();
        } else if (filterModel.getAlbumId() > 0) {
            return (int) filterModel.getAlbumId();
        } else if (filterModel.getGenreId() > 0) {
            return (int) filterModel.getGenreId();
        }
        String type = !TextUtils.isEmpty(filterModel.getType()) ? filterModel.getType()
                : "all";
        // With no id set, fixed negative ids mark the list type: -14 for most_played, -16 for new
        // and -15 for featured radio; anything else gives 0.
        if (type.equalsIgnoreCase("most_played")) {
            return -14;
        } else if (type.equalsIgnoreCase("new")) {
            return -16;
        } else if (filterModel.isRadio()) {
            if (filterModel.getIsFeature() > 0) {
                return -15;
            }
        }
        return 0;
    }

    private void deleteTrackFiles(TrackModel trackModel, boolean isRingTone) {
        try {
            // The row is removed before the count is taken, so the subtitle shows what remains;
            // for example, 3 songs become 2 and the plural song format is shown with 2.
            removeItem(trackModel);
            int dataSize = items != null ? items.size() : 0;
            if (dataSize > 0) {
                String message = isRingTone ? UrlUtil.formatCount(activity, R.string.format_ringtone, R.string.format_ringtones, dataSize)
                        : UrlUtil.formatCount(activity, R.string.format_song, R.string.format_songs, dataSize);
                subTitleView.setText(message);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            File file;
            if (isRingTone) {
                // The file name is the track's link, resolved inside the ringtone or download
                // directory.
                file = new File(activity.cacheManager.getRingtoneDir(activity), trackModel.getLinkTrack());
            } else {
                file = new File(activity.cacheManager.getDownloadDir(activity), trackModel.getLinkTrack());
            }
            if (file.exists()) {
                file.delete();
            }
            if (!TextUtils.isEmpty(trackModel.getImage())) {
                // The track's image value is treated as a local file path.
                File image = new File(trackModel.getImage());
                if (image.exists()) {
                    image.delete();
                }
            }
            // The cache is rebuilt for the current mode after the files are gone.
            activity.cacheManager.refreshCache(activity, mode);
        } catch (Exception e) {
            // Any failure is printed; the row stays removed from the list.
            e.printStackTrace();
        }
    }
}
