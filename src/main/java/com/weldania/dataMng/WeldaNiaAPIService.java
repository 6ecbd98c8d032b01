/*
 * Declares the app's remote calls for Retrofit, where each method posts a multipart form to a path
 * relative to the base URL. Each one returns an RxJava Observable of a ResultModel that wraps the
 * expected model type. Every parameter becomes one form part named by its annotation and carries
 * its RequestBody's own media type, and a null body leaves that part out. Most calls send user_id
 * and token first, while the sign-in, sign-up and password reset calls send neither. The Retrofit
 * instance needs an RxJava call adapter for these return types.
 */
package com.weldania.dataMng;

import com.weldania.model.AlbumModel;
import com.weldania.model.ArtistModel;
import com.weldania.model.CategoryModel;
import com.weldania.model.FeaturedModel;
import com.weldania.model.KeywordModel;
import com.weldania.model.PlaylistModel;
import com.weldania.model.RegionCatModel;
import com.weldania.model.TrackModel;
import com.weldania.model.UserModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import unnamed.BaseResponse;
import retrofit2.http.Part;
import retrofit2.http.Multipart;
import unnamed.ResultModel;
import retrofit2.http.POST;

/**
 * WeldaNia API Service
 */
public interface WeldaNiaAPIService {


    /**
     * The trailing q, offset and limit parts recur on most list calls here, so callers can build
     * them the same way each time.
     */
    @POST("getAlbum")
    @Multipart
    Observable<ResultModel<AlbumModel>> getAlbum(@Part("user_id") RequestBody user_id,
                                        @Part("token") RequestBody token,
                                        @Part("album_id") RequestBody album_id,
                                        @Part("q") RequestBody q,
                                        @Part("offset") RequestBody offset,
                                        @Part("limit") RequestBody limit);


    /**
     * Eight parts are sent; type and country_id go alongside artist_id and the shared list parts.
     */
    @POST("getArtist")
    @Multipart
    Observable<ResultModel<ArtistModel>> getArtist(@Part("user_id") RequestBody user_id,
                                          @Part("token") RequestBody token,
                                          @Part("type") RequestBody type,
                                          @Part("country_id") RequestBody country_id,
                                          @Part("artist_id") RequestBody artist_id,
                                          @Part("q") RequestBody q,
                                          @Part("offset") RequestBody offset,
                                          @Part("limit") RequestBody limit);


    /**
     * This and getDiscovers post identical parts to the same path. The method chosen decides only
     * whether the reply is parsed as CategoryModel or FeaturedModel.
     */
    @POST("getCategories")
    @Multipart
    Observable<ResultModel<CategoryModel>> getCategories(@Part("user_id") RequestBody user_id,
                                                @Part("token") RequestBody token,
                                                @Part("type") RequestBody type);

    @POST("getCategories")
    @Multipart
    Observable<ResultModel<FeaturedModel>> getDiscovers(@Part("user_id") RequestBody user_id,
                                               @Part("token") RequestBody token,
                                               @Part("type") RequestBody type);


    /**
     * Only the two common parts are sent, with no filter or list parts.
     */
    @POST("getFeatured")
    @Multipart
    Observable<ResultModel<FeaturedModel>> getFeatured(@Part("user_id") RequestBody user_id,
                                              @Part("token") RequestBody token);

    /**
     * The reply is parsed as UserModel entries, the same type as getUser and getUserInfo.
     */
    @POST("getFollow")
    @Multipart
    Observable<ResultModel<UserModel>> getFollow(@Part("user_id") RequestBody user_id,
                                        @Part("token") RequestBody token,
                                        @Part("target_id") RequestBody target_id,
                                        @Part("type") RequestBody type,
                                        @Part("q") RequestBody q,
                                        @Part("offset") RequestBody offset,
                                        @Part("limit") RequestBody limit);

    /**
     * pl_user_id is a separate part from user_id, and both are sent on every call.
     */
    @POST("getPlaylist")
    @Multipart
    Observable<ResultModel<PlaylistModel>> getPlaylist(@Part("user_id") RequestBody user_id,
                                              @Part("token") RequestBody token,
                                              @Part("type") RequestBody type,
                                              @Part("pl_user_id") RequestBody pl_user_id,
                                              @Part("q") RequestBody q,
                                              @Part("offset") RequestBody offset,
                                              @Part("limit") RequestBody limit);

    /**
     * Radio results are parsed as TrackModel, the same type as getTracks, from ten parts including
     * is_feature and three id filters.
     */
    @POST("getRadios")
    @Multipart
    Observable<ResultModel<TrackModel>> getRadios(@Part("user_id") RequestBody user_id,
                                         @Part("token") RequestBody token,
                                         @Part("type") RequestBody type,
                                         @Part("is_feature") RequestBody is_feature,
                                         @Part("genre_id") RequestBody genre_id,
                                         @Part("region_id") RequestBody region_id,
                                         @Part("country_id") RequestBody country_id,
                                         @Part("q") RequestBody q,
                                         @Part("offset") RequestBody offset,
                                         @Part("limit") RequestBody limit);

    /**
     * There are no q, offset or limit parts, so the reply is not windowed by the caller.
     */
    @POST("getRegionCat")
    @Multipart
    Observable<ResultModel<RegionCatModel>> getRegionCat(@Part("user_id") RequestBody user_id,
                                                @Part("token") RequestBody token,
                                                @Part("type") RequestBody type,
                                                @Part("parent_id") RequestBody parent_id);

    @POST("getTopKeyword")
    @Multipart
    Observable<ResultModel<KeywordModel>> getTopKeyword(@Part("user_id") RequestBody user_id,
                                               @Part("token") RequestBody token);

    /**
     * search_term and q are distinct parts and may both be sent. Eleven parts in all, with any
     * null body omitted.
     */
    @POST("getTracks")
    @Multipart
    Observable<ResultModel<TrackModel>> getTracks(@Part("user_id") RequestBody user_id,
                                         @Part("token") RequestBody token,
                                         @Part("type") RequestBody type,
                                         @Part("search_term") RequestBody search_term,
                                         @Part("artist_id") RequestBody artist_id,
                                         @Part("album_id") RequestBody album_id,
                                         @Part("genre_id") RequestBody genre_id,
                                         @Part("lan_id") RequestBody lan_id,
                                         @Part("q") RequestBody q,
                                         @Part("offset") RequestBody offset,
                                         @Part("limit") RequestBody limit);

    @POST("getTracksOfPlaylist")
    @Multipart
    Observable<ResultModel<TrackModel>> getTracksOfPlaylist(@Part("user_id") RequestBody user_id,
                                                   @Part("token") RequestBody token,
                                                   @Part("playlist_id") RequestBody playlist_id,
                                                   @Part("type") RequestBody type,
                                                   @Part("q") RequestBody q,
                                                   @Part("offset") RequestBody offset,
                                                   @Part("limit") RequestBody limit);

    /**
     * getUser takes list parts but no target, while getUserInfo below takes a target_id but no
     * list parts.
     */
    @POST("getUser")
    @Multipart
    Observable<ResultModel<UserModel>> getUser(@Part("user_id") RequestBody user_id,
                                      @Part("token") RequestBody token,
                                      @Part("q") RequestBody q,
                                      @Part("offset") RequestBody offset,
                                      @Part("limit") RequestBody limit);

    @POST("getUserInfo")
    @Multipart
    Observable<ResultModel<UserModel>> getUserInfo(@Part("user_id") RequestBody user_id,
                                          @Part("token") RequestBody token,
                                          @Part("target_id") RequestBody target_id);


    /**
     * The part is named private, but the parameter is is_private because private is a Java
     * keyword. Unlike updatePlaylist, the reply is parsed as a PlaylistModel.
     */
    @POST("addPlaylist")
    @Multipart
    Observable<ResultModel<PlaylistModel>> addPlaylist(@Part("user_id") RequestBody user_id,
                                              @Part("token") RequestBody token,
                                              @Part("name") RequestBody name,
                                              @Part("type") RequestBody type,
                                              @Part("private") RequestBody is_private);


    /**
     * playlist_id comes last here, after name and private, and the reply carries only a
     * BaseResponse.
     */
    @POST("updatePlaylist")
    @Multipart
    Observable<ResultModel<BaseResponse>> updatePlaylist(@Part("user_id") RequestBody user_id,
                                                @Part("token") RequestBody token,
                                                @Part("name") RequestBody name,
                                                @Part("private") RequestBody is_private,
                                                @Part("playlist_id") RequestBody playlist_id);


    @POST("deletePlaylist")
    @Multipart
    Observable<ResultModel<BaseResponse>> deletePlaylist(@Part("user_id") RequestBody user_id,
                                                @Part("token") RequestBody token,
                                                @Part("playlist_id") RequestBody playlist_id);


    /**
     * Only the track_id part is added to the common pair.
     */
    @POST("updatePlayCount")
    @Multipart
    Observable<ResultModel<BaseResponse>> updatePlayCount(@Part("user_id") RequestBody user_id,
                                                 @Part("token") RequestBody token,
                                                 @Part("track_id") RequestBody track_id);


    /**
     * This and resolveInfoPlaylist post the same four parts to the resolveInfo path. Only the
     * parsed result type differs, TrackModel here and PlaylistModel there.
     */
    @POST("resolveInfo")
    @Multipart
    Observable<ResultModel<TrackModel>> resolveInfoTrack(@Part("user_id") RequestBody user_id,
                                                @Part("token") RequestBody token,
                                                @Part("target_id") RequestBody target_id,
                                                @Part("type") RequestBody type);

    @POST("resolveInfo")
    @Multipart
    Observable<ResultModel<PlaylistModel>> resolveInfoPlaylist(@Part("user_id") RequestBody user_id,
                                                      @Part("token") RequestBody token,
                                                      @Part("target_id") RequestBody target_id,
                                                      @Part("type") RequestBody type);


    /**
     * The type and track_id parts go with is_fav, and all three are plain form fields.
     */
    @POST("updateFav")
    @Multipart
    Observable<ResultModel<BaseResponse>> updateFav(@Part("user_id") RequestBody user_id,
                                           @Part("token") RequestBody token,
                                           @Part("type") RequestBody type,
                                           @Part("track_id") RequestBody track_id,
                                           @Part("is_fav") RequestBody is_fav);


    /**
     * tb_follow is sent with type and target_id, and the reply carries only a BaseResponse.
     */
    @POST("updateFollow")
    @Multipart
    Observable<ResultModel<BaseResponse>> updateFollow(@Part("user_id") RequestBody user_id,
                                              @Part("token") RequestBody token,
                                              @Part("type") RequestBody type,
                                              @Part("target_id") RequestBody target_id,
                                              @Part("tb_follow") RequestBody tb_follow);

    /**
     * avatar is a plain RequestBody part, not a file part, so it travels as a form field. Any part
     * passed as null is omitted, which lets a caller send only the fields it has.
     */
    @POST("updateProfile")
    @Multipart
    Observable<ResultModel<BaseResponse>> updateProfile(@Part("user_id") RequestBody user_id,
                                               @Part("token") RequestBody token,
                                               @Part("username") RequestBody username,
                                               @Part("email") RequestBody email,
                                               @Part("password") RequestBody password,
                                               @Part("old_password") RequestBody old_password,
                                               @Part("avatar") RequestBody avatar);

    /**
     * password and avatar are sent with the common pair as plain form fields.
     */
    @POST("deleteAccount")
    @Multipart
    Observable<ResultModel<BaseResponse>> deleteAccount(@Part("user_id") RequestBody user_id,
                                               @Part("token") RequestBody token,
                                               @Part("password") RequestBody password,
                                               @Part("avatar") RequestBody avatar);

    /**
     * is_added is sent with playlist_id and track_id, all as plain form fields.
     */
    @POST("updateTrackPlaylist")
    @Multipart
    Observable<ResultModel<BaseResponse>> updateTrackPlaylist(@Part("user_id") RequestBody user_id,
                                                     @Part("token") RequestBody token,
                                                     @Part("playlist_id") RequestBody playlist_id,
                                                     @Part("track_id") RequestBody track_id,
                                                     @Part("is_added") RequestBody is_added);



    // == Authenticate ==
    @POST("signIn")
    @Multipart
    Observable<ResultModel<UserModel>> signIn(@Part("email") RequestBody email,
                                     @Part("password") RequestBody pwd,
                                     @Part("is_social") RequestBody is_social,
                                     @Part("sign") RequestBody sign);


    /**
     * The Java parameter pwd is sent as the password part, and six parts are sent with no user_id
     * or token.
     */
    @POST("signUp")
    @Multipart
    Observable<ResultModel<UserModel>> signUp(@Part("email") RequestBody email,
                                     @Part("password") RequestBody pwd,
                                     @Part("username") RequestBody username,
                                     @Part("is_social") RequestBody is_social,
                                     @Part("avatar") RequestBody avatar,
                                     @Part("sign") RequestBody sign);

    /**
     * A single email part is the whole request.
     */
    @POST("resetPassword")
    @Multipart
    Observable<ResultModel<BaseResponse>> resetPassword(@Part("email") RequestBody email);
}
