/*
 * Describes one filtered track list: display title, subtitle and image, a search term, a filter
 * type, ids for artist, album, genre, language, country, region and playlist, and int flags. It
 * travels between screens as a Parcelable. writeToParcel and the Parcel constructor list the
 * fields in an order that differs from the declarations, so both must be edited together. hashCode
 * reduces a subset of the fields to a string key.
 */
package com.weldania.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FilterTrackModel implements Parcelable {

    private String title;
    private String subTitle;
    private String img;
    private int resImg;
    private String searchTerm;

    private String type;
    private long artistId;
    private long albumId;
    private long genreId;
    private long lanId;
    private long countryId;
    private long regionId;
    private int isFeature;
    private long playlistId;
    private String shareContent;
    private int isMyPlaylist;
    /**
     * Kept as an int so it parcels with writeInt. setIsRadio stores 1 or 0, and isRadio() tests
     * for a value above zero.
     */
    private int isRadio;

    /**
     * Only the type is set here. Every id and flag starts at 0 and every other string at null
     * until a setter runs.
     */
    public FilterTrackModel(String typeFilter){
        this.type = typeFilter;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public long getCountryId() {
        return countryId;
    }

    public long getGenreId() {
        return genreId;
    }

    public String getImg() {
        return img;
    }

    public int getIsFeature() {
        return isFeature;
    }

    public int getIsMyPlaylist() {
        return isMyPlaylist;
    }

    public long getLanId() {
        return lanId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public long getRegionId() {
        return regionId;
    }

    public int getResImg() {
        return resImg;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode(){
        try {
            StringBuilder cs = new StringBuilder();
            if(!TextUtils.isEmpty(type)) {
                cs.append(type);
            }

            if(!TextUtils.isEmpty(title)) {
                cs.append(title);
            }

            if(this.artistId > 0){
                cs.append("ar").append(this.artistId);
            }

            if(this.albumId > 0){
                cs.append("al").append(this.albumId);
            }

            if(this.genreId > 0) {
                cs.append("ge").append(this.genreId);
            }

            if(this.playlistId > 0){
                cs.append("pl").append(this.playlistId);
            }

            // Unlike a presence check, this appends the flag's actual value.
            if(this.isMyPlaylist > 0){
                cs.append("my_pl").append(this.isMyPlaylist);
            }
            // When nothing was appended, or an exception was caught, the method returns 0.
            if(cs.length() > 0) {
                return cs.toString().hashCode();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isRadio() {
        return isRadio > 0;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setGenreId(long genreId) {
        this.genreId = genreId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsFeature(int isFeature) {
        this.isFeature = isFeature;
    }

    public void setIsMyPlaylist(int isMyPlaylist) {
        this.isMyPlaylist = isMyPlaylist;
    }

    public void setIsRadio(boolean isRadio) {
        this.isRadio = isRadio ? 1 : 0;
    }

    public void setLanId(long lanId) {
        this.lanId = lanId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public void setResImg(int resImg) {
        this.resImg = resImg;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // albumId is printed under the label "valueId" and isRadio under "isLiveRadio", so logs
        // use those names.
        return "FilterTrackModel{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", img='" + img + '\'' +
                ", resImg=" + resImg +
                ", searchTerm='" + searchTerm + '\'' +
                ", type='" + type + '\'' +
                ", artistId=" + artistId +
                ", valueId=" + albumId +
                ", genreId=" + genreId +
                ", lanId=" + lanId +
                ", countryId=" + countryId +
                ", regionId=" + regionId +
                ", isFeature=" + isFeature +
                ", playlistId=" + playlistId +
                ", shareContent='" + shareContent + '\'' +
                ", isMyPlaylist=" + isMyPlaylist +
                ", isLiveRadio=" + isRadio +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, subTitle, searchTerm, img, type, then the longs, with resImg
        // placed between lanId and countryId. The Parcel constructor must read each field in this
        // exact slot with the matching type.
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(searchTerm);
        dest.writeString(img);
        dest.writeString(type);
        dest.writeLong(artistId);
        dest.writeLong(albumId);
        dest.writeLong(genreId);
        dest.writeLong(lanId);
        dest.writeInt(resImg);
        dest.writeLong(countryId);
        dest.writeLong(regionId);
        dest.writeInt(isFeature);
        dest.writeLong(playlistId);
        dest.writeString(shareContent);
        dest.writeInt(isMyPlaylist);
        // The raw int is written, so the 0 or 1 value survives the round trip.
        dest.writeInt(isRadio);
    }

    /**
     * Android uses this static CREATOR to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FilterTrackModel> CREATOR = new Parcelable.Creator<FilterTrackModel>() {
        @Override
        public FilterTrackModel createFromParcel(Parcel in) {
            return new FilterTrackModel(in);
        }

        @Override
        public FilterTrackModel[] newArray(int size) {
            return new FilterTrackModel[size];
        }
    };

    /**
     * Reads mirror writeToParcel one for one. Any added field must be appended at the same
     * position on both sides.
     */
    protected FilterTrackModel(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        searchTerm = in.readString();
        img = in.readString();
        type = in.readString();
        artistId = in.readLong();
        albumId = in.readLong();
        genreId = in.readLong();
        lanId = in.readLong();
        resImg = in.readInt();
        countryId = in.readLong();
        regionId = in.readLong();
        isFeature = in.readInt();
        playlistId = in.readLong();
        shareContent = in.readString();
        isMyPlaylist = in.readInt();
        isRadio = in.readInt();
    }
}
