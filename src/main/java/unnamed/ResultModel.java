/*
 * Holds a server response parsed by Gson: a status code, a message and a list of items, plus a
 * transient tag that Gson neither reads nor writes. The status checks map codes to states, and
 * getFirstItem and hasData guard against a null or empty list. The message is read from the JSON
 * key "msg" or, failing that, "message".
 */
package unnamed;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResultModel<T> {

    private transient int tag;

    @SerializedName("status")
    private int status;

    @SerializedName(alternate = "message", value = "msg")
    private String message;

    @SerializedName("datas")
    private ArrayList<T> data;

    /**
     * Returns null both when the list is missing and when it is empty, so a null result does not
     * tell these apart.
     */
    public T getFirstItem() {
        if (data != null && data.size() > 0) {
            return data.get(0);
        } else {
            return null;
        }
    }

    public ResultModel(int status) {
        this.status = status;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }


    public boolean isCreated() {
        return status == 201;
    }

    public boolean hasData() {
        return data != null && data.size() > 0;
    }

    /**
     * 201 counts as created but not as success; only 200 and 204 pass here.
     */
    public boolean isSuccess() {
        //204 http no content
        return status == 200 || status == 204;
    }

    public boolean isOk() {
        return status == 200;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public ResultModel(ArrayList<T> data, int status, String message) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    /**
     * A null item still makes a one-element list, so hasData returns true and getFirstItem returns
     * null.
     */
    public ResultModel(T data, int status, String message) {
        this.status = status;
        this.message = message;
        this.data = new ArrayList<T>();
        this.data.add(data);
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Leaves data null, so getData returns null until setData is called.
     */
    public ResultModel(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public ResultModel() {
    }

    @Override
    public String toString() {
        // Prints status and message only; data and tag are left out.
        return "ResultModel{" +
                "status=" + status +
                ", msg='" + message + '\'' +
                '}';
    }

    /**
     * Client-side states of MusicApi.downloadFile, outside the server's status codes: progress
     * items carry the percent in tag, the completed item carries the file in data.
     */
    public static final int STATUS_PROGRESS = 1001;
    public static final int STATUS_COMPLETED = 1002;

    public int getCode() {
        return status;
    }

    public boolean isProgressUpdate() {
        return status == STATUS_PROGRESS;
    }

    public boolean isCompleted() {
        return status == STATUS_COMPLETED;
    }
}
