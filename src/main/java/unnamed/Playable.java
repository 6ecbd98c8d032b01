package unnamed;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Something the player can play (a track, a live radio, a downloaded file or a ringtone).
 */
public abstract class Playable extends BaseResponse {

    /**
     * Length in milliseconds; the playback service sets it once the player knows it.
     */
    @SerializedName("duration")
    private long duration;

    public Playable(long id, String name, String image) {
        super(id, name, image);
    }

    public abstract String getArtist();

    public abstract int getResImgDefault();

    public abstract boolean isLiveRadio();

    public abstract boolean isOfflineModel();

    /**
     * The file path or stream URL to give to the player.
     */
    public abstract String getLinkToPlay(Context context);

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
