package unnamed;

/**
 * DAO of the music table.
 */
public interface TrackDao {
  void insert(TrackRecord trackRecord);

  void setFavorite(long id, int isFav);
}
