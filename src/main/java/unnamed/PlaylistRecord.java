/*
 * Holds one cached playlist row as public fields and rebuilds a PlaylistModel from them in
 * getModel, returned as a BaseResponse.
 */
package unnamed;

import com.weldania.model.PlaylistModel;

/**
 * Row of the playlist table (entity RMPlaylistModel).
 */
public class PlaylistRecord implements ModelWrapper {
  public long id;

  public String name;

  public String img;

  public String username;

  /** Column `user_id`. */
  public long userId;

  public String type;

  /** Column `is_private`. */
  public int isPrivate;

  /** Column `num_track`. */
  public int numTrack;

  /**
   * username and numTrack are not constructor parameters, so they stay null and 0 unless assigned
   * directly before getModel.
   */
  public PlaylistRecord(long id, String name, String img, long userId, String type, int isPrivate) {
    this.id = id;
    this.name = name;
    this.img = img;
    this.userId = userId;
    this.type = type;
    this.isPrivate = isPrivate;
  }

  @Override
  public BaseResponse getModel() {
    PlaylistModel model = new PlaylistModel(id, name, img);
    model.setUserId(userId);
    model.setType(type);
    model.setIsPrivate(isPrivate);
    model.setUsername(username);
    // The stored count goes through addToNumTrack rather than a setter; with the default 0 the
    // call still happens.
    model.addToNumTrack(numTrack);
    return model;
  }
}
