/*
 * Gson container for a featured response. Tracks, radios, artists and albums each arrive wrapped
 * in a ResultModel under the keys "tracks", "radios", "artists" and "albums", and categories
 * arrive as a bare list under "cats". Any group whose key is missing from the JSON stays null, so
 * callers must check each getter's result. Getters return the stored objects themselves rather
 * than copies.
 */
package com.weldania.model;

import java.util.ArrayList;

import unnamed.ResultModel;
import com.google.gson.annotations.SerializedName;

public class FeaturedModel {

    @SerializedName("tracks")
    private ResultModel<TrackModel> resultTracks;

    /**
     * Radios use TrackModel as their item type, the same as tracks.
     */
    @SerializedName("radios")
    private ResultModel<TrackModel> resultRadios;

    @SerializedName("artists")
    private ResultModel<ArtistModel> resultArtist;

    @SerializedName("albums")
    private ResultModel<AlbumModel> resultAlbum;

    /**
     * Unlike the other groups this is a plain list with no ResultModel wrapper.
     */
    @SerializedName("cats")
    private ArrayList<CategoryModel> listCatModels;

    public ArrayList<CategoryModel> getListCatModels() {
        return listCatModels;
    }

    public ResultModel<AlbumModel> getResultAlbum() {
        return resultAlbum;
    }

    public ResultModel<ArtistModel> getResultArtist() {
        return resultArtist;
    }

    public ResultModel<TrackModel> getResultRadios() {
        return resultRadios;
    }

    public ResultModel<TrackModel> getResultTracks() {
        return resultTracks;
    }

    public void setListCatModels(ArrayList<CategoryModel> listCatModels) {
        this.listCatModels = listCatModels;
    }

    public void setResultAlbum(ResultModel<AlbumModel> resultAlbum) {
        this.resultAlbum = resultAlbum;
    }

    public void setResultArtist(ResultModel<ArtistModel> resultArtist) {
        this.resultArtist = resultArtist;
    }

    public void setResultRadios(ResultModel<TrackModel> resultRadios) {
        this.resultRadios = resultRadios;
    }

    public void setResultTracks(ResultModel<TrackModel> resultTracks) {
        this.resultTracks = resultTracks;
    }
}
