package unnamed;

/**
 * DAO of the artist table.
 */
public interface ArtistDao {
  void insert(ArtistRecord artistRecord);

  void updateFollowCounts(long id, int followers, int following);
}
