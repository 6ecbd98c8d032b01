/*
 * Playlist entry carrying a privacy flag, track count, owner id, type and owner name from JSON,
 * plus a local resource image id. cloneModel copies all but the resource id into a new instance.
 * createRMModelToImport passes id, name, image, owner, type and privacy to the PlaylistRecord
 * constructor and then sets the username and track count. getShareStr builds text ending in
 * playlist/<id>.
 */
package com.weldania.model;

import android.text.TextUtils;

import unnamed.BaseResponse;
import unnamed.PlaylistRecord;
import com.google.gson.annotations.SerializedName;

public class PlaylistModel extends BaseResponse {

	/**
	 * Gson accepts either "private" or "is_private" when reading, and it always writes "private".
	 */
	@SerializedName(value = "private",alternate = "is_private")
	private int isPrivate;
	@SerializedName("num_track")
	private int numTrack;
	@SerializedName("user_id")
	private long userId;
	/**
	 * transient, so it is absent from JSON and cloneModel does not copy it.
	 */
	private transient int resImgId;
	@SerializedName("type")
	private String type;
	@SerializedName("username")
	private String username;
	
	public PlaylistModel(long id, String name, String image) {
		super(id, name, image);
	}
	
	public int getIsPrivate() {
		return isPrivate;
	}

	public int getNumTrack() {
		return numTrack;
	}

    public int getResImgId() {
        return resImgId;
    }

    public boolean isMyPlaylist(long userId){
        // A stored owner id of 0 or below never matches, even when the caller also passes 0.
        return this.userId > 0 && this.userId == userId;
    }

    public boolean isPrivate(){
        return this.isPrivate > 0;
    }

    public boolean isRadio() {
        return !TextUtils.isEmpty(this.type) && this.type.equalsIgnoreCase("radio");
    }

	public void setIsPrivate(int isPrivate) {
		this.isPrivate = isPrivate;
	}

    /**
     * This adds to the current count instead of replacing it, floored at zero; pass a negative
     * number to remove tracks. Example: with 5, addToNumTrack(-7) leaves 0.
     */
    public void addToNumTrack(int numTrack) {
        this.numTrack += numTrack;
        if(this.numTrack < 0){
            this.numTrack = 0;
        }
    }

	public void setResImgId(int resImgId) {
		this.resImgId = resImgId;
	}

    public void setType(String type) {
        this.type = type;
    }

	public void setUserId(long userId) {
		this.userId = userId;
	}

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public PlaylistModel cloneModel(){
        PlaylistModel playlistModel = new PlaylistModel(id, name, image);
        playlistModel.setIsPrivate(isPrivate);
        playlistModel.setUserId(userId);
        playlistModel.setType(type);
        playlistModel.setUsername(username);
        // The copy starts at 0, so adding gives it the same count. A negative source count becomes
        // 0 in the copy.
        playlistModel.addToNumTrack(numTrack);
        return playlistModel;
    }

    @Override
    public PlaylistRecord createRMModelToImport() {
        PlaylistRecord playlistRecord = new PlaylistRecord(id, name, image, userId, type, isPrivate);
        playlistRecord.username = username;
        playlistRecord.numTrack = numTrack;
        return playlistRecord;
    }

    @Override
    public String getShareStr() {
        // An id of zero or below defers to the parent's share text. Otherwise the text is the
        // optional name line plus the playlist link.
        if(this.id > 0) {
            StringBuilder cs = new StringBuilder();

            if(!TextUtils.isEmpty(this.name)) {
                cs.append(this.name).append("\n");
            }

            cs.append("https://share.example/");
            cs.append(String.format("playlist/%1$s", String.valueOf(this.id)));
            return cs.toString();
        } else {
            return super.getShareStr();
        }
    }
}
