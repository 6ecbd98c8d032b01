/*
 * Album row holding an id, a name and an image; getModel turns it back into an AlbumModel with the
 * same three values.
 */
package unnamed;

import com.weldania.model.AlbumModel;

/**
 * Row of the album table (entity RMAlbumModel).
 */
public class AlbumRecord implements ModelWrapper {
  public long id;

  public String name;

  public String img;

  public AlbumRecord(long id, String name, String img) {
    this.id = id;
    this.name = name;
    this.img = img;
  }

  @Override
  public BaseResponse getModel() {
    return new AlbumModel(id, name, img);
  }
}
