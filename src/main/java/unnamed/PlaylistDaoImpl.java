/*
 * Writes playlist rows through a Room database: one insert of a whole record and three statements
 * keyed by id. Every method opens a transaction, marks it successful only after the statement ran,
 * and ends it in finally, so an exception rolls the write back. The delete and update methods
 * borrow a shared compiled statement, bind their arguments in placeholder order, and hand the
 * statement back after the transaction ends.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of PlaylistDao.
 */
public final class PlaylistDaoImpl implements PlaylistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlaylistRecord> __insertionAdapterOfPlaylistRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylistInfo;

  private final SharedSQLiteStatement __preparedStmtOfAddToTrackCount;

  public PlaylistDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1 to 8 follow the column list of the query, so the two must change together.
    this.__insertionAdapterOfPlaylistRecord = new EntityInsertionAdapter<PlaylistRecord>(__db) {
      @Override
      public String createQuery() {
        // Rows carry their own ids. OR REPLACE lets the same item be stored again when it is
        // cached in another group, refreshing its columns.
        return "INSERT OR REPLACE INTO `playlist` (`id`,`name`,`img`,`username`,`user_id`,`type`,`is_private`,`num_track`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistRecord value) {
        // Number fields are bound directly; only the text columns can be null.
        stmt.bindLong(1, value.id);
        // A null text field is bound as SQL NULL instead of being passed to bindString.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.img == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.img);
        }
        if (value.username == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.username);
        }
        stmt.bindLong(5, value.userId);
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        stmt.bindLong(7, value.isPrivate);
        stmt.bindLong(8, value.numTrack);
      }
    };
    // A SharedSQLiteStatement compiles its query once and reuses it while no other caller holds
    // it.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlist WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlaylistInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE playlist SET name = ?, is_private = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddToTrackCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The sum is computed in SQL, so the current count never has to be read first. For
        // example, num_track 5 with delta -1 becomes 4.
        final String _query = "UPDATE playlist SET num_track = num_track + ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PlaylistRecord playlistRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylistRecord.insert(playlistRecord);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // An id with no row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement is returned even when the delete fails.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Renames the playlist and sets its private flag.
   */
  @Override
  public void updatePlaylistInfo(final long id, final String name, final int isPrivate) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlaylistInfo.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      // The indexes follow the placeholders in the query: name, then is_private, then id.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, isPrivate);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlaylistInfo.release(_stmt);
    }
  }

  /**
   * Adds delta (+1 for an added track, -1 for a removed one) to the track count.
   */
  @Override
  public void addToTrackCount(final long id, final int delta) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddToTrackCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A negative delta lowers the count, and an id with no matching row changes nothing.
      _stmt.bindLong(_argIndex, delta);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddToTrackCount.release(_stmt);
    }
  }
}
