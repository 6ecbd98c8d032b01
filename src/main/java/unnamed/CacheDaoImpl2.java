/*
 * Room DAO for a caches table. It inserts entries, updates the timestamp of rows matching a cache
 * id and type, and reads back at most one matching row. The constructor builds an insertion
 * adapter and a shared UPDATE statement tied to the given database, and every call reuses them.
 * The query method builds a fresh pooled statement on each call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the caches table. Each write runs between beginTransaction() and endTransaction(), and
 * setTransactionSuccessful() runs only when the statement succeeds.
 */
public final class CacheDaoImpl2 implements CacheDao {
  private final RoomDatabase __db;

  /**
   * Its INSERT passes the id through nullif(?, 0), so an entry with id 0 is stored as NULL and
   * SQLite assigns a new row id. OR ABORT makes a constraint clash fail the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCacheEntry;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimeStamp;

  public CacheDaoImpl2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheEntry = new EntityInsertionAdapter<CacheEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `caches`(`id`,`cache_id`,`name`,`type`,`time_stamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          CacheEntry value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.cacheId);
        // Null text fields are bound as SQL NULL. The entry's message field fills the name column.
        if (value.message == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.message);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        stmt.bindLong(5, value.timeStamp);
      }
    };
    this.__preparedStmtOfUpdateTimeStamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE caches SET time_stamp = ? WHERE cache_id = ? and type= ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(CacheEntry cacheEntry) {
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the new row.
      long _result = __insertionAdapterOfCacheEntry.insertAndReturnId(cacheEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the insert throws. When it throws, setTransactionSuccessful() is skipped.
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimeStamp(long cacheId, String type, long timeStamp) {
    // The shared statement is acquired before the transaction and released in finally after the
    // transaction ends. This returns it for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeStamp.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, timeStamp);
      _stmt.bindLong(2, cacheId);
      if (type == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, type);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimeStamp.release(_stmt);
    }
  }

  @Override
  public List<CacheEntry> getCachesByIdAndType(long id, String type) {
    // The limit 1 clause means the returned list holds zero or one entry.
    final String _sql = "SELECT * from caches WHERE cache_id=? and type= ? limit 1";
    // The pooled query is sized for exactly two arguments, cache id and type, bound by 1-based
    // index below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once, before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCacheId = _cursor.getColumnIndexOrThrow("cache_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("time_stamp");
      // The list is presized to the cursor's row count.
      final List<CacheEntry> _result = new ArrayList<CacheEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheEntry _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        // The constructor takes id, name and type. cacheId and timeStamp are assigned on the
        // object afterwards from their own columns.
        _item = new CacheEntry(_tmpId,_tmpName,_tmpType);
        final long _tmpCacheId;
        _tmpCacheId = _cursor.getLong(_cursorIndexOfCacheId);
        _item.cacheId = _tmpCacheId;
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.timeStamp = _tmpTimeStamp;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the statement is released, even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
