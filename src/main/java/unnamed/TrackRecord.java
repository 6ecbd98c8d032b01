/*
 * Holds one cached music row as public fields and rebuilds a TrackModel from them in getModel;
 * unlike RadioRecord, it sets no category type.
 */
package unnamed;

import com.weldania.model.TrackModel;

/**
 * Row of the music table (entity RMMusicModel).
 */
public class TrackRecord implements ModelWrapper {
  public long id;

  public String name;

  public String img;

  public String file;

  public String lyric;

  /** Column `video_url`. */
  public String videoUrl;

  /** Column `artist_name`. */
  public String artistName;

  /** Column `artist_id` (TEXT). */
  public String artistId;

  /** Column `album_id` (TEXT). */
  public String albumId;

  /** Column `is_fav`. */
  public long isFav;

  /**
   * artistName, artistId, albumId and isFav are not constructor parameters, so they stay null or 0
   * until assigned directly.
   */
  public TrackRecord(long id, String name, String img, String file, String lyric, String videoUrl) {
    this.id = id;
    this.name = name;
    this.img = img;
    this.file = file;
    this.lyric = lyric;
    this.videoUrl = videoUrl;
  }

  @Override
  public BaseResponse getModel() {
    TrackModel model = new TrackModel(id, name, img);
    // The file column becomes the model's track link.
    model.setLinkTrack(file);
    model.setLyric(lyric);
    model.setVideoUrl(videoUrl);
    model.setArtistName(artistName);
    model.setArtistId(artistId);
    model.setAlbumId(albumId);
    model.setIsFav(isFav);
    return model;
  }
}
