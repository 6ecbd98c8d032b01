/*
 * Writes radio rows through one RoomDatabase. insert binds a RadioRecord into the INSERT OR
 * REPLACE statement, and setFavorite changes only the is_fav column of the row with the given id.
 * Each write runs in its own transaction, marked successful only after the statement has run, so
 * an exception ends the transaction without committing.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of RadioDao.
 */
public final class RadioDaoImpl implements RadioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RadioRecord> __insertionAdapterOfRadioRecord;

  /**
   * The UPDATE statement is shared across calls: setFavorite acquires it and always releases it,
   * so the compiled statement is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetFavorite;

  public RadioDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRadioRecord = new EntityInsertionAdapter<RadioRecord>(__db) {
      @Override
      public String createQuery() {
        // Rows carry their own ids. OR REPLACE lets the same item be stored again when it is
        // cached in another group, refreshing its columns.
        return "INSERT OR REPLACE INTO `radio` (`id`,`name`,`img`,`file`,`artist_name`,`source`,`is_fav`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioRecord value) {
        // Parameter indexes follow the column list in createQuery, with id at 1 and is_fav at 7; a
        // null string field binds SQL NULL instead.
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
        if (value.file == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.file);
        }
        if (value.artistName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.artistName);
        }
        if (value.sourceRadio == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sourceRadio);
        }
        // isFav is a long field and is bound unchanged; setFavorite writes the same column from an
        // int.
        stmt.bindLong(7, value.isFav);
      }
    };
    this.__preparedStmtOfSetFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE radio SET is_fav = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RadioRecord radioRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRadioRecord.insert(radioRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setFavorite(final long id, final int isFav) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavorite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The first placeholder is is_fav and the second is id, matching the SET-then-WHERE order of
      // the query.
      _stmt.bindLong(_argIndex, isFav);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // An id with no matching row updates nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs after the transaction ends, including on failure, so the statement is
      // always handed back for the next call.
      __preparedStmtOfSetFavorite.release(_stmt);
    }
  }
}
