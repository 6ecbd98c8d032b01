package unnamed;

import com.weldania.model.ArtistModel;

/**
 * Row of the artist table (entity RMArtistModel). The follow counts are set after construction.
 */
public class ArtistRecord implements ModelWrapper {
  public long id;

  public String name;

  public String img;

  public int followers;

  public int following;

  public ArtistRecord(long id, String name, String img) {
    this.id = id;
    this.name = name;
    this.img = img;
  }

  @Override
  public BaseResponse getModel() {
    ArtistModel model = new ArtistModel(id, name, img);
    model.setFollowers(followers);
    model.setFollowing(following);
    return model;
  }
}
