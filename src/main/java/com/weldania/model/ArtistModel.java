/*
 * Artist entry that adds follower and following counts, read by Gson from "followers" and
 * "following", to the base id, name and image. createRMModelToImport copies both counts into the
 * ArtistRecord it builds. getShareStr builds text ending in artist/<id>. changeFollowers changes
 * the local count by one without touching following.
 */
package com.weldania.model;

import android.text.TextUtils;

import unnamed.ArtistRecord;
import unnamed.BaseResponse;
import unnamed.ModelWrapper;
import com.google.gson.annotations.SerializedName;

public class ArtistModel extends BaseResponse {

	@SerializedName("followers")
	private int followers;
	@SerializedName("following")
	private int following;

	public ArtistModel(long id, String name, String image) {
		super(id, name, image);
	}

    /**
     * An isFollow of 1 adds one follower. An isFollow of 0 removes one, floored at zero, so 0
     * stays 0. Any other value leaves the count unchanged.
     */
    public void changeFollowers(int isFollow){
        if(isFollow == 1) {
            this.followers += 1;
        } else if(isFollow == 0) {
            this.followers -= 1;
            if(this.followers < 0) {
                this.followers = 0;
            }
        }
    }
	
	@Override
	public ModelWrapper createRMModelToImport(){
        ArtistRecord artistRecord = new ArtistRecord(id, name, image);
        artistRecord.followers = this.followers;
        artistRecord.following = this.following;
        return artistRecord;
    }
	
	public int getFollowers() {
		return followers;
	}

	public int getFollowing() {
		return following;
	}

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    @Override
    public String getShareStr() {
        // An id of zero or below defers to the parent's share text. Otherwise the text is the
        // optional name line plus the artist link.
        if(this.id > 0) {
            StringBuilder cs = new StringBuilder();

            if(!TextUtils.isEmpty(this.name)) {
                cs.append(this.name).append("\n");
            }

            cs.append("https://share.example/");
            cs.append(String.format("artist/%1$s", String.valueOf(this.id)));
            return cs.toString();
        } else {
            return super.getShareStr();
        }
    }
}
