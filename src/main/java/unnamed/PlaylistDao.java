package unnamed;

/**
 * DAO of the playlist table.
 */
public interface PlaylistDao {
  void insert(PlaylistRecord playlistRecord);

  void deleteById(long id);

  void updatePlaylistInfo(long id, String name, int isPrivate);

  void addToTrackCount(long id, int delta);
}
