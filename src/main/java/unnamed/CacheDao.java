package unnamed;

import java.util.List;

/**
 * DAO of the caches table: one row per cache group (cache_id, type) with its message and time stamp.
 */
public interface CacheDao {
  long insert(CacheEntry cacheEntry);

  void updateTimeStamp(long cacheId, String type, long timeStamp);

  List<CacheEntry> getCachesByIdAndType(long id, String type);
}
