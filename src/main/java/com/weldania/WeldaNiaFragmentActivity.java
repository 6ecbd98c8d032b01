package com.weldania;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.dataMng.MusicApi;
import com.weldania.dataMng.MusicDataManager;
import com.weldania.dataMng.TrackCacheManager;
import com.weldania.model.ArtistModel;
import com.weldania.model.DeepLinkModel;
import com.weldania.model.TrackModel;
import com.weldania.model.UserModel;
import com.weldania.musicpkg.service.WeldaNiaService;
import com.weldania.ypylibs.activity.YPYFragmentActivity;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.AppExecutors;
import unnamed.BaseResponse;
import unnamed.DataSource;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.ResultModel;
import unnamed.SelectionListener;
import unnamed.SimpleCallback;
import unnamed.TypefaceCompatUtil;

/**
 * Base of every screen of the app. It inflates getLayoutId(), binds the views, keeps the saved
 * state and an incoming deep link, then calls initContent(). It also holds the actions several
 * screens share: favourites, follows, sharing, the playback service, avatar upload, premium,
 * ringtones and the action counters that would show interstitial ads.
 */
public abstract class WeldaNiaFragmentActivity extends YPYFragmentActivity implements DataSource {

    private static final int REQUEST_PICK_IMAGE = 1002;
    private static final int REQUEST_WRITE_SETTINGS = 1004;

    /**
     * The file lists of the device: downloads, ringtones, search history.
     */
    public TrackCacheManager cacheManager;
    /**
     * The savedInstanceState of onCreate (null on a fresh start), set before initContent().
     */
    public Bundle savedState;
    /**
     * The deep link this screen was opened with (extra "dl_model"), or null.
     */
    public DeepLinkModel deepLink;

    private Unbinder unbinder;
    private TrackModel pendingRingtone;
    private int pendingRingtoneType;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        cacheManager = TrackCacheManager.getInstance(getApplicationContext());
        Intent intent = getIntent();
        deepLink = intent != null ? intent.getParcelableExtra("dl_model") : null;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initContent();
        applyRtlLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyPendingRingtone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Sets up the screen once its views are bound.
     */
    public void initContent() {
    }

    /**
     * Called when the connection is lost.
     */
    public void onConnectionLost() {
    }

    /**
     * Called when a tab of a YPYFragmentTab on this screen changes.
     */
    public void onFragmentTabChanged() {
    }

    public void showErrorMessage(int resId) {
        showInfoDialog(resId);
    }

    /**
     * Shows the server's message of a failed answer, or the generic server error.
     */
    public void handleRequestError(ResultModel<?> result) {
        String message = result != null ? result.getMessage() : null;
        showToast(TextUtils.isEmpty(message) ? getString(R.string.info_server_error) : message);
    }

    // ==== avatar ====

    /**
     * Opens the image picker; the choice arrives in onImageSelected.
     */
    public void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.title_select_image)), REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.info_file_error);
        }
    }

    /**
     * The picked image (null when the picker returned nothing).
     */
    public void onImageSelected(Uri uri) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            onImageSelected(data != null ? data.getData() : null);
        } else if (requestCode == REQUEST_WRITE_SETTINGS) {
            applyPendingRingtone();
        }
    }

    /**
     * Copies the picked image (scaled down to 512 px) to a cache file, uploads it and hands the
     * uploaded image's address to the callback. A failure shows the server's message.
     */
    public void loadAvatarFromUri(Uri uri, SelectionListener<String> callback) {
        if (uri == null || requestManager == null) {
            return;
        }
        requestDataWithSuccess(requestManager.fromCallable(() -> copyAvatar(uri)).flatMap(MusicApi::uploadImage), result -> {
            BaseResponse uploaded = result.getFirstItem();
            if (uploaded != null && !TextUtils.isEmpty(uploaded.getImage())) {
                if (callback != null) {
                    callback.onSelected(uploaded.getImage());
                }
            } else {
                handleRequestError(result);
            }
        });
    }

    private File getAvatarCacheFile() {
        return new File(getCacheDir(), "avatar_upload.jpg");
    }

    private File copyAvatar(Uri uri) throws Exception {
        File file = getAvatarCacheFile();
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap != null) {
            int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (max > 512) {
                float scale = 512f / max;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            bitmap.recycle();
        } else {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                copyToFile(in, file);
            }
        }
        return file;
    }

    public void deleteAvatarCache() {
        try {
            File file = getAvatarCacheFile();
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==== account / navigation ====

    /**
     * Forgets the signed-in user and goes to the login screen.
     */
    public void goToLogin() {
        Preferences.logout(this);
        // the playlists kept for the add-to-playlist picker are the signed-out user's
        cacheManager.storeList(14, new ArrayList<>());
        cacheManager.storeList(15, new ArrayList<>());
        Intent intent = new Intent(this, WeldaNiaLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the signed-in user's followers (6) or following (7) list.
     */
    public void openFollowList(int type) {
        String username = Preferences.getUsername(this);
        if (TextUtils.isEmpty(username)) {
            username = getString(type == 6 ? R.string.title_followers : R.string.title_following);
        }
        Intent intent = new Intent(this, WeldaNiaFollowActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("target_id", Preferences.getUserId(this));
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Opens the premium screen, which goes back to parent when it closes; this screen finishes.
     */
    public void openPremium(Class<?> parent) {
        Intent intent = new Intent(this, WeldaNiaPremiumActivity.class);
        intent.putExtra("keyparent", parent);
        startActivity(intent);
        finish();
    }

    public void openPremium() {
        openPremium(getClass());
    }

    public boolean isPremiumUser() {
        return Preferences.getPremiumId(this) > 0;
    }

    /**
     * No analytics library is part of the app: the event is written to the debug log.
     */
    public void logAnalyticsEvent(String event, String id, String name) {
        Logger.debug("Analytics", event + " id=" + id + " name=" + name);
    }

    /**
     * Counts the action under counterKey; every frequency-th action is where an interstitial ad
     * would be shown (not for premium users, never for frequency 0). No ad library is part of the
     * app, so nothing is shown. Then the action runs.
     */
    public void showInterstitialThen(String counterKey, int frequency, SimpleCallback action) {
        boolean showAd = false;
        if (frequency > 0 && !isPremiumUser()) {
            int count = Preferences.getInt(this, counterKey) + 1;
            if (count >= frequency) {
                showAd = true;
                count = 0;
            }
            Preferences.putInt(this, counterKey, count);
        }
        runLayoutHelperAction(showAd, action);
    }

    // ==== follow / favourite ====

    /**
     * Follows the artist or user, or unfollows it after a confirmation. On success the model's
     * counts and the local database are updated, then the callback runs.
     */
    public void confirmFollow(BaseResponse model, SimpleCallback callback) {
        if (model == null) {
            return;
        }
        boolean isFollowing = getFollowing(model) > 0;
        if (isFollowing) {
            String message = String.format(getString(R.string.format_unfollow), model.getName());
            createConfirmDialog(-1, R.string.title_confirm, R.string.title_yes, R.string.title_cancel,
                    message, () -> requestFollow(model, false, callback), null).show();
        } else {
            requestFollow(model, true, callback);
        }
    }

    private int getFollowing(BaseResponse model) {
        if (model instanceof ArtistModel) {
            return ((ArtistModel) model).getFollowing();
        } else if (model instanceof UserModel) {
            return ((UserModel) model).getFollowing();
        }
        return 0;
    }

    private void requestFollow(BaseResponse model, boolean follow, SimpleCallback callback) {
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }
        String type = model instanceof ArtistModel ? "artist" : "user";
        requestDataWithSuccess(MusicApi.updateFollow(this, type, model.getId(), follow), result -> {
            int action = follow ? 1 : 0;
            if (model instanceof ArtistModel) {
                ((ArtistModel) model).setFollowing(action);
                ((ArtistModel) model).changeFollowers(action);
            } else if (model instanceof UserModel) {
                ((UserModel) model).setFollowing(action);
                ((UserModel) model).changeFollowers(action);
            }
            MusicDataManager musicDataManager = MusicDataManager.getInstance(getApplicationContext());
            AppExecutors.getInstance().diskExecutor().execute(() -> musicDataManager.updateFollowCounts(model));
            if (callback != null) {
                callback.run();
            }
        });
    }

    /**
     * Adds the track or radio to the favourites (or removes it); on success the model and the
     * local database are updated, then the callback runs.
     */
    public void setFavorite(TrackModel track, boolean favorite, SimpleCallback callback) {
        if (track == null) {
            return;
        }
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }
        String type = track.isLiveRadio() ? "radio" : "music";
        requestDataWithSuccess(MusicApi.updateFavorite(this, type, track.getId(), favorite), result -> {
            track.setIsFav(favorite ? 1 : 0);
            MusicDataManager musicDataManager = MusicDataManager.getInstance(getApplicationContext());
            AppExecutors.getInstance().diskExecutor().execute(() -> musicDataManager.setTrackFavorite(track, favorite));
            if (callback != null) {
                callback.run();
            }
        });
    }

    // ==== sharing ====

    public void shareText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareItem(BaseResponse item) {
        if (item instanceof TrackModel && ((TrackModel) item).isOfflineModel()) {
            // a song or ringtone kept on the device is shared as its file
            shareFile(((TrackModel) item).getLinkToPlay(this));
        } else if (item != null) {
            shareText(item.getShareStr());
        }
    }

    public void shareApp() {
        String appUrl = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
        shareText(getString(R.string.app_name) + "\n" + appUrl);
    }

    /**
     * A horizontal section list (same as setupHorizontalList).
     */
    public void configureRecyclerView(RecyclerView recyclerView) {
        setupHorizontalList(recyclerView);
    }

    // ==== playback service ====

    /**
     * Sends the action (package name + suffix, e.g. ".action.ACTION_PLAY") to the playback service.
     */
    public void sendServiceAction(String actionSuffix) {
        sendToService(actionSuffix, null);
    }

    /**
     * As sendServiceAction, with the int extra "value" (e.g. the seek position of UPDATE_POS).
     */
    public void sendServiceAction(String actionSuffix, int value) {
        sendToService(actionSuffix, value);
    }

    private void sendToService(String actionSuffix, Integer value) {
        try {
            Intent intent = new Intent(this, WeldaNiaService.class);
            intent.setAction(getPackageName() + actionSuffix);
            if (value != null) {
                intent.putExtra("value", value.intValue());
            }
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==== menu icons / permissions ====

    /**
     * The icon of an options-sheet row, tinted with the dialog accent color.
     */
    public Drawable getMenuDrawable(int resId) {
        Drawable drawable = getCompatDrawable(resId);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.dialog_color_accent));
        }
        return drawable;
    }

    /**
     * Explains why the storage permissions are needed, then asks for them under requestCode.
     */
    public void openPermissionGrant(String rationale, int requestCode) {
        createConfirmDialog(-1, R.string.title_warning, R.string.title_ok, R.string.title_cancel, rationale,
                () -> ActivityCompat.requestPermissions(this, DataSource.STORAGE_PERMISSIONS, requestCode), null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001 && !allGranted(grantResults)) {
            showToast(R.string.info_permission_denied);
        }
    }

    // ==== ringtones ====

    /**
     * Makes the ringtone file the default ringtone (1) or notification sound (2). Changing them
     * needs the "modify system settings" grant: without it the settings page opens and the
     * ringtone is applied when the user comes back (applyPendingRingtone).
     */
    public void setRingtone(int ringtoneType, TrackModel track) {
        if (track == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            pendingRingtone = track;
            pendingRingtoneType = ringtoneType;
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
            } catch (Exception e) {
                e.printStackTrace();
                pendingRingtone = null;
                showToast(R.string.info_permission_denied);
            }
            return;
        }
        applyRingtone(ringtoneType, track);
    }

    /**
     * Finishes a setRingtone that waited for the "modify system settings" grant.
     */
    public void applyPendingRingtone() {
        if (pendingRingtone == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
            TrackModel track = pendingRingtone;
            pendingRingtone = null;
            applyRingtone(pendingRingtoneType, track);
        }
    }

    private void applyRingtone(int ringtoneType, TrackModel track) {
        try {
            int mode = ringtoneType == 2 ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE;
            String path = cacheManager.getRingtonePath(this, track);
            Uri uri = insertAudioFile(mode, track.getName(), path, false);
            if (uri == null) {
                showToast(R.string.info_file_error);
                return;
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, mode, uri);
            showToast(ringtoneType == 2 ? R.string.info_set_notification_success : R.string.info_set_ringtone_success);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.info_file_error);
        }
    }

    /**
     * Makes a ringtone from the song's local file (no cutter screen is part of the app: the song is
     * kept whole) and adds it to the ringtone list (16).
     */
    public void cutRingtone(TrackModel track, String localPath) {
        if (track == null || requestManager == null) {
            return;
        }
        showProgress(R.string.info_process_loading);
        requestManager.execute(() -> makeRingtone(track, localPath),
                new DisposableObserver<TrackModel>() {
                    @Override
                    public void onNext(TrackModel tone) {
                        dismissProgress();
                        cacheManager.putValue(16, tone);
                        showToast(R.string.info_ringtone_saved);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        showToast(R.string.info_file_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private TrackModel makeRingtone(TrackModel track, String localPath) throws Exception {
        File source = !TextUtils.isEmpty(localPath) ? new File(localPath) : null;
        if (source == null || !source.isFile()) {
            String downloaded = cacheManager.findDownloadedPath(this, track);
            source = !TextUtils.isEmpty(downloaded) ? new File(downloaded) : null;
        }
        File dir = cacheManager.getRingtoneDir(this);
        if (source == null || !source.isFile() || dir == null) {
            throw new IllegalStateException("no local file for " + track.getName());
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = NetworkUtil.toFileName(track.getLinkTrack() + "_" + System.currentTimeMillis()) + ".m4a";
        File target = new File(dir, fileName);
        try (InputStream in = new java.io.FileInputStream(source)) {
            copyToFile(in, target);
        }
        TrackModel tone = track.createRingtoneModel();
        tone.setLinkTrack(fileName);
        return tone;
    }

    private static void copyToFile(InputStream in, File target) throws java.io.IOException {
        if (!TypefaceCompatUtil.copyStreamToFile(target, in)) {
            throw new java.io.IOException("could not write " + target);
        }
    }
}
