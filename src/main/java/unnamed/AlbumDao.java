package unnamed;

/**
 * DAO of the album table.
 */
public interface AlbumDao {
  void insert(AlbumRecord albumRecord);
}
