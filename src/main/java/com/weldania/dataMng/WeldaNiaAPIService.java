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

import io.reactivex.e;

import okhttp3.RequestBody;

import unnamed.BaseResponse;
import unnamed.Form;
import unnamed.FormEncoded;
import unnamed.ResultModel;
import unnamed.Route;

/**
 * WeldaNia API Service
 */
public interface WeldaNiaAPIService {


    @Route("getAlbum")
    @FormEncoded
    e<ResultModel<AlbumModel>> getAlbum(@Form("user_id") RequestBody user_id,
                                        @Form("token") RequestBody token,
                                        @Form("album_id") RequestBody album_id,
                                        @Form("q") RequestBody q,
                                        @Form("offset") RequestBody offset,
                                        @Form("limit") RequestBody limit);


    /**
     * This has the same q, offset and limit trio as getAlbum, plus type, country_id and artist_id.
     */
    @Route("getArtist")
    @FormEncoded
    e<ResultModel<ArtistModel>> getArtist(@Form("user_id") RequestBody user_id,
                                          @Form("token") RequestBody token,
                                          @Form("type") RequestBody type,
                                          @Form("country_id") RequestBody country_id,
                                          @Form("artist_id") RequestBody artist_id,
                                          @Form("q") RequestBody q,
                                          @Form("offset") RequestBody offset,
                                          @Form("limit") RequestBody limit);


    /**
     * getCategories and getDiscovers post to the same route with fields of the same shape. Only
     * the type value sent can separate them, and the result is parsed as a different model in
     * each.
     */
    @Route("getCategories")
    @FormEncoded
    e<ResultModel<CategoryModel>> getCategories(@Form("user_id") RequestBody user_id,
                                                @Form("token") RequestBody token,
                                                @Form("type") RequestBody type);

    /**
     * This uses the same route as getCategories, but the result is parsed as FeaturedModel.
     */
    @Route("getCategories")
    @FormEncoded
    e<ResultModel<FeaturedModel>> getDiscovers(@Form("user_id") RequestBody user_id,
                                               @Form("token") RequestBody token,
                                               @Form("type") RequestBody type);


    /**
     * Takes only user_id and token, with no paging fields.
     */
    @Route("getFeatured")
    @FormEncoded
    e<ResultModel<FeaturedModel>> getFeatured(@Form("user_id") RequestBody user_id,
                                              @Form("token") RequestBody token);

    /**
     * Returns UserModel rows for target_id, sent with type and the paging trio.
     */
    @Route("getFollow")
    @FormEncoded
    e<ResultModel<UserModel>> getFollow(@Form("user_id") RequestBody user_id,
                                        @Form("token") RequestBody token,
                                        @Form("target_id") RequestBody target_id,
                                        @Form("type") RequestBody type,
                                        @Form("q") RequestBody q,
                                        @Form("offset") RequestBody offset,
                                        @Form("limit") RequestBody limit);

    /**
     * pl_user_id is a separate field from user_id, so the playlist owner can differ from the
     * caller.
     */
    @Route("getPlaylist")
    @FormEncoded
    e<ResultModel<PlaylistModel>> getPlaylist(@Form("user_id") RequestBody user_id,
                                              @Form("token") RequestBody token,
                                              @Form("type") RequestBody type,
                                              @Form("pl_user_id") RequestBody pl_user_id,
                                              @Form("q") RequestBody q,
                                              @Form("offset") RequestBody offset,
                                              @Form("limit") RequestBody limit);

    /**
     * Returns TrackModel rows, the same model that getTracks and getTracksOfPlaylist use.
     */
    @Route("getRadios")
    @FormEncoded
    e<ResultModel<TrackModel>> getRadios(@Form("user_id") RequestBody user_id,
                                         @Form("token") RequestBody token,
                                         @Form("type") RequestBody type,
                                         @Form("is_feature") RequestBody is_feature,
                                         @Form("genre_id") RequestBody genre_id,
                                         @Form("region_id") RequestBody region_id,
                                         @Form("country_id") RequestBody country_id,
                                         @Form("q") RequestBody q,
                                         @Form("offset") RequestBody offset,
                                         @Form("limit") RequestBody limit);

    @Route("getRegionCat")
    @FormEncoded
    e<ResultModel<RegionCatModel>> getRegionCat(@Form("user_id") RequestBody user_id,
                                                @Form("token") RequestBody token,
                                                @Form("type") RequestBody type,
                                                @Form("parent_id") RequestBody parent_id);

    @Route("getTopKeyword")
    @FormEncoded
    e<ResultModel<KeywordModel>> getTopKeyword(@Form("user_id") RequestBody user_id,
                                               @Form("token") RequestBody token);

    /**
     * search_term and q are separate form fields, and both are sent.
     */
    @Route("getTracks")
    @FormEncoded
    e<ResultModel<TrackModel>> getTracks(@Form("user_id") RequestBody user_id,
                                         @Form("token") RequestBody token,
                                         @Form("type") RequestBody type,
                                         @Form("search_term") RequestBody search_term,
                                         @Form("artist_id") RequestBody artist_id,
                                         @Form("album_id") RequestBody album_id,
                                         @Form("genre_id") RequestBody genre_id,
                                         @Form("lan_id") RequestBody lan_id,
                                         @Form("q") RequestBody q,
                                         @Form("offset") RequestBody offset,
                                         @Form("limit") RequestBody limit);

    /**
     * Playlist tracks come back as TrackModel and are paged like getTracks.
     */
    @Route("getTracksOfPlaylist")
    @FormEncoded
    e<ResultModel<TrackModel>> getTracksOfPlaylist(@Form("user_id") RequestBody user_id,
                                                   @Form("token") RequestBody token,
                                                   @Form("playlist_id") RequestBody playlist_id,
                                                   @Form("type") RequestBody type,
                                                   @Form("q") RequestBody q,
                                                   @Form("offset") RequestBody offset,
                                                   @Form("limit") RequestBody limit);

    /**
     * This is a paged user list, unlike getUserInfo below, which takes a single target_id.
     */
    @Route("getUser")
    @FormEncoded
    e<ResultModel<UserModel>> getUser(@Form("user_id") RequestBody user_id,
                                      @Form("token") RequestBody token,
                                      @Form("q") RequestBody q,
                                      @Form("offset") RequestBody offset,
                                      @Form("limit") RequestBody limit);

    @Route("getUserInfo")
    @FormEncoded
    e<ResultModel<UserModel>> getUserInfo(@Form("user_id") RequestBody user_id,
                                          @Form("token") RequestBody token,
                                          @Form("target_id") RequestBody target_id);


    /**
     * The form key is private. The parameter is named is_private because private is a Java
     * keyword.
     */
    @Route("addPlaylist")
    @FormEncoded
    e<ResultModel<PlaylistModel>> addPlaylist(@Form("user_id") RequestBody user_id,
                                              @Form("token") RequestBody token,
                                              @Form("name") RequestBody name,
                                              @Form("type") RequestBody type,
                                              @Form("private") RequestBody is_private);


    /**
     * Sends the same private key as addPlaylist, and the result is a BaseResponse rather than the
     * playlist.
     */
    @Route("updatePlaylist")
    @FormEncoded
    e<ResultModel<BaseResponse>> updatePlaylist(@Form("user_id") RequestBody user_id,
                                                @Form("token") RequestBody token,
                                                @Form("name") RequestBody name,
                                                @Form("private") RequestBody is_private,
                                                @Form("playlist_id") RequestBody playlist_id);


    @Route("deletePlaylist")
    @FormEncoded
    e<ResultModel<BaseResponse>> deletePlaylist(@Form("user_id") RequestBody user_id,
                                                @Form("token") RequestBody token,
                                                @Form("playlist_id") RequestBody playlist_id);


    /**
     * Sends only track_id besides user_id and token.
     */
    @Route("updatePlayCount")
    @FormEncoded
    e<ResultModel<BaseResponse>> updatePlayCount(@Form("user_id") RequestBody user_id,
                                                 @Form("token") RequestBody token,
                                                 @Form("track_id") RequestBody track_id);


    /**
     * resolveInfoTrack and resolveInfoPlaylist share the resolveInfo route and the same fields.
     * Only the parsed model differs.
     */
    @Route("resolveInfo")
    @FormEncoded
    e<ResultModel<TrackModel>> resolveInfoTrack(@Form("user_id") RequestBody user_id,
                                                @Form("token") RequestBody token,
                                                @Form("target_id") RequestBody target_id,
                                                @Form("type") RequestBody type);

    @Route("resolveInfo")
    @FormEncoded
    e<ResultModel<PlaylistModel>> resolveInfoPlaylist(@Form("user_id") RequestBody user_id,
                                                      @Form("token") RequestBody token,
                                                      @Form("target_id") RequestBody target_id,
                                                      @Form("type") RequestBody type);


    @Route("updateFav")
    @FormEncoded
    e<ResultModel<BaseResponse>> updateFav(@Form("user_id") RequestBody user_id,
                                           @Form("token") RequestBody token,
                                           @Form("type") RequestBody type,
                                           @Form("track_id") RequestBody track_id,
                                           @Form("is_fav") RequestBody is_fav);


    /**
     * Sends tb_follow together with type and target_id.
     */
    @Route("updateFollow")
    @FormEncoded
    e<ResultModel<BaseResponse>> updateFollow(@Form("user_id") RequestBody user_id,
                                              @Form("token") RequestBody token,
                                              @Form("type") RequestBody type,
                                              @Form("target_id") RequestBody target_id,
                                              @Form("tb_follow") RequestBody tb_follow);

    /**
     * old_password is sent in the same form as the new password, username, email and avatar.
     */
    @Route("updateProfile")
    @FormEncoded
    e<ResultModel<BaseResponse>> updateProfile(@Form("user_id") RequestBody user_id,
                                               @Form("token") RequestBody token,
                                               @Form("username") RequestBody username,
                                               @Form("email") RequestBody email,
                                               @Form("password") RequestBody password,
                                               @Form("old_password") RequestBody old_password,
                                               @Form("avatar") RequestBody avatar);

    /**
     * Sends password and avatar along with user_id and token.
     */
    @Route("deleteAccount")
    @FormEncoded
    e<ResultModel<BaseResponse>> deleteAccount(@Form("user_id") RequestBody user_id,
                                               @Form("token") RequestBody token,
                                               @Form("password") RequestBody password,
                                               @Form("avatar") RequestBody avatar);

    /**
     * Sends is_added together with playlist_id and track_id.
     */
    @Route("updateTrackPlaylist")
    @FormEncoded
    e<ResultModel<BaseResponse>> updateTrackPlaylist(@Form("user_id") RequestBody user_id,
                                                     @Form("token") RequestBody token,
                                                     @Form("playlist_id") RequestBody playlist_id,
                                                     @Form("track_id") RequestBody track_id,
                                                     @Form("is_added") RequestBody is_added);



    // == Authenticate ==
    @Route("signIn")
    @FormEncoded
    e<ResultModel<UserModel>> signIn(@Form("email") RequestBody email,
                                     @Form("password") RequestBody pwd,
                                     @Form("is_social") RequestBody is_social,
                                     @Form("sign") RequestBody sign);


    /**
     * signIn and signUp take no user_id or token. Both send is_social and sign, and the pwd
     * parameter goes out under the key password.
     */
    @Route("signUp")
    @FormEncoded
    e<ResultModel<UserModel>> signUp(@Form("email") RequestBody email,
                                     @Form("password") RequestBody pwd,
                                     @Form("username") RequestBody username,
                                     @Form("is_social") RequestBody is_social,
                                     @Form("avatar") RequestBody avatar,
                                     @Form("sign") RequestBody sign);

    /**
     * The emailPwd parameter is sent under the form key email.
     */
    @Route("resetPassword")
    @FormEncoded
    e<ResultModel<BaseResponse>> resetPassword(@Form("email") RequestBody emailPwd);
}
