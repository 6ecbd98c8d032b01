/*
 * Album entry that turns itself into an AlbumRecord with its id, name and image, and builds share
 * text from its name and a link path ending in album/<id>.
 */
package com.weldania.model;

import android.text.TextUtils;

import unnamed.AlbumRecord;
import unnamed.BaseResponse;
import unnamed.ModelWrapper;

public class AlbumModel extends BaseResponse {

	public AlbumModel(long id, String name, String image) {
		super(id, name, image);
	}

	@Override
	public ModelWrapper createRMModelToImport(){
        return new AlbumRecord(id, name, image);
    }

    @Override
    public String getShareStr() {
        // For id 42 named "Blue" the result is "Blue", a newline, the share base and "album/42".
        // An empty name drops the first line. An id of zero or below falls back to the parent's
        // text.
        if(this.id > 0) {
            StringBuilder cs = new StringBuilder();

            if(!TextUtils.isEmpty(this.name)) {
                cs.append(this.name).append("\n");
            }

            cs.append("https://share.example/");
            cs.append(String.format("album/%1$s", String.valueOf(this.id)));
            return cs.toString();
        } else {
            return super.getShareStr();
        }
    }
}
