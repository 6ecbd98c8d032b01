/*
 * Runs the app's main screen: a navigation drawer, a four-tab home pager, a stack of detail
 * fragments pushed over the pager, and a sliding mini player. Drawer items, genre, playlist and
 * song clicks, the track option sheet and deep links all end in open* methods. These set the
 * action bar title, switch to content mode (which locks the drawer), and push a fragment built
 * from a YPYFragmentConfigModel builder and a bundle. Catalog and deep-link lookups go through
 * requestData with MusicApi observables, whose handle*Result callbacks open the first returned
 * item. Offline downloads run as an Rx subscription that drives a progress dialog and records the
 * finished file in cacheManager. Back is resolved in a fixed order: mini player, drawer, active
 * fragment, then the fragment stack.
 */
package com.weldania;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.ads.consent.ConsentInformation;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.weldania.dataMng.MusicApi;
import com.weldania.dataMng.MusicDataManager;
import com.weldania.dataMng.PlaylistController;
import com.weldania.fragment.FragmentAlbum;
import com.weldania.fragment.FragmentArtist;
import com.weldania.fragment.FragmentDiscover;
import com.weldania.fragment.FragmentDragDrop;
import com.weldania.fragment.FragmentFavorite;
import com.weldania.fragment.FragmentFeatured;
import com.weldania.fragment.FragmentLiveRadios;
import com.weldania.fragment.FragmentPlaylists;
import com.weldania.fragment.FragmentSearchHome;
import com.weldania.fragment.FragmentTrack;
import com.weldania.fragment.FragmentUser;
import com.weldania.model.AlbumModel;
import com.weldania.model.ArtistModel;
import com.weldania.model.CategoryModel;
import com.weldania.model.DeepLinkModel;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.PlaylistModel;
import com.weldania.model.TrackModel;
import com.weldania.model.UserModel;
import com.weldania.ypylibs.fragment.YPYFragmentConfigModel;
import com.weldania.ypylibs.fragment.YPYFragmentPagerAdapter;
import com.weldania.ypylibs.imageloader.GlideImageLoader;
import com.weldania.ypylibs.view.CircularProgressView;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.AdConsentManager;
import unnamed.BaseResponse;
import unnamed.DataSource;
import unnamed.ImageOptions;
import unnamed.IntentUtils;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.OptionSheetBuilder;
import unnamed.OptionSheetDialog;
import unnamed.Playable;
import unnamed.PlaybackManager;
import unnamed.Preferences;
import unnamed.ResultModel;
import unnamed.SelectionListener;
import unnamed.SmallPlayerView;
import unnamed.UrlUtil;

/**
 * Builds on the tab-bar base activity, whose fragments stack, tabFragments list, mViewpager,
 * mLayoutContainer, cacheManager and requestManager it uses directly, and receives drawer menu
 * selections itself.
 */
public class WeldaNiaMainActivity extends WeldaNiaTabBarActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in setupNavigationDrawer, so it is null before initContent; the null checks in
     * onConfigurationChanged and onPostCreate cover that window.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Injected by ButterKnife from R.id.drawer_layout in the activity layout.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    /**
     * Menu drawable loaded in initContent and shown as the home indicator while the drawer is
     * unlocked; locked mode switches to the base class's navIcon instead.
     */
    private Drawable navigationIcon;

    /**
     * Drawer header views, found in setupNavigationDrawer and filled by updateProfileHeader;
     * tapping the avatar or username opens the profile.
     */
    private AppCompatImageView avatarView;
    private TextView usernameView;
    private TextView infoView;
    private AppCompatImageView memberView;

    /**
     * The track option sheet currently shown, if any; showTrackOptions dismisses the old one
     * before building a new one, so only one is kept.
     */
    private OptionSheetDialog bottomSheet;

    /**
     * Shared image options for every avatar load in updateProfileHeader.
     */
    private final ImageOptions imageOptions = new ImageOptions();

    /**
     * Created in initContent before super.initContent, then given the playlists tab fragment in
     * createAdapter; the delegating methods below do nothing while it is null.
     */
    private PlaylistController playlistController;
    /**
     * Progress dialog of the download in flight; each downloadTrackForOffline call replaces it and
     * dismissDownloadDialog clears it.
     */
    private AppCompatDialog downloadDialog;
    /**
     * Handle from requestManager.subscribe for the running download; disposing it in
     * deleteOfflineTrack stops further progress events reaching the dialog.
     */
    private io.reactivex.disposables.Disposable downloadSubscription;
    /**
     * Mini player built in setupDragPanel; handleBack, setAppBarExpanded and
     * openArtistOrAlbumDetail ask it whether it is expanded.
     */
    public SmallPlayerView slidingPanel;

    /**
     * Callback for MusicApi.getArtistById: opens the first returned artist or shows a not-found
     * toast. It returns true in every case.
     */
    private boolean handleArtistResult(ResultModel<ArtistModel> resultModel) {
        ArtistModel artist = resultModel.getFirstItem();
        if (artist != null) {
            openArtistOrAlbumDetail(artist);
        } else {
            showToast(R.string.info_not_found_artist);
        }
        return true;
    }

    /**
     * Turns an artist or album into an "all" track filter with title and artwork. Artists get the
     * artist id and a follower-count subtitle, then openTrackListDetail with maxPage 0. Albums get
     * the album id, then openTrackList with maxPage 10. The ArtistModel cast relies on isArtist
     * coming from the instanceof test in openArtistOrAlbumDetail.
     */
    private void openArtistOrAlbum(BaseResponse response, boolean isArtist) {
        FilterTrackModel filter = new FilterTrackModel("all");
        filter.setTitle(response.getName());
        filter.setImg(response.getArtWork("http://music.example/"));
        if (isArtist) {
            filter.setArtistId(response.getId());
            // Passes the singular and plural follower format resources together with the follower
            // count to UrlUtil.formatCount.
            filter.setSubTitle(UrlUtil.formatCount(this, R.string.format_follower, R.string.format_followers, ((ArtistModel) response).getFollowers()));
        } else {
            filter.setAlbumId(response.getId());
        }

        // Share content set here later makes openTrackListDetail show the share menu item.
        filter.setShareContent(response.getShareStr());
        if (isArtist) {
            openTrackListDetail(filter, response.getName(), 0);
        } else {
            openTrackList(filter, response.getName());
        }
    }

    /**
     * Deep-link callback for playlists; an empty result is ignored silently, with no toast as the
     * artist and album handlers give.
     */
    private boolean handlePlaylistResult(ResultModel<PlaylistModel> resultModel) {
        PlaylistModel playlistModel = resultModel.getFirstItem();
        if (playlistModel != null) {
            openPlaylist(playlistModel);
        }
        return true;
    }

    /**
     * Deep-link callback for tracks and radios: plays the whole returned list, starting at its
     * first item, through onSongClick, so analytics and the interstitial gate apply as for a tap.
     */
    private boolean handleTrackResult(ResultModel<TrackModel> resultModel) {
        TrackModel trackModel = resultModel.getFirstItem();
        if (trackModel != null) {
            onSongClick(resultModel.getData(), trackModel);
        }
        return true;
    }

    /**
     * Passing a null listener makes a finished download show the saved-song toast instead of
     * running a callback.
     */
    private void downloadTrack(TrackModel track) {
        downloadTrackForOffline(track, null);
    }

    /**
     * Runs after the controller finishes a remove-from-playlist request. It drops the row from the
     * track list on top and tells the my-playlists fragment, when one exists, about the change for
     * that playlist id.
     */
    private void notifyTrackChanged(TrackModel track, long playlistId) {
        Fragment fragment = getTopFragment();
        if (fragment instanceof FragmentTrack) {
            ((FragmentTrack) fragment).removeItem(track);
        }

        // This tag is used only by openMyPlaylists, so the lookup finds nothing unless that screen
        // was opened, and the instanceof test then skips the update.
        Fragment fragmentPlaylists = getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_MY_PLAYLIST");
        if (fragmentPlaylists instanceof FragmentPlaylists) {
            ((FragmentPlaylists) fragmentPlaylists).setTrackCount(playlistId, -1);
        }
    }

    private void onCutRingtoneAction(TrackModel trackModel) {
        prepareRingtone(trackModel);
    }

    /**
     * Bottom padding keeps the pager and the pushed-fragment container clear of the mini player.
     * Both expressions give the same value: expanded true with pad 180 pads both by 180, and false
     * pads both by 0.
     */
    private void applyContentPadding(boolean expanded, int pad) {
        mViewpager.setPadding(0, 0, 0, expanded ? pad : 0);
        mLayoutContainer.setPadding(0, 0, 0, !expanded ? 0 : pad);
    }

    // Navigation drawer click
    private void onNavigationClick(View view) {
        // An open search view wins first. With no pushed fragments and the drawer closed, the home
        // screen opens the drawer. Anything else is treated as Back.
        if (searchView != null && !searchView.isIconified()) {
            closeSearch();
        } else if (fragments != null && fragments.size() == 0 && mDrawerLayout != null
                && !mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else {
            handleBack();
        }
    }

    /**
     * Both header taps lead to openMyProfile, which stops playback and finishes this activity.
     */
    private void onAvatarClick(View view) {
        openMyProfile();
    }

    private void onUsernameClick(View view) {
        openMyProfile();
    }

    private void onBottomSheetCancel(DialogInterface dialog) {
        dismissBottomSheet();
    }

    /**
     * Cancels a running download. It dismisses the dialog, disposes the subscription so no later
     * progress or completion reaches the observer, and deletes the partial file that cacheManager
     * maps to the track. Any exception is only printed.
     */
    private void deleteOfflineTrack(TrackModel track) {
        try {
            downloadDialog.dismiss();
            if (downloadSubscription != null) {
                downloadSubscription.dispose();
                downloadSubscription = null;
            }
            File file = cacheManager.getTrackFile(this, track);
            if (file != null) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Menu item click
    private void onTrackMenuItem(TrackModel trackModel, long playlistId, MenuItem menuItem) {
        // The menu item id is one of the negative action ids added in showTrackOptions, and
        // onTrackAction switches on it.
        onTrackAction(menuItem.getItemId(), trackModel, playlistId);
    }

    /**
     * Ringtone cutting needs storage permission (request code 1001) and a local copy. With no
     * cached ringtone path the track is downloaded first, and the completion callback re-enters
     * this method through retryPrepareRingtone, so every check runs again. Once a path exists the
     * file goes to cutRingtone.
     */
    private void prepareRingtone(TrackModel trackModel) {
        if (!hasPermissions(DataSource.STORAGE_PERMISSIONS)) {
            String msg = getString(R.string.format_request_permission_ringtone);
            openPermissionGrant(msg, 1001);
            return;
        }
        String path = cacheManager.getRingtonePath(this, trackModel);
        if (TextUtils.isEmpty(path)) {
            downloadTrackForOffline(trackModel, () -> retryPrepareRingtone(trackModel));
        } else {
            cutRingtone(trackModel, path);
        }
    }

    private void onDownloadCancel(TrackModel track, View view) {
        deleteOfflineTrack(track);
    }

    /**
     * Nulling after dismiss lets showTrackOptions and the cancel listener call this repeatedly
     * without a second dismiss; exceptions from dismiss are printed, not thrown.
     */
    private void dismissBottomSheet() {
        try {
            if (bottomSheet != null) {
                bottomSheet.dismiss();
                bottomSheet = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDownloadDialog() {
        try {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from doOnNext for every download emission but acts only on the completed one. The bare
     * file name becomes the link of both the original model, so the open list sees it, and a clone
     * that is stored in the cache under key 1. Key 1 is the list openMyMedia loads for downloads.
     * An exception thrown here goes down the Rx chain to onError, which shows the download-error
     * toast.
     */
    private void saveDownloadedTrack(TrackModel trackModel, String fileName, ResultModel<File> result) throws Exception {
        if (result != null && result.isCompleted()) {
            TrackModel dlTrack = trackModel.cloneModel();
            if (dlTrack != null) {
                trackModel.setLinkTrack(fileName);
                dlTrack.setLinkTrack(fileName);
            }
            cacheManager.putValue(1, dlTrack);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer is closed before any action, so screens opened from it are not covered.
        // Returning true marks every item as handled, including ids not matched below.
        closeDrawer();
        int menuId = menuItem.getItemId();
        if (menuId == R.id.action_pro) {
            openPremium();
        } else if (menuId == R.id.action_my_download) {
            openMyMedia(-6);
        } else if (menuId == R.id.action_my_ringtones) {
            openMyMedia(-21);
        } else if (menuId == R.id.action_rate_me) {
            // %1$s is replaced by this app's package name to form the store page address opened by
            // UrlUtil.openUrl.
            String appUrl = String.format("https://play.google.com/store/apps/details?id=%1$s",
                    getPackageName()
            );
            UrlUtil.openUrl(this, appUrl);
        } else if (menuId == R.id.action_share) {
            shareApp();
        } else if (menuId == R.id.action_community) {
            openCommunity();
        } else if (menuId == R.id.action_contact_us) {
            // Subject is the contact title and app name joined by " - "; the body is empty.
            IntentUtils.sendEmail(this, "contact@music.example",
                    getString(R.string.title_contact_us) + " - " + getString(R.string.app_name), "");
        } else if (menuId == R.id.action_setting_ads) {
            // The consent form receives openPremium as a callback; the item is only visible when
            // setupNavigationDrawer found an EEA or unknown location and the user is not premium.
            AdConsentManager.getInstance().showConsentForm(this, null, this::openPremium);
        }
        return true;
    }

    /**
     * Returns true only when it actually closed an open drawer, which lets handleBack treat that
     * as the consumed Back step; false covers a missing layout, an already closed drawer or a
     * caught exception.
     */
    public boolean closeDrawer() {
        try {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Delegates to the controller; before initContent creates it, the call does nothing and the
     * callback never runs.
     */
    public void deletePlaylist(PlaylistModel playlistModel, ActionCallback task) {
        if (playlistController != null) {
            playlistController.deletePlaylist(playlistModel, task);
        }
    }

    @Override
    public boolean handleBack() {
        // Back steps stop at the first that consumes it: collapse an expanded mini player, close
        // the drawer, let the active fragment handle it, then pop the fragment stack. False means
        // none of them acted.
        if (slidingPanel.collapseSheet()) {
            return true;
        }
        if (closeDrawer()) {
            return true;
        }
        if (hasActiveFragment()) {
            return true;
        }
        return updateActionBarState();
    }

    public void onGenreClick(CategoryModel categoryModel) {
        // Logs the click, then switches to content mode, which also locks the drawer, before
        // picking a screen by category id.
        logAnalyticsEvent("GenreClick", String.valueOf(categoryModel.getId()), categoryModel.getName());
        setActionBarTitle(categoryModel.getName());
        setContentMode(true);
        long catId = categoryModel.getId();
        // Reserved negative ids pick built-in screens: -3 and -12 an artist list (config 6 or 7),
        // -4 an album list, -2 and -11 a "new" or "most_played" track list with maxPage 5, -13
        // featured radios. Any other id is a real genre, opened after the "cat_count" interstitial
        // gate with frequency 5.
        if (catId == -3L || catId == -12L) {
            // Artist
            YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forDetail(catId == -3L ? 6 : 7);
            // Caps the artist list at 60 pages.
            builder.setMaxPage(60);
            builder.setTitle(categoryModel.getName());
            addFragmentWithNewBundle("TAG_FRAGMENT_ARTIST", FragmentArtist.class.getName(), builder);
        } else if (catId == -4L) {
            YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forDetail(8);
            builder.setTitle(categoryModel.getName());
            addFragmentWithNewBundle("TAG_FRAGMENT_NEW_ALBUM", FragmentAlbum.class.getName(), builder);
        } else if (catId == -2L || catId == -11L) {
            FilterTrackModel filter = new FilterTrackModel(catId == -11L
                    ? "most_played" : "new");
            filter.setTitle(categoryModel.getName());
            filter.setResImg(categoryModel.getResImgId());
            openTrackListDetail(filter, categoryModel.getName(), 5);
        } else if (catId == -13L) {
            FilterTrackModel filter = new FilterTrackModel("radio");
            filter.setIsFeature(1);
            filter.setIsRadio(true);
            filter.setTitle(categoryModel.getName());
            filter.setResImg(R.drawable.ic_rect_music_default);
            openTrackList(filter, categoryModel.getName());
        } else {
            // openGenre runs inside the callback, so the screen opens only when the gate calls it
            // back.
            showInterstitialThen("cat_count", 5, () -> openGenre(categoryModel));
        }
    }

    /**
     * Ids -7, -6 and -5 are local entries that open my playlists, downloads and favorites; any
     * other id is a server playlist shown as a track list with maxPage 0.
     */
    public void openPlaylist(PlaylistModel playlistModel) {
        if (playlistModel.getId() == -7L) {
            openMyPlaylists();
        } else if (playlistModel.getId() == -6L) {
            openMyMedia(-6);
        } else if (playlistModel.getId() == -5L) {
            openFavorites();
        } else {
            FilterTrackModel filterTrackModel = new FilterTrackModel("all");
            filterTrackModel.setPlaylistId(playlistModel.getId());
            filterTrackModel.setIsRadio(playlistModel.isRadio());
            filterTrackModel.setTitle(playlistModel.getName());
            if (!TextUtils.isEmpty(playlistModel.getType())) {
                filterTrackModel.setType(playlistModel.getType());
            }
            // Ownership is decided by the stored user id; owned playlists are flagged with
            // isMyPlaylist 1 and a "my playlist" subtitle, others show their author's name.
            if (playlistModel.isMyPlaylist(Preferences.getUserId(this))) {
                filterTrackModel.setSubTitle(getString(R.string.title_my_playlist));
                filterTrackModel.setIsMyPlaylist(1);
            } else {
                filterTrackModel.setSubTitle(String.format(getString(R.string.format_by), playlistModel.getUsername()));
            }
            filterTrackModel.setImg(playlistModel.getArtWork("http://music.example/"));
            // Private playlists get no share content, so openTrackListDetail keeps the share menu
            // item hidden for them.
            if (!playlistModel.isPrivate()) {
                filterTrackModel.setShareContent(playlistModel.getShareStr());
            }
            openTrackListDetail(filterTrackModel, playlistModel.getName(), 0);
        }
    }

    /**
     * Locked is used in content mode: the drawer cannot open and the home indicator becomes the
     * base class's navIcon with no home icon. Unlocked restores the menu drawable and home icon.
     * Nothing changes, not even the lock mode, when there is no support action bar.
     */
    public void setDrawerLocked(boolean isLocked) {
        if (getSupportActionBar() != null) {
            if (isLocked) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getSupportActionBar().setHomeAsUpIndicator(navIcon);
                getSupportActionBar().setIcon(null);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                getSupportActionBar().setHomeAsUpIndicator(navigationIcon);
                getSupportActionBar().setIcon(R.drawable.ic_home_24dp);
            }
        }
    }

    /**
     * Same as openTrackListDetail with a fixed maxPage of 10.
     */
    public void openTrackList(FilterTrackModel filter, String title) {
        openTrackListDetail(filter, title, 10);
    }

    /**
     * Pushes a FragmentTrack for the filter and records the current top tag as the previous tag.
     */
    public void openTrackListDetail(FilterTrackModel filter, String title, int maxPage) {
        setActionBarTitle(title);
        setContentMode(true);
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forDetail(9);
        builder.setShowHeader(true);
        builder.setMaxPage(maxPage);
        builder.setPreviousTag(getTopFragmentTag());
        builder.setTitle(title);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ob_model", filter);
        // The fragment tag gets the filter's hashCode appended, so different filters get separate
        // entries; a hash of 12345 gives "TAG_FR_DETAIL_TRACK_12345", a negative hash keeps its
        // minus sign, and 0 leaves the bare prefix that openMyMedia also uses.
        int filterHc = filter.hashCode();
        String TAG_TRACK = "TAG_FR_DETAIL_TRACK_";
        if (filterHc != 0)
            TAG_TRACK += filterHc;
        // The share item follows the filter: visible only when share content was set, as for
        // non-private playlists, artists and albums.
        setMenuItemVisible(R.id.action_share, !TextUtils.isEmpty(filter.getShareContent()));
        setMenuItemVisible(R.id.action_filter, false);
        addFragmentWithConfig(TAG_TRACK, FragmentTrack.class.getName(), bundle, builder);
    }

    /**
     * Action ids match those added in showTrackOptions. Expanding the app bar first does nothing
     * while the mini player is expanded, because of the setAppBarExpanded override.
     */
    public void onTrackAction(int actionId, TrackModel trackModel, long playlistId) {
        // Expand app bar when select option from menu
        setAppBarExpanded(true);

        switch (actionId) {
            // -21 and -22 both call setRingtone with the track, passing 1 or 2 respectively as the
            // first argument.
            case -21:
                setRingtone(1, trackModel);
                break;
            case -22:
                setRingtone(2, trackModel);
                break;
            case -9:
                // Removal asks the top FragmentTrack to confirm; if another fragment is on top,
                // the action does nothing.
                Fragment fragment = getTopFragment();
                if (fragment instanceof FragmentTrack) {
                    ((FragmentTrack) fragment).confirmRemoveTrack(trackModel);
                }
                break;
            case -14:
                // Download and cut (below) go through showInterstitialThen with their own counter
                // keys, "download_count" with 3 and "cut_count" with 1, and run only in its
                // callback.
                showInterstitialThen("download_count", 3, () -> downloadTrack(trackModel));
                break;
            case -10:
                shareItem(trackModel);
                break;
            case -23: {
                String videoUrl = trackModel.getVideoUrl();
                // YouTube links go to the in-app ILandYoutubeActivity with the URL as "target_id"
                // and the track name as title; any other link goes to UrlUtil.openUrl.
                if (videoUrl.contains("youtube.com") || videoUrl.contains("youtu.be")) {
                    Intent intent = new Intent(this, ILandYoutubeActivity.class);
                    intent.putExtra("target_id", videoUrl);
                    intent.putExtra("title_model", trackModel.getName());
                    startActivity(intent);
                } else {
                    UrlUtil.openUrl(this, videoUrl);
                }
                break;
            }
            case -17:
                showInterstitialThen("cut_count", 1, () -> onCutRingtoneAction(trackModel));
                break;
            case -15:
                if (playlistController != null) {
                    playlistController.addToPlaylist(trackModel);
                }
                break;
            case -18:
                if (playlistController != null) {
                    // The UI update waits for the controller's callback, so the row stays visible
                    // until the removal request completes.
                    playlistController.updateTrackInPlaylistRequest(trackModel, playlistId, false, () -> {
                        notifyTrackChanged(trackModel, playlistId);
                    });
                }
                break;
            case -16:
                // Artist and album jumps fetch the item by id from the network rather than using
                // the track's fields, then open it through handleArtistResult or
                // handleAlbumResult.
                openCatalogItem(trackModel.getArtistId(), -16);
                break;
            case -20:
                openCatalogItem(trackModel.getAlbumId(), -20);
                break;
        }
    }

    /**
     * Logs an artist or album click, then opens the track list through the "cat_count"
     * interstitial gate.
     */
    public void openArtistOrAlbumDetail(BaseResponse response) {
        boolean isArt = response instanceof ArtistModel;
        logAnalyticsEvent(isArt ? "ArtistClick" : "AlbumClick", String.valueOf(response.getId()), response.getName());

        boolean displayAd = false;
        int freqAds = 5;
        // When the mini player is expanded, this click collapses it and the gate gets 0 instead of
        // 5, so that case is passed on differently from a plain tap.
        if (slidingPanel != null && slidingPanel.isExpanded()) {
            slidingPanel.collapseSheet();
        } else {
            displayAd = true;
        }
        showInterstitialThen("cat_count", displayAd ? freqAds : 0,
                () -> openArtistOrAlbum(response, isArt));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards the change so the drawer toggle recomputes its indicator for the new
        // configuration.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in setupDragPanel; it runs before super.onDestroy while the
        // activity is still intact.
        if (slidingPanel != null) {
            slidingPanel.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // The "dl_model" extra may be absent, giving null, which processDeepLink ignores after
            // its connectivity check.
            DeepLinkModel dl = intent.getParcelableExtra("dl_model");
            Logger.debug("DCM", "====>onNewIntent=" + dl);
            processDeepLink(dl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home mirrors onNavigationClick without the search step: it opens the drawer on the bare
        // home screen, otherwise it runs the Back chain.
        if (item.getItemId() == android.R.id.home) {
            if (fragments != null && fragments.size() == 0 && mDrawerLayout != null &&
                    !mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
            return handleBack();
        } else if (item.getItemId() == R.id.action_filter) {
            // Filter applies only to the search home fragment; this branch returns nothing itself
            // and falls through to the super call at the end.
            FragmentSearchHome searchHomeFragment = (FragmentSearchHome)
                    getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH_HOME");
            if (searchHomeFragment != null) {
                searchHomeFragment.showFilterDialog();
            }
        } else if (item.getItemId() == R.id.action_share) {
            // Share asks the top FragmentTrack to share its filter and consumes the event even
            // when no track list is on top.
            Fragment fragment = getTopFragment();
            if (fragment instanceof FragmentTrack) {
                ((FragmentTrack) fragment).shareFilter();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Syncing after the activity is restored keeps the toggle's indicator in step with the
            // drawer's actual open state.
            drawerToggle.syncState();
        }
    }

    @Override
    public void showContainer() {
        super.showContainer();
        // When the search home fragment is on top, it receives addSearchHistory(null) once the
        // container is shown.
        String fragmentTag = getTopFragmentTag();
        if (fragmentTag != null && fragmentTag.equalsIgnoreCase("TAG_FRAGMENT_SEARCH_HOME")) {
            FragmentSearchHome searchHomeFragment = (FragmentSearchHome)
                    getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH_HOME");
            if (searchHomeFragment != null) {
                searchHomeFragment.addSearchHistory(null);
            }
        }
    }

    /**
     * Tab order must match the order fragments are added to tabFragments: discover, featured,
     * playlists, live radio.
     */
    @Override
    protected YPYFragmentPagerAdapter createAdapter() {
        // Tab labels are added first, then one fragment per tab in the same order, so tab index i
        // maps to tabFragments index i.
        YPYFragmentPagerAdapter adapter;
        TabLayout.Tab tab;

        tab = mTabLayout.newTab();
        tab.setText(R.string.title_tab_discover);
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText(R.string.title_tab_featured);
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText(R.string.title_tab_playlist);
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText(R.string.title_tab_station);
        mTabLayout.addTab(tab);

        // create fragment discover
        Bundle args = new Bundle();
        // Each tab fragment is created through the fragment manager's FragmentFactory and gets its
        // config parcelled under "configure_model".
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forHome(3);
        builder.setAllowMore(true);
        args.putParcelable("configure_model", builder.build());
        FragmentDiscover fragmentDiscover = (FragmentDiscover) getSupportFragmentManager().getFragmentFactory().instantiate(
                getClassLoader(), FragmentDiscover.class.getName());
        fragmentDiscover.setArguments(args);
        tabFragments.add(fragmentDiscover);

        // create fragment featured
        Bundle args2 = new Bundle();
        YPYFragmentConfigModel.Builder builder2 = YPYFragmentConfigModel.Builder.forTab(2);
        // The featured tab pages 20 items at a time, for at most 5 pages.
        builder2.setMaxPage(5);
        builder2.setAllowMore(true);
        builder2.setNumberItemPerPage(20);
        args2.putParcelable("configure_model", builder2.build());
        FragmentFeatured fragmentFeatured = (FragmentFeatured) getSupportFragmentManager().getFragmentFactory().instantiate(
                getClassLoader(), FragmentFeatured.class.getName());
        fragmentFeatured.setArguments(args2);
        tabFragments.add(fragmentFeatured);

        // create fragment playlist
        Bundle args3 = new Bundle();
        YPYFragmentConfigModel.Builder builder3 = YPYFragmentConfigModel.Builder.forTab(4);
        builder3.setAllowMore(true);
        args3.putParcelable("configure_model", builder3.build());
        FragmentPlaylists fragmentPlaylists = (FragmentPlaylists) getSupportFragmentManager().getFragmentFactory().instantiate(
                getClassLoader(), FragmentPlaylists.class.getName());
        tabFragments.add(fragmentPlaylists);
        fragmentPlaylists.setArguments(args3);
        // Dereferences playlistController, which initContent creates before super.initContent for
        // this reason.
        playlistController.setFragment(fragmentPlaylists);

        // create fragment Live Radio
        Bundle args4 = new Bundle();
        YPYFragmentConfigModel.Builder builder4 = YPYFragmentConfigModel.Builder.forTab(5);
        builder4.setAllowMore(true);
        args4.putParcelable("configure_model", builder4.build());
        FragmentLiveRadios fragmentLiveRadios = (FragmentLiveRadios) getSupportFragmentManager().getFragmentFactory().instantiate(
                getClassLoader(), FragmentLiveRadios.class.getName());
        fragmentLiveRadios.setArguments(args4);
        tabFragments.add(fragmentLiveRadios);

        // The adapter gets the same tabFragments list and the view pager.
        adapter = new YPYFragmentPagerAdapter(getSupportFragmentManager(), tabFragments, mViewpager);
        return adapter;
    }

    /**
     * -6 means downloads; any other value, such as -21 from the drawer, shows ringtones. Storage
     * permission is required first, with a request message chosen to match.
     */
    public void openMyMedia(int mediaType) {
        boolean isDownload = mediaType == -6;
        if (!hasPermissions(DataSource.STORAGE_PERMISSIONS)) {
            String msg = getString(isDownload
                            ? R.string.format_request_permission_music
                            : R.string.format_request_permission_ringtone
                    );
            openPermissionGrant(msg, 1001);
            return;
        }

        int title = isDownload ? R.string.title_my_download : R.string.title_my_ringtone;
        setActionBarTitle(title);
        setContentMode(true);
        setMenuItemVisible(R.id.action_share, false);
        setMenuItemVisible(R.id.action_search, false);

        FilterTrackModel filterTrackModel = new FilterTrackModel("music");
        filterTrackModel.setTitle(getString(title));
        filterTrackModel.setResImg(isDownload ? R.drawable.ic_header_my_download : R.drawable.ic_header_my_tone);

        // Cache key 1 holds downloads (written by saveDownloadedTrack) and 16 holds ringtones; the
        // same key is passed to forList below so the fragment reads the same list.
        ArrayList<TrackModel> trackModels = cacheManager.loadList(isDownload ? 1 : 16);
        int totalTrack = trackModels != null ? trackModels.size() : 0;
        // The count subtitle appears only when the list is non-empty; with 3 downloads,
        // formatCount gets the song formats and 3, while an empty or missing list leaves the
        // subtitle unset.
        if (totalTrack > 0) {
            String subTitle = isDownload ? UrlUtil.formatCount(this, R.string.format_song, R.string.format_songs, totalTrack)
                    : UrlUtil.formatCount(this, R.string.format_ringtone, R.string.format_ringtones, totalTrack)
                    ;
            filterTrackModel.setSubTitle(subTitle);
        }

        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forList(isDownload ? 1 : 16);
        builder.setShowHeader(true);
        builder.setAllowRefresh(false);
        builder.setTitle(getString(title));
        Bundle bundle = new Bundle();
        bundle.putParcelable("ob_model", filterTrackModel);
        // This fixed tag equals openTrackListDetail's tag for a zero hashCode, so both reach the
        // same entry in that case.
        addFragmentWithConfig("TAG_FR_DETAIL_TRACK_", FragmentTrack.class.getName(), bundle, builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_main;
    }

    @Override
    protected boolean isTabFixed() {
        return false;
    }

    /**
     * On the search home screen, search is allowed only while its second tab is shown; elsewhere
     * the base class decides.
     */
    @Override
    public boolean isSearchAllowed() {
        String fragmentTag = getTopFragmentTag();
        if (fragmentTag != null && fragmentTag.equalsIgnoreCase("TAG_FRAGMENT_SEARCH_HOME")) {
            FragmentSearchHome searchHomeFragment = (FragmentSearchHome)
                    getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH_HOME");
            if (searchHomeFragment != null) {
                return searchHomeFragment.isSecondTabShown();
            }
        }
        return super.isSearchAllowed();
    }

    @Override
    public void onExitHook() {
        // The base hook runs first, then the music database is released through the
        // application-context singleton.
        super.onExitHook();
        MusicDataManager.getInstance(getApplicationContext()).releaseDatabase();
    }

    @Override
    public void onOptionsMenuCreated() {
        super.onOptionsMenuCreated();
        // Share starts hidden; openTrackListDetail turns it on for filters with share content.
        setMenuItemVisible(R.id.action_share, false);
    }

    /**
     * Opening search pushes the search home fragment only when none exists. closeSearch collapses
     * the toolbar view, the filter item becomes visible, and the screen opens with config
     * forList(0).
     */
    @Override
    public void onSearchOpened() {
        super.onSearchOpened();
        FragmentSearchHome searchHomeFragment = (FragmentSearchHome)
                getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH_HOME");
        if (searchHomeFragment == null) {
            closeSearch();
            setActionBarTitle(R.string.title_search);
            setContentMode(true);
            setMenuItemVisible(R.id.action_share, false);
            setMenuItemVisible(R.id.action_filter, true);

            YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forList(0);
            builder.setTitle(getString(R.string.title_search));
            addFragmentWithNewBundle("TAG_FRAGMENT_SEARCH_HOME",
                    FragmentSearchHome.class.getName(), builder);
        }
    }

    @Override
    public void onRtlLayoutApplied() {
        super.onRtlLayoutApplied();
        if (slidingPanel != null) {
            // Re-applies the mini player's gravity after the base class switches to right-to-left
            // layout.
            slidingPanel.applyLayoutGravity();
        }
    }

    @Override
    public void setAppBarExpanded(boolean expanded) {
        // While the mini player is expanded, app bar changes are ignored, which turns the
        // setAppBarExpanded calls in onTrackAction, onSongClick and updateActionBarState into
        // no-ops.
        if (slidingPanel != null && slidingPanel.isExpanded()) {
            return;
        }

        super.setAppBarExpanded(expanded);
    }

    @Override
    public void setContentMode(boolean enable) {
        // The drawer lock follows content mode, and it is set before the base class changes mode.
        setDrawerLocked(enable);
        super.setContentMode(enable);
    }

    /**
     * Shows another user's public playlists: the user id goes in "target_id" with type "public",
     * in contrast to "me" in openMyPlaylists. The fixed tag means one entry for this screen.
     */
    public void openUserPlaylists(UserModel userModel) {
        closeSearch();

        setActionBarTitle(userModel.getName());
        setContentMode(true);

        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forDetail(28);
        builder.setShowHeader(false);
        builder.setAllowMore(true);
        builder.setMaxPage(0);
        builder.setTitle(userModel.getName());
        Bundle bundle = new Bundle();
        bundle.putLong("target_id", userModel.getId());
        bundle.putString("type", "public");

        addFragmentWithConfig("TAG_FRAGMENT_PL_USER_PLAYLIST",
                FragmentPlaylists.class.getName(), bundle, builder);
    }

    /**
     * Starts an offline download, but only when online and storage permission is granted; each
     * failed check shows a toast or permission request and returns.
     */
    public void downloadTrackForOffline(TrackModel track, ActionCallback listener) {
        if (!NetworkUtil.isOnline(this)) {
            showLongToast(R.string.info_lose_internet);
            return;
        }
        if (!hasPermissions(DataSource.STORAGE_PERMISSIONS)) {
            String msg = getString(R.string.format_request_permission_music);
            openPermissionGrant(msg, 1001);
            return;
        }

        try {
            File outDir = cacheManager.getDownloadDir(this);
            if (outDir != null) {
                // The local name is derived from the track link plus the ".iland" suffix; an
                // existing file with that name is deleted so the download starts fresh.
                String fileName = NetworkUtil.toFileName(track.getLinkTrack()) + ".iland";
                File outFile = new File(outDir, fileName);
                if (outFile.exists() && outFile.isFile()) {
                    outFile.delete();
                }
                logAnalyticsEvent("ListenOffline", String.valueOf(track.getId()), track.getName());

                downloadDialog = new AppCompatDialog(this);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.item_download_process);
                // The dialog cannot be cancelled by touching outside it, and the key listener
                // consumes Back, so only the cancel button, through deleteOfflineTrack, stops the
                // download.
                downloadDialog.setCancelable(false);
                downloadDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

                View btn_cancel = downloadDialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener((v) -> onDownloadCancel(track, v));

                final CircularProgressView circle_view = downloadDialog.findViewById(R.id.circle_view);
                circle_view.setProgress(0);

                final AppCompatTextView tv_percentage = downloadDialog.findViewById(R.id.tv_percentage);
                tv_percentage.setText(R.string.title_loading);

                downloadDialog.show();
                String targetDir = outDir.getAbsolutePath();
                // doOnNext runs before the observer's onNext for the same emission, so the
                // completed file is stored in the cache before the dialog closes and the listener
                // runs.
                io.reactivex.Observable<ResultModel<File>> progress = MusicApi.downloadFile(track.getLinkTrack(), targetDir)
                        .doOnNext((result) -> saveDownloadedTrack(track, fileName, result));
                downloadSubscription = requestManager.subscribe(progress, new DisposableObserver<ResultModel<File>>() {
                    @Override
                    public void onComplete() {
                        dismissDownloadDialog();
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDownloadDialog();
                        showToast(R.string.info_download_error);
                    }

                    @Override
                    public void onNext(ResultModel<File> fileResultModel) {
                        if (fileResultModel != null) {
                            if (fileResultModel.isProgressUpdate()) {
                                // Progress events carry the percentage in their tag: a tag of 42
                                // sets the ring to 42 and the label to "42%" in the accent colour.
                                int progress = fileResultModel.getTag();
                                circle_view.setProgress(progress);
                                tv_percentage.setText(progress + "%");
                                tv_percentage.setTextColor(getResources().getColor(R.color.colorAccent));
                            } else if (fileResultModel.isCompleted()) {
                                dismissDownloadDialog();
                                // A listener, such as the ringtone retry, replaces the success
                                // toast.
                                if (listener != null) {
                                    listener.onComplete();
                                } else {
                                    showToast(R.string.info_saved_song_success);
                                }
                            }
                        }
                    }
                });
            } else {
                // A null download directory only produces a storage-error toast, and no dialog is
                // shown.
                showToast(R.string.info_sdcard_error);
            }
        } catch (Exception e) {
            // Exceptions raised while setting up are printed; once subscribed, failures arrive
            // through onError instead.
            e.printStackTrace();
        }
    }

    /**
     * Logs the tap, hides the keyboard and the search container if a search view exists, then
     * plays the list through the "song_count" gate with 3.
     */
    public void onSongClick(ArrayList<TrackModel> arrayList, TrackModel trackModel) {
        logAnalyticsEvent("SongClick", String.valueOf(trackModel.getId()), trackModel.getName());

        if (searchView != null) {
            NetworkUtil.hideKeyboard(this, searchView);
            showContainer();
        }
        setAppBarExpanded(true);
        showInterstitialThen("song_count", 3, () -> playTrackList(arrayList, trackModel));
    }

    /**
     * Member level 0 hides the badge and shows the tap-to-edit hint. A level n above 0 is
     * one-based: level 2 uses MEMBER_ICONS[1] and array_members[1].
     */
    public void updateProfileHeader() {
        int memberIndex = Preferences.getMemberLevel(this);
        if (memberIndex > 0) {
            memberView.setVisibility(View.VISIBLE);
            memberView.setImageResource(DataSource.MEMBER_ICONS[memberIndex - 1]);
        } else {
            memberView.setVisibility(View.GONE);
        }
        String avatar = Preferences.getAvatar(this);
        // With a stored avatar URL, Glide loads it with the default avatar as placeholder; an
        // empty value shows the default directly.
        if (!TextUtils.isEmpty(avatar)) {
            GlideImageLoader.displayImage(this, avatarView, avatar, imageOptions, R.drawable.ic_avatar_default);
        } else {
            avatarView.setImageResource(R.drawable.ic_avatar_default);
        }
        usernameView.setText(Preferences.getUsername(this));
        if (memberIndex == 0) {
            infoView.setText(R.string.title_tap_to_edit);
        } else {
            String[] memberTitles = getResources().getStringArray(R.array.array_members);
            infoView.setText(String.format(getString(R.string.format_info_member), memberTitles[memberIndex - 1]));
        }
    }

    @Override
    public void initContent() {
        currentTitle = getString(R.string.title_home_screen);
        searchEnabled = true;
        // When nothing is playing, the stored "sleep_mode" preference is reset to 0.
        if (!PlaybackManager.getInstance().isPlayerActive()) {
            Preferences.putInt(this, "sleep_mode", 0);
        }

        navigationIcon = getResources().getDrawable(R.drawable.ic_menu_white_24dp);
        setupHomeToolbar();

        // setup drawer navigation
        setupNavigationDrawer();

        // confirm to exit app
        setDoubleBackToExit(true);

        // createAdapter dereferences playlistController without a check, so it is created before the
        // panel setup and the superclass init.
        playlistController = new PlaylistController(this);

        // The mini player must exist before super.initContent and the deep link, since both can
        // reach code that uses slidingPanel.
        setupDragPanel();
        super.initContent();

        // handle deep-linking
        processDeepLink(deepLink);
        // Clearing the field means the launch deep link is handled once; later links arrive
        // through onNewIntent.
        deepLink = null;
    }

    /**
     * Pops one fragment and resets the menu: share hidden and search shown. If fragments remain,
     * the filter item shows only when the new top is search home. If the stack is now empty, the
     * home state returns: filter hidden, drawer unlocked and app bar expanded. Returns false when
     * nothing was popped.
     */
    private boolean updateActionBarState() {
        boolean processed = popFragment();
        if (processed) {
            setMenuItemVisible(R.id.action_share, false);
            setMenuItemVisible(R.id.action_search, true);
            if (fragments != null && fragments.size() > 0) {
                String fragmentTag = getTopFragmentTag();
                setMenuItemVisible(R.id.action_filter, fragmentTag != null
                        && fragmentTag.equalsIgnoreCase("TAG_FRAGMENT_SEARCH_HOME"));
            } else {
                setMenuItemVisible(R.id.action_filter, false);
                setContentMode(false);
                setAppBarExpanded(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Pushes the signed-in user's playlists (type "me") under the tag that notifyTrackChanged
     * looks up.
     */
    private void openMyPlaylists() {
        setActionBarTitle(R.string.title_my_playlist);
        setContentMode(true);

        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forDetail(11);
        builder.setShowHeader(true);
        builder.setAllowMore(true);
        builder.setMaxPage(0);
        builder.setTitle(getString(R.string.title_my_playlist));
        Bundle bundle = new Bundle();
        bundle.putString("type", "me");
        addFragmentWithConfig("TAG_FRAGMENT_MY_PLAYLIST", FragmentPlaylists.class.getName()
                , bundle, builder);
    }

    /**
     * Radio genres use the "radio" filter and the radio flag; others use "all". Both filter by
     * genre id and open with maxPage 10.
     */
    private void openGenre(CategoryModel categoryModel) {
        FilterTrackModel filterTrackModel = new FilterTrackModel(categoryModel.isTypeRadio() ?
                "radio" : "all");
        filterTrackModel.setTitle(categoryModel.getName());
        filterTrackModel.setIsRadio(categoryModel.isTypeRadio());
        filterTrackModel.setImg(categoryModel.getArtWork("http://music.example/"));
        filterTrackModel.setGenreId(categoryModel.getId());
        openTrackList(filterTrackModel, categoryModel.getName());
    }

    /**
     * Re-entry point for prepareRingtone after its download completes.
     */
    private void retryPrepareRingtone(TrackModel trackModel) {
        prepareRingtone(trackModel);
    }

    /**
     * Callback for MusicApi.getAlbumById: opens the first album or shows a not-found toast, and
     * always returns true.
     */
    private boolean handleAlbumResult(ResultModel<AlbumModel> resultModel) {
        AlbumModel album = resultModel.getFirstItem();
        if (album != null) {
            openArtistOrAlbumDetail(album);
        } else {
            showToast(R.string.info_not_found_album);
        }
        return true;
    }

    /**
     * Does nothing when community is already on top. Otherwise it pops the current top fragment
     * once, if any, before pushing the community list with up to 100 pages.
     */
    private void openCommunity() {
        String fragmentTag = getTopFragmentTag();
        if (TextUtils.isEmpty(fragmentTag)
                || !fragmentTag.equalsIgnoreCase("TAG_FRAGMENT_COMMUNITY")) {
            updateActionBarState();
            setActionBarTitle(R.string.title_community);
            setContentMode(true);
            YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forDetail(8);
            builder.setTitle(getString(R.string.title_community));
            builder.setMaxPage(100);
            addFragmentWithNewBundle("TAG_FRAGMENT_COMMUNITY",
                    FragmentUser.class.getName(), builder);
        }
    }

    /**
     * Plays the list from the chosen track in the mini player; nothing happens before
     * setupDragPanel has run.
     */
    private void playTrackList(ArrayList<TrackModel> arrayList, TrackModel trackModel) {
        if (slidingPanel != null) {
            slidingPanel.playTrack(arrayList, trackModel);
        }
    }

    /**
     * Connectivity is checked before the null test, so while offline the toast appears even for a
     * null model. Album and artist links fetch by target id; playlist, track and radio links
     * resolve through MusicApi and the matching handler. An unknown type is ignored.
     */
    private void processDeepLink(DeepLinkModel deepLinkModel) {
        try {
            if (!NetworkUtil.isOnline(this)) {
                showToast(R.string.info_lose_internet);
                return;
            }
            Logger.debug("DCM", "====>processDeepLink=" + deepLinkModel);
            if (deepLinkModel == null) {
                return;
            }
            String type = deepLinkModel.getType();
            if (TextUtils.isEmpty(type)) {
                return;
            }
            if (type.equalsIgnoreCase("album")) {
                openCatalogItem(deepLinkModel.getTargetId(), -20);
            } else if (type.equalsIgnoreCase("artist")) {
                openCatalogItem(deepLinkModel.getTargetId(), -16);
            } else if (type.equalsIgnoreCase("playlist")) {
                requestData(MusicApi.resolvePlaylistInfo(this, deepLinkModel), (o) -> handlePlaylistResult(o));
            } else if (type.equalsIgnoreCase("track")
                    || type.equalsIgnoreCase("radio")) {
                requestData(MusicApi.resolveTrackInfo(this, deepLinkModel), (o) -> handleTrackResult(o));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -20 fetches an album; any other type, including -16, fetches an artist. Both are refused
     * with a toast while offline.
     */
    private void openCatalogItem(long id, int type) {
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }
        if (type == -20) {
            requestData(MusicApi.getAlbumById(this, id), (o) -> handleAlbumResult(o));
        } else {
            requestData(MusicApi.getArtistById(this, id), (o) -> handleArtistResult(o));
        }
    }

    /**
     * Sets up the toolbar for the home state: home button, title and home icon enabled, with the
     * drawer left unlocked.
     */
    private void setupHomeToolbar() {
        resetActionBarElevation();
        setupToolbar(0);
        setActionBarTitle(currentTitle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            setDrawerLocked(false);
        }
    }

    private void setupDragPanel() {
        // The size_img_big dimension in pixels is given to SmallPlayerView and used as the initial
        // content padding.
        final int dp60 = getResources().getDimensionPixelOffset(R.dimen.size_img_big);
        FragmentDragDrop fragmentDragDrop = (FragmentDragDrop) getSupportFragmentManager().findFragmentById(R.id.fragment_drag_drop);
        View bg_drag_drop = findViewById(R.id.img_bg_drag_drop);
        // The drag background consumes every touch so taps do not reach views beneath it.
        bg_drag_drop.setOnTouchListener((v, event) -> {
            // disable clicks
            return true;
        });

        slidingPanel = new SmallPlayerView(this, fragmentDragDrop, dp60);
        // The panel reports expansion changes and a distance, which become the bottom padding
        // through applyContentPadding.
        slidingPanel.setVisibilityListener((expanded, totalDY)
                -> applyContentPadding(expanded, totalDY));
        slidingPanel.registerReceiver();
        slidingPanel.setSheetVisible(false);

        // apply padding
        if (PlaybackManager.getInstance().isPlayerActive()) {
            mViewpager.setPadding(0, 0, 0, dp60);
            mLayoutContainer.setPadding(0, 0, 0, dp60);
        }
    }

    /**
     * Pushes the favorites fragment with an empty bundle and the share item hidden.
     */
    private void openFavorites() {
        setActionBarTitle(R.string.title_my_favorite);
        setContentMode(true);
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder
                .forDetail(10);
        builder.setTitle(getString(R.string.title_my_favorite));
        Bundle bundle = new Bundle();
        setMenuItemVisible(R.id.action_share, false);
        addFragmentWithConfig("TAG_FRAGMENT_DETAIL_TOTAL_FAV",
                FragmentFavorite.class.getName(), bundle, builder);
    }

    private void setupNavigationDrawer() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // The toggle is bound to the toolbar and added as a drawer listener so its indicator
        // tracks drawer slides.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // With the drawer indicator disabled at the end of this method, toolbar navigation clicks
        // go to this listener and so to onNavigationClick.
        drawerToggle.setToolbarNavigationClickListener(this::onNavigationClick);

        avatarView = mNavigationView.getHeaderView(0).findViewById(R.id.img_avatar);
        usernameView = mNavigationView.getHeaderView(0).findViewById(R.id.tv_username);
        infoView = mNavigationView.getHeaderView(0).findViewById(R.id.tv_info_username);
        memberView = mNavigationView.getHeaderView(0).findViewById(R.id.img_member);

        avatarView.setOnClickListener(this::onAvatarClick);
        usernameView.setOnClickListener(this::onUsernameClick);

        // The base class's optionsMenu is pointed at the drawer menu, so its menu helpers act on
        // these items.
        optionsMenu = mNavigationView.getMenu();

        // The ad-consent item shows only when the consent library reports an EEA or unknown
        // location and the user is not premium.
        boolean showAds = ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();
        mNavigationView.getMenu().findItem(R.id.action_setting_ads)
                .setVisible(showAds && !isPremiumUser());

        updateProfileHeader();

        mNavigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colours.
        mNavigationView.setItemIconTintList(null);

        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Stops an active player through the service, then replaces this activity with the profile
     * screen.
     */
    public void openMyProfile() {
        if (PlaybackManager.getInstance().isPlayerActive()) {
            sendServiceAction(".action.ACTION_STOP");
        }

        startActivity(new Intent(this, WeldaNiaMyProfileActivity.class));
        finish();
    }

    /**
     * Builds the option sheet for one track. Offline tracks get playlist, artist, album, cut,
     * share and delete entries, or ringtone and notification entries when the track is a ringtone.
     * Online tracks add download and video entries where they apply.
     */
    public void showTrackOptions(TrackModel trackModel, long playlistId) {
        dismissBottomSheet();
        long idArt = trackModel.getArtistId();
        long idAl = trackModel.getAlbumId();
        OptionSheetBuilder builder = new OptionSheetBuilder(this,
                R.style.AppTheme_BottomSheetDialog);
        builder.setMode(0);
        builder.setBackgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.setItemTextColor(getResources().getColor(R.color.dialog_color_text));
        builder.setDividerBackground(R.drawable.dialog_divider);
        builder.expandOnStart(true);
        builder.setAccentColor(getResources().getColor(R.color.dialog_color_accent));
        builder.setItemClickListener(item -> onTrackMenuItem(trackModel, playlistId, item));
        builder.addTitleItem(R.string.title_options);
        builder.addDividerItem();
        if (trackModel.isOfflineModel()) {
            boolean isTone = trackModel.isRingtone();
            if (!isTone) {
                // add to play list
                if (playlistId == 0) {
                    builder.addItem(-15, R.string.title_add_playlist
                            , getMenuDrawable(R.drawable.ic_menu_playlist_add_24dp));
                } else {
                    builder.addItem(-18, R.string.title_remove_from_playlist
                            , getMenuDrawable(R.drawable.ic_menu_remove_from_list_24dp));
                }
                if (idArt > 0) {
                    builder.addItem(-16, R.string.title_go_to_artist,
                            getMenuDrawable(R.drawable.ic_menu_artist_24dp));
                }
                if (idAl > 0) {
                    builder.addItem(-20, R.string.title_go_to_album,
                            getMenuDrawable(R.drawable.ic_menu_album_24dp));
                }
                builder.addItem(-17, R.string.title_cut_ringtone
                        , getMenuDrawable(R.drawable.ic_menu_cut_24dp));
            } else {
                builder.addItem(-21, R.string.title_set_ringtone
                        , getMenuDrawable(R.drawable.ic_menu_my_tones_24dp));
                builder.addItem(-22, R.string.title_set_noti
                        , getMenuDrawable(R.drawable.ic_menu_noti_24dp));
            }

            builder.addItem(-10, R.string.title_share
                    , getMenuDrawable(R.drawable.ic_menu_share_24dp));

            builder.addItem(-9, isTone ? R.string.title_delete : R.string.title_remove_song
                    , getMenuDrawable(R.drawable.ic_menu_delete_24dp));
        } else {
            // Live radios count as downloaded, so they never get the listen-offline entry.
            // Example: an online track not downloaded, playlistId 0, artist id 5, album id 0, no
            // video gives -14, -15, -16, -17, -10.
            boolean isDownloaded = trackModel.isLiveRadio() ||
                    cacheManager.isDownloaded(this, trackModel);

            // listen offline
            if (!isDownloaded) {
                builder.addItem(-14, R.string.title_listen_offline
                        , getMenuDrawable(R.drawable.ic_menu_download_24dp));
            }
            // add to play list
            if (playlistId == 0) {
                builder.addItem(-15, R.string.title_add_playlist
                        , getMenuDrawable(R.drawable.ic_menu_playlist_add_24dp));
            } else {
                builder.addItem(-18, R.string.title_remove_from_playlist
                        , getMenuDrawable(R.drawable.ic_menu_remove_from_list_24dp));
            }
            if (idArt > 0) {
                builder.addItem(-16, R.string.title_go_to_artist,
                        getMenuDrawable(R.drawable.ic_menu_artist_24dp));
            }
            if (idAl > 0) {
                builder.addItem(-20, R.string.title_go_to_album,
                        getMenuDrawable(R.drawable.ic_menu_album_24dp));
            }
            String videoUrl = trackModel.getVideoUrl();
            // The video entry needs a non-empty URL starting with "http"; onTrackAction then picks
            // the in-app player or the browser.
            if (!TextUtils.isEmpty(videoUrl)
                    && videoUrl.startsWith("http")) {
                builder.addItem(-23, R.string.title_video_video
                        , getMenuDrawable(R.drawable.ic_menu_video_24dp));
            }
            if (!trackModel.isLiveRadio()) {
                builder.addItem(-17, R.string.title_cut_ringtone
                        , getMenuDrawable(R.drawable.ic_menu_cut_24dp));
            }
            builder.addItem(-10, R.string.title_share
                    , getMenuDrawable(R.drawable.ic_menu_share_24dp));
        }
        bottomSheet = builder.createDialog();
        // Cancelling the sheet clears the field through dismissBottomSheet.
        bottomSheet.setOnCancelListener((dialog -> onBottomSheetCancel(dialog)));
        bottomSheet.show();
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        // Once the connection is lost, only offline tracks may keep playing. A missing or online current
        // track stops playback with a toast.
        if (PlaybackManager.getInstance().isPlayerActive()) {
            // check if current track is offline -> allow to play
            Playable trackModel = PlaybackManager.getInstance().getCurrentTrack();
            // A null current track is treated like an online one.
            if (trackModel == null || !trackModel.isOfflineModel()) {
                showToast(R.string.info_connect_to_play);
                sendServiceAction(".action.ACTION_STOP");
            }
        }
    }

    /**
     * Delegates to the controller; nothing happens and the callback never runs while it is null.
     */
    public void showEditPlaylistDialog(PlaylistModel p, SelectionListener<PlaylistModel> callback) {
        if (playlistController != null) {
            playlistController.showEditPlaylistDialog(p, callback);
        }
    }

    public void updatePlaylist(PlaylistModel p, String playlistName, int isPrivate, SelectionListener<PlaylistModel> callback) {
        if (playlistController != null) {
            // Saves the new name and privacy flag through the controller, passing null as the
            // third argument.
            playlistController.savePlaylist(p, playlistName, null, isPrivate, callback);
        }
    }
}
