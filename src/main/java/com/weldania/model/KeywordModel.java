/*
 * Search keyword entry adding country, region and language ids and a search term, read by Gson
 * from snake_case keys, to the base fields. The constructor fixes the id at 0 with no image.
 * equals decides when two keywords count as the same.
 */
package com.weldania.model;

import android.text.TextUtils;

import unnamed.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class KeywordModel extends BaseResponse {

    @SerializedName("country_id")
    private long countryId;
    @SerializedName("region_id")
    private long regionId;
    @SerializedName("lan_id")
    private long languageId;
    @SerializedName("search_term")
    private String searchTerm;

    public KeywordModel(String name) {
        super(0, name, null);
    }

    public long getCountryId() {
        return countryId;
    }

    public long getLanguageId() {
        return languageId;
    }

    public long getRegionId() {
        return regionId;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof KeywordModel) {
            KeywordModel other = (KeywordModel) obj;
            if(this.id == 0){
                if(this.name != null  && !TextUtils.isEmpty(other.getName()) && this.name.equalsIgnoreCase(other.getName())){
                    return true;
                }

                if(this.regionId > 0 && this.regionId == other.getRegionId()){
                    if(this.countryId > 0 && other.getCountryId() != countryId){
                      return false;
                    }
                    if(this.languageId > 0 && other.getLanguageId() != languageId){
                        return false;
                    }
                    return true;
                }
            }

            if(this.id > 0 && this.id == other.getId()) {
                return true;
            }

            return false;
        }

        // Objects that are not a KeywordModel fall back to the parent's equality.
        return super.equals(obj);
    }
}
