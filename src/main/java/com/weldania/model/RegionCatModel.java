package com.weldania.model;

import unnamed.BaseResponse;
import unnamed.a00;

public class RegionCatModel extends BaseResponse {

	@a00("region_id")
	private long regionId;

	@a00("type")
	private String type;

	public RegionCatModel(long categoryId, String name, String image) {
		// regionId stays 0 and type stays null here, and this class has no setters for them.
		super(categoryId, name, image);
	}

	public long getRegionId() {
		return regionId;
	}

	public String getType() {
		return type;
	}
	
}
