package unnamed;

/**
 * Row of the caches_join table (entity RMCacheJoinModel): item valueId of type belongs to cache
 * group cacheId.
 */
public class CacheLink {
  /** Row id; 0 lets SQLite assign one on insert. */
  public long id;

  /** Column `cache_id`. */
  public long cacheId;

  /** Column `value_id`. */
  public long valueId;

  public String type;

  public CacheLink(long cacheId, long valueId, String type) {
    this.cacheId = cacheId;
    this.valueId = valueId;
    this.type = type;
  }
}
