package unnamed;

/**
 * DAO of the playlist table.
 */
public interface PlaylistDao {
  void insert(PlaybackEvent playlistRecord);

  void deleteById(long id);

  void updateStatus(long id, String name, int isPrivate);

  void updateStatusById(long id, int delta);
}
