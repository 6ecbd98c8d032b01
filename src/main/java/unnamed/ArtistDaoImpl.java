/*
 * Writes artist rows through Room's statement helpers: insert binds every column of an
 * ArtistRecord into one INSERT OR REPLACE, while updateFollowCounts changes only the two follow
 * counts of one id through a reusable prepared statement. Each write runs in its own transaction,
 * committed only when the statement returns without throwing.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of ArtistDao.
 */
public final class ArtistDaoImpl implements ArtistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArtistRecord> __insertionAdapterOfArtistRecord;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowCounts;

  public ArtistDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArtistRecord = new EntityInsertionAdapter<ArtistRecord>(__db) {
      @Override
      public String createQuery() {
        // Rows carry their own ids. OR REPLACE lets the same item be stored again when it is
        // cached in another group, refreshing its columns.
        return "INSERT OR REPLACE INTO `artist` (`id`,`name`,`img`,`followers`,`following`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArtistRecord value) {
        // Indexes start at 1 and follow the column list of the query; a null name or img is stored
        // as SQL NULL.
        stmt.bindLong(1, value.id);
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
        stmt.bindLong(4, value.followers);
        stmt.bindLong(5, value.following);
      }
    };
    this.__preparedStmtOfUpdateFollowCounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE artist SET followers = ?, following = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ArtistRecord artistRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfArtistRecord.insert(artistRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFollowCounts(final long id, final int followers, final int following) {
    // The shared statement is acquired once per call and released in finally, so it can be reused
    // afterwards even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowCounts.acquire();
    __db.beginTransaction();
    try {
      // Placeholders follow the query text: followers, then following, then the id of the WHERE
      // clause.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, followers);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, following);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      // An id with no row changes nothing and raises no error; the count of changed rows is not
      // used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollowCounts.release(_stmt);
    }
  }
}
