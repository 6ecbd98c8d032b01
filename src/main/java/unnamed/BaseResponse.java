package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every model the server sends: an id, a name and an image (a file name on the server or
 * an absolute URL). An upload answer carries the uploaded image's name/URL in image.
 */
public class BaseResponse implements Cloneable {

    @SerializedName("id")
    protected long id;

    @SerializedName("name")
    protected String name;

    @SerializedName(value = "img", alternate = "image")
    protected String image;

    public BaseResponse(long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * An absolute (or empty) image is returned as it is; a file name is resolved against the
     * host's uploads folder.
     */
    public String getArtWork(String hostUrl) {
        if (!TextUtils.isEmpty(image) && !image.startsWith("http") && !image.startsWith("/")) {
            return hostUrl + "uploads/" + image;
        }
        return image;
    }

    /**
     * The text shared for an item that has no page of its own: its name.
     */
    public String getShareStr() {
        return name;
    }

    /**
     * The database record of this model, or null for models that are not stored.
     */
    public ModelWrapper createRMModelToImport() {
        return null;
    }

    /**
     * A copy of this model with the same class and values.
     */
    public BaseResponse cloneModel() {
        try {
            return (BaseResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Two models of the same class are equal when their ids are.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return id == ((BaseResponse) obj).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name='" + name + "'}";
    }
}
