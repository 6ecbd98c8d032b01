/*
 * Region category entry that adds a region id and a type string, both read by Gson and exposed
 * only through getters, to the base id, name and image.
 */
package com.weldania.model;

import unnamed.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RegionCatModel extends BaseResponse {

	@SerializedName("region_id")
	private long regionId;

	@SerializedName("type")
	private String type;

	public RegionCatModel(long id, String name, String image) {
		super(id, name, image);
	}

	public long getRegionId() {
		return regionId;
	}

	public String getType() {
		return type;
	}
	
}
