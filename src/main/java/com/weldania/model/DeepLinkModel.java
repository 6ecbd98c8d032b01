/*
 * Carries a deep-link type string and target id between Android components as a Parcelable.
 * writeToParcel writes the id and then the type, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Changing one order without the other would put the
 * type's bytes into the id.
 */
package com.weldania.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLinkModel implements Parcelable {

    private long targetId;
    private String type;

    public DeepLinkModel(String type, long targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DeepLinkModel{" +
                "targetId=" + targetId +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(targetId);
        dest.writeString(type);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DeepLinkModel> CREATOR = new Parcelable.Creator<DeepLinkModel>() {
        @Override
        public DeepLinkModel createFromParcel(Parcel in) {
            return new DeepLinkModel(in);
        }

        @Override
        public DeepLinkModel[] newArray(int size) {
            return new DeepLinkModel[size];
        }
    };

    protected DeepLinkModel(Parcel in) {
        targetId = in.readLong();
        type = in.readString();
    }
}
