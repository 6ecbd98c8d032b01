/*
 * Category entry whose "type" comes from JSON and whose resource image id is local only.
 * getArtWork rewrites the stored image name into a full URL under the given base, using the
 * live-radio genres folder when the type is "radio" in any case. createRMModelToImport copies the
 * type into the CategoryRecord.
 */
package com.weldania.model;

import android.text.TextUtils;

import unnamed.BaseResponse;
import unnamed.CategoryRecord;
import com.google.gson.annotations.SerializedName;

public class CategoryModel extends BaseResponse {

	@SerializedName("type")
	private String typeCat;
	/**
	 * transient, so Gson neither reads nor writes it.
	 */
	private transient int resImgId;

	public CategoryModel(long categoryId, String name, String image) {
		super(categoryId, name, image);
	}

    @Override
    public String getArtWork(String mainUrl) {
        try {
            // This rewrites this.image in place, so the result starts with "http" and a later call
            // returns it unchanged. Empty values and values already starting with "http" pass
            // through. Example: Optional("x.png") becomes x.png, and with base "B/" and a
            // non-radio type the result is "B/uploads/x.png". The base must end with its own
            // separator because it is joined directly.
            if(!TextUtils.isEmpty(this.image) && !this.image.startsWith("http")) {
                if(this.image.contains("Optional(")) {
                    this.image = this.image.replace("Optional(\"", "");
                    this.image = this.image.replace("\")", "");
                }

                //for radio category
                if(isTypeRadio()){
                    this.image = mainUrl + "liveradio/uploads/genres/" + this.image;
                } else {
                    this.image = mainUrl + "uploads/" + this.image;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return this.image;
    }

    public int getResImgId() {
        return resImgId;
    }

    public boolean isHeader(){
        // Ids of -1 or lower mark header rows. 0 and above count as ordinary categories.
        if(this.id <= -1){
            return true;
        }
        return false;
    }

    public boolean isTypeRadio() {
        return !TextUtils.isEmpty(this.typeCat) && this.typeCat.equalsIgnoreCase("radio");
    }

    public void setResImgId(int resImgId) {
        this.resImgId = resImgId;
    }

    public void setTypeCat(String typeCat) {
        this.typeCat = typeCat;
    }

    @Override
    public CategoryRecord createRMModelToImport() {
        CategoryRecord categoryRecord = new CategoryRecord(id,name, image);
        categoryRecord.typeCat = this.typeCat;
        return categoryRecord;
    }
}
