package unnamed;

/**
 * Row of the caches table (entity RMCacheModel): one cache group (cacheId, type), the message that
 * came with its data, and when the group was last saved.
 */
public class CacheEntry {
  /** Row id; 0 lets SQLite assign one on insert. */
  public long id;

  /** Column `cache_id`. */
  public long cacheId;

  /** Column `name`: the message of the cached result. */
  public String message;

  public String type;

  /** Column `time_stamp`, in ms; 0 marks the group as expired. */
  public long timeStamp;

  public CacheEntry(long id, String message, String type) {
    this.id = id;
    this.message = message;
    this.type = type;
  }

  /**
   * True when the group was saved longer than maxLifetime ms ago.
   */
  public boolean isExpired(long maxLifetime) {
    return System.currentTimeMillis() - timeStamp > maxLifetime;
  }
}
