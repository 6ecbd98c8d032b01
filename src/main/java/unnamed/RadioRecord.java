package unnamed;

import com.weldania.model.TrackModel;

/**
 * Row of the radio table (entity RMRadioModel). It converts back to a TrackModel of type "radio".
 */
public class RadioRecord implements ModelWrapper {
  public long id;

  public String name;

  public String img;

  public String file;

  /** Column `artist_name`. */
  public String artistName;

  /** Column `source`. */
  public String sourceRadio;

  /** Column `is_fav`. */
  public long isFav;

  public RadioRecord(long id, String name, String img, String file, String artistName) {
    this.id = id;
    this.name = name;
    this.img = img;
    this.file = file;
    this.artistName = artistName;
  }

  @Override
  public BaseResponse getModel() {
    TrackModel model = new TrackModel(id, name, img);
    model.setTypeCat("radio");
    model.setLinkTrack(file);
    model.setArtistName(artistName);
    model.setSourceRadio(sourceRadio);
    model.setIsFav(isFav);
    return model;
  }
}
