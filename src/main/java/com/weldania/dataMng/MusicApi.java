/*
 * Wraps each server endpoint in a static method that turns Java arguments into text/plain request
 * bodies and returns the service's Observable unchanged. The one exception is downloadFile, which
 * chains the raw response into a stream of progress items and a completion item while writing the
 * file to disk. The helpers text, userId and token are shared by the authenticated calls; userId
 * and token read the signed-in user's id and token from Preferences each time a method is called.
 * The by-id lookups reuse the list endpoints, putting the id in a slot and asking for offset 0,
 * limit 1.
 */
package com.weldania.dataMng;

import android.content.Context;
import android.text.TextUtils;

import com.weldania.R;
import com.weldania.model.AlbumModel;
import com.weldania.model.ArtistModel;
import com.weldania.model.DeepLinkModel;
import com.weldania.model.FeaturedModel;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.KeywordModel;
import com.weldania.model.PlaylistModel;
import com.weldania.model.RegionCatModel;
import com.weldania.model.TrackModel;
import com.weldania.model.UserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import unnamed.BaseResponse;
import unnamed.HttpClientProvider;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.ResultModel;

/**
 * The calls of the app's server. Each returns the request as an Observable that runs when it is
 * subscribed (the caller picks the schedulers). user_id and token are those of the signed-in user
 * (Preferences); every field is sent as a text part. The sign field of signIn/signUp is not sent:
 * nothing in the app gives the secret it would be computed with.
 */
public final class MusicApi {

    /**
     * The charset is fixed to UTF-8, so non-ASCII names and search queries reach the server as
     * UTF-8 bytes.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Size of each read in writeFile. It sets how often the percent is recomputed, not how often
     * progress is emitted.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Limit used by getPlaylistByKey to fetch a user's playlists of one kind in a single page of
     * up to 100.
     */
    private static final int PAGE_ALL = 100;

    private MusicApi() {
    }

    // ==== helpers ====

    private static WeldaNiaAPIService api(Context context) {
        return HttpClientProvider.getApiService(context);
    }

    /**
     * null becomes an empty part rather than being dropped, so every parameter an endpoint
     * declares is sent on every call.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(TEXT, value != null ? value : "");
    }

    /**
     * Numbers go out as decimal text, so 42 becomes "42". Flags such as isSocial or follow ? 1 : 0
     * are widened to long and sent the same way.
     */
    private static RequestBody text(long value) {
        return text(String.valueOf(value));
    }

    /**
     * Read from Preferences on every call rather than cached, so a request built after a sign-out
     * or a user switch carries the current id and token.
     */
    private static RequestBody userId(Context context) {
        return text(Preferences.getUserId(context));
    }

    private static RequestBody token(Context context) {
        return text(Preferences.getToken(context));
    }

    // ==== account ====

    public static Observable<ResultModel<UserModel>> login(Context context, String email, String password, int isSocial) {
        // Unlike the calls further down, signIn and signUp send no user id or token, only the
        // account fields.
        return api(context).signIn(text(email), text(password), text(isSocial), null);
    }

    public static Observable<ResultModel<UserModel>> signUp(Context context, String email, String password,
                                                            String username, int isSocial, String avatar) {
        return api(context).signUp(text(email), text(password), text(username), text(isSocial), text(avatar), null);
    }

    /**
     * Sign-up of a social account; the same request as signUp.
     */
    public static Observable<ResultModel<UserModel>> register(Context context, String email, String password,
                                                              String username, int isSocial, String avatar) {
        return signUp(context, email, password, username, isSocial, avatar);
    }

    public static Observable<ResultModel<BaseResponse>> resetPassword(Context context, String email) {
        return api(context).resetPassword(text(email));
    }

    /**
     * Uploads an image; the answer's first item has the stored image's URL in getImage().
     */
    public static Observable<ResultModel<BaseResponse>> uploadImage(File file) {
        // Uses the application context from HttpClientProvider, so no caller context is needed.
        // The api_key string resource is sent in place of the user id and token.
        Context context = HttpClientProvider.getAppContext();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        return HttpClientProvider.getFileService(context)
                .uploadImage(text(context.getString(R.string.api_key)), part);
    }

    /**
     * Changes only the avatar of the signed-in user.
     */
    public static Observable<ResultModel<BaseResponse>> updateAvatar(Context context, String avatar) {
        // Uses the same slots as updateProfile below: nickname, email, new password, old password,
        // avatar. The stored username is resent as the nickname, and the email and both password
        // slots are empty text.
        return api(context).updateProfile(userId(context), token(context), text(Preferences.getUsername(context)),
                text(""), text(""), text(""), text(avatar));
    }

    /**
     * Empty values leave the matching field unchanged; a new password needs the old one.
     */
    public static Observable<ResultModel<BaseResponse>> updateProfile(Context context, String nickName, String email,
                                                                      String oldPassword, String newPassword,
                                                                      String avatar) {
        // The new password is passed before the old one, so the wrapper's argument order differs
        // from the endpoint's slot order.
        return api(context).updateProfile(userId(context), token(context), text(nickName), text(email),
                text(newPassword), text(oldPassword), text(avatar));
    }

    public static Observable<ResultModel<BaseResponse>> deleteAccount(Context context, String password) {
        // The stored avatar URL is sent along with the password in the deletion request.
        return api(context).deleteAccount(userId(context), token(context), text(password),
                text(Preferences.getAvatar(context)));
    }

    // ==== users ====

    public static Observable<ResultModel<UserModel>> getUserProfile(Context context, long targetId) {
        // targetId is the profile being read; the caller's own id and token still go first, as in
        // every user call.
        return api(context).getUserInfo(userId(context), token(context), text(targetId));
    }

    public static Observable<ResultModel<UserModel>> searchUsers(Context context, String q, int offset, int limit) {
        // offset and limit page the results; both are sent as text like every other field.
        return api(context).getUser(userId(context), token(context), text(q), text(offset), text(limit));
    }

    /**
     * type 1 lists the followers of targetId, type 2 the users targetId follows.
     */
    public static Observable<ResultModel<UserModel>> getFollowers(Context context, long targetId, int type, String q,
                                                                  int offset, int limit) {
        return api(context).getFollow(userId(context), token(context), text(targetId), text(type), text(q),
                text(offset), text(limit));
    }

    /**
     * Follows (or unfollows) an artist or a user; type is "artist" or "user".
     */
    public static Observable<ResultModel<BaseResponse>> updateFollow(Context context, String type, long targetId,
                                                                     boolean follow) {
        // The same endpoint both follows and unfollows: follow true sends 1, false sends 0.
        return api(context).updateFollow(userId(context), token(context), text(type), text(targetId),
                text(follow ? 1 : 0));
    }

    // ==== catalogue ====

    public static Observable<ResultModel<AlbumModel>> getAlbum(Context context, String q, int offset, int limit) {
        // The id slot is 0 for a paged list. getAlbumById puts the album id there and asks for one
        // row with offset 0 and limit 1.
        return api(context).getAlbum(userId(context), token(context), text(0), text(q), text(offset), text(limit));
    }

    public static Observable<ResultModel<AlbumModel>> getAlbumById(Context context, long albumId) {
        return api(context).getAlbum(userId(context), token(context), text(albumId), text(""), text(0), text(1));
    }

    /**
     * type is "all", "new" or "top_hit"; countryId 0 means every country.
     */
    public static Observable<ResultModel<ArtistModel>> getArtist(Context context, String type, long countryId, String q,
                                                                 int offset, int limit) {
        // The text(0) after countryId is the artist-id slot, left 0 for a list. getArtistById
        // fills it instead.
        return api(context).getArtist(userId(context), token(context), text(type), text(countryId), text(0), text(q),
                text(offset), text(limit));
    }

    public static Observable<ResultModel<ArtistModel>> getArtistById(Context context, long artistId) {
        // Single artist: type all, country 0, the id in the third slot, an empty query, offset 0
        // and limit 1.
        return api(context).getArtist(userId(context), token(context), text("all"), text(0), text(artistId), text(""),
                text(0), text(1));
    }

    /**
     * The sections of the Discover tab (one FeaturedModel).
     */
    public static Observable<ResultModel<FeaturedModel>> getDiscovers(Context context) {
        return api(context).getDiscovers(userId(context), token(context), text("discover"));
    }

    public static Observable<ResultModel<FeaturedModel>> getFeatured(Context context) {
        return api(context).getFeatured(userId(context), token(context));
    }

    public static Observable<ResultModel<KeywordModel>> getTopKeyword(Context context) {
        return api(context).getTopKeyword(userId(context), token(context));
    }

    /**
     * type is "region", "country" (of the region parentId) or "language".
     */
    public static Observable<ResultModel<RegionCatModel>> getRegionCategories(Context context, String type, long parentId) {
        return api(context).getRegionCat(userId(context), token(context), text(type), text(parentId));
    }

    /**
     * The tracks the filter describes: a playlist's tracks, radios, or tracks.
     */
    public static Observable<ResultModel<TrackModel>> getTracks(Context context, FilterTrackModel filter, String q,
                                                                int offset, int limit) {
        // The branches are tried in order, so a positive playlist id wins over the radio flag. For
        // example, a filter with playlistId 5 and isRadio true lists playlist 5's tracks.
        if (filter.getPlaylistId() > 0) {
            return api(context).getTracksOfPlaylist(userId(context), token(context), text(filter.getPlaylistId()),
                    text(filter.getType()), text(q), text(offset), text(limit));
        }
        // The filter's search term, artist, album and language are not sent here, so they have no
        // effect on a radio query.
        if (filter.isRadio()) {
            return api(context).getRadios(userId(context), token(context), text(filter.getType()),
                    text(filter.getIsFeature()), text(filter.getGenreId()), text(filter.getRegionId()),
                    text(filter.getCountryId()), text(q), text(offset), text(limit));
        }
        // q and the filter's own search term are both sent, as separate parts.
        return api(context).getTracks(userId(context), token(context), text(filter.getType()),
                text(filter.getSearchTerm()), text(filter.getArtistId()), text(filter.getAlbumId()),
                text(filter.getGenreId()), text(filter.getLanId()), text(q), text(offset), text(limit));
    }

    /**
     * Favourites (or unfavourites) a track or radio; type is "music" or "radio".
     */
    public static Observable<ResultModel<BaseResponse>> updateFavorite(Context context, String type, long trackId,
                                                                       boolean fav) {
        // As with updateFollow, fav true sends 1 and false sends 0 on the one endpoint.
        return api(context).updateFav(userId(context), token(context), text(type), text(trackId), text(fav ? 1 : 0));
    }

    public static Observable<ResultModel<BaseResponse>> updatePlayCount(Context context, long trackId) {
        return api(context).updatePlayCount(userId(context), token(context), text(trackId));
    }

    public static Observable<ResultModel<PlaylistModel>> resolvePlaylistInfo(Context context, DeepLinkModel link) {
        // The deep link's target id and type are forwarded as they are, for the server to resolve.
        return api(context).resolveInfoPlaylist(userId(context), token(context), text(link.getTargetId()),
                text(link.getType()));
    }

    public static Observable<ResultModel<TrackModel>> resolveTrackInfo(Context context, DeepLinkModel link) {
        return api(context).resolveInfoTrack(userId(context), token(context), text(link.getTargetId()),
                text(link.getType()));
    }

    // ==== playlists ====

    /**
     * type is "public" (plUserId 0 = everyone's) or "me".
     */
    public static Observable<ResultModel<PlaylistModel>> getPlaylist(Context context, String type, long plUserId,
                                                                     String q, int offset, int limit) {
        return api(context).getPlaylist(userId(context), token(context), text(type), text(plUserId), text(q),
                text(offset), text(limit));
    }

    /**
     * The signed-in user's playlists of one kind: key "sh_me_mus" (music) or "sh_me_rad" (radio).
     */
    public static Observable<ResultModel<PlaylistModel>> getPlaylistByKey(Context context, String key) {
        // The signed-in user's id becomes plUserId, with an empty query and one page of PAGE_ALL
        // starting at offset 0.
        return getPlaylist(context, key, Preferences.getUserId(context), "", 0, PAGE_ALL);
    }

    public static Observable<ResultModel<PlaylistModel>> addPlaylist(Context context, String name, String type,
                                                                     int isPrivate) {
        return api(context).addPlaylist(userId(context), token(context), text(name), text(type), text(isPrivate));
    }

    public static Observable<ResultModel<BaseResponse>> updatePlaylistInfo(Context context, String name, int isPrivate,
                                                                           long playlistId) {
        return api(context).updatePlaylist(userId(context), token(context), text(name), text(isPrivate),
                text(playlistId));
    }

    public static Observable<ResultModel<BaseResponse>> deletePlaylist(Context context, long playlistId) {
        return api(context).deletePlaylist(userId(context), token(context), text(playlistId));
    }

    public static Observable<ResultModel<BaseResponse>> updateTrackInPlaylist(Context context, long playlistId,
                                                                              long trackId, boolean add) {
        // add is sent as 1 or 0 on the same endpoint, which both adds and removes.
        return api(context).updateTrackPlaylist(userId(context), token(context), text(playlistId), text(trackId),
                text(add ? 1 : 0));
    }

    // ==== files ====

    /**
     * Downloads the link into targetDir as NetworkUtil.toFileName(link) + ".iland". Emits progress
     * items (isProgressUpdate(), percent in getTag()) while the file is written, then one completed
     * item (isCompleted(), the file in getData()). A link that is not absolute is taken relative to
     * the server's base URL.
     */
    public static Observable<ResultModel<File>> downloadFile(String link, String targetDir) {
        Context context = HttpClientProvider.getAppContext();
        String url = link;
        // A link not starting with http is joined to the base URL, with one leading slash dropped.
        // With a base ending in '/', "/media/a.mp3" becomes base + "media/a.mp3" and no double
        // slash appears. An empty or null link is passed on unchanged.
        if (!TextUtils.isEmpty(link) && !link.startsWith("http")) {
            url = HttpClientProvider.getBaseUrl(context) + (link.startsWith("/") ? link.substring(1) : link);
        }
        // The name is built from link as given, before the base URL is joined. FileOutputStream
        // truncates an existing file of that name.
        final File target = new File(targetDir, NetworkUtil.toFileName(link) + ".iland");
        // The service's Observable yields the Response, and flatMap writes its body inside
        // Observable.create on the thread that delivered the response.
        return HttpClientProvider.getFileService(context).downloadFile(url)
                .flatMap(response -> Observable.<ResultModel<File>>create(emitter -> writeFile(response, target, emitter)));
    }

    private static void writeFile(Response<ResponseBody> response, File target,
                                  ObservableEmitter<ResultModel<File>> emitter) throws IOException {
        ResponseBody body = response.body();
        // A non-success status or a missing body throws. Observable.create passes the thrown
        // IOException to the subscriber as onError.
        if (!response.isSuccessful() || body == null) {
            if (body != null) {
                body.close();
            }
            throw new IOException("Download failed: HTTP " + response.code());
        }
        // contentLength is -1 when the size is unknown. In that case no progress items are sent,
        // only the final completed one.
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        boolean done = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // isDisposed is checked before each read, so the copy stops soon after the subscriber
            // disposes; the partial file is then removed in finally.
            while (!emitter.isDisposed() && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    // Multiplying before dividing keeps whole percents. For example, 3,000 of
                    // 12,000 bytes gives 300,000 / 12,000 = 25. The long arithmetic keeps large
                    // files from overflowing.
                    int percent = (int) (written * 100 / total);
                    // Only a change of percent is emitted, so progress goes out once per percent
                    // step rather than once per 8 KB read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        ResultModel<File> progress = new ResultModel<>(ResultModel.STATUS_PROGRESS);
                        progress.setTag(percent);
                        emitter.onNext(progress);
                    }
                }
            }
            out.flush();
            // done stays false if the subscriber disposed during or right after the copy; that
            // marks the file for deletion.
            done = !emitter.isDisposed();
        } finally {
            // body.close runs on every path, including a failure to open the output file, so the
            // connection is released.
            body.close();
            // On an exception or a disposal, deleting the half-written file is attempted so it is
            // not left looking complete.
            if (!done && target.exists()) {
                target.delete();
            }
        }
        // This is reached only after a disposal; an exception has already propagated out of
        // finally. Nothing more is emitted to a disposed subscriber.
        if (!done) {
            return;
        }
        // ResultModel carries its data as a list, so the single file is wrapped in a one-item
        // list.
        ArrayList<File> files = new ArrayList<>();
        files.add(target);
        ResultModel<File> completed = new ResultModel<>(ResultModel.STATUS_COMPLETED);
        completed.setData(files);
        emitter.onNext(completed);
        // onComplete follows the one completed item, ending the stream after exactly one
        // STATUS_COMPLETED item.
        emitter.onComplete();
    }
}
