package unnamed;

import java.util.List;

/**
 * DAO of the caches_join table: the items of each cache group, read back joined with their tables.
 */
public interface CacheItemDao {
  void insert(CacheLink cacheLink);

  int deleteByCacheAndValue(long cacheId, long valueId, String type);

  void deleteByCacheAndType(long cacheId, String type);

  List<RadioRecord> getRadios(long cache_id, String type);

  List<ArtistRecord> getArtists(long cache_id, String type);

  List<PlaylistRecord> getPlaylists(long cache_id, String type);

  List<TrackRecord> getMusic(long cache_id, String type);

  List<AlbumRecord> getAlbums(long cache_id, String type);

  List<CategoryRecord> getCategories(long cache_id, String type);

  List<UserRecord> getUsers(long cache_id, String type);
}
