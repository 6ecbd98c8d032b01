/*
 * Holds user profile data mapped from JSON by Gson names, keeps a follower count that can be
 * adjusted locally, and converts the profile into a UserRecord.
 */
package com.weldania.model;

import unnamed.BaseResponse;
import com.google.gson.annotations.SerializedName;
import unnamed.UserRecord;

public class UserModel extends BaseResponse {
	@SerializedName("is_social")
	private int isSocial;
	@SerializedName("token")
	private String token;
	@SerializedName("email")
	private String email;
	@SerializedName("followers")
	private int followers;
	@SerializedName("following")
	private int following;
	@SerializedName("is_rated")
	private int isRated;

	public UserModel(long id, String name, String imageUrl) {
		super(id, name, imageUrl);
	}

	public void changeFollowers(int actionFollow) {
		// Action 1 adds a follower. Action 0 removes one but clamps at zero, so 0 becomes -1 and
		// is then reset to 0. Any other value changes nothing.
		if (actionFollow == 1)
			followers++;
		else if (actionFollow == 0) {
			if (--followers < 0)
				followers = 0;
		}
	}

	public String getEmail() {
		return email;
	}

	public int getFollowers() {
		return followers;
	}

	public int getFollowing() {
		return following;
	}

	public int getIsRated() {
		return isRated;
	}

	public int getIsSocial() {
		return isSocial;
	}

	public String getToken() {
		return token;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	@Override
	public UserRecord createRMModelToImport() {
		// Only id, name, image, email and both counts go into the record; token, isSocial and
		// isRated are not passed on.
		UserRecord userRecord = new UserRecord(id, name, image, email, followers, following);
		return userRecord;
	}
}
