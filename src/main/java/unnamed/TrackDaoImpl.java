/*
 * Writes music rows through one RoomDatabase. insert binds a TrackRecord into a ten-column INSERT
 * OR REPLACE, and setFavorite changes only the is_fav column of the row with the given id. Each
 * write runs in its own transaction, marked successful only after the statement has run, so an
 * exception ends it without commit.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of TrackDao (table music).
 */
public final class TrackDaoImpl implements TrackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackRecord> __insertionAdapterOfTrackRecord;

  /**
   * The UPDATE statement is shared across calls: setFavorite acquires it and always releases it,
   * so the compiled statement is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetFavorite;

  public TrackDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackRecord = new EntityInsertionAdapter<TrackRecord>(__db) {
      @Override
      public String createQuery() {
        // Rows carry their own ids. OR REPLACE lets the same item be stored again when it is
        // cached in another group, refreshing its columns.
        return "INSERT OR REPLACE INTO `music` (`id`,`name`,`img`,`file`,`lyric`,`video_url`,`artist_name`,`artist_id`,`album_id`,`is_fav`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackRecord value) {
        // Parameter indexes follow the column list in createQuery, with id at 1 and is_fav at 10;
        // a null string field binds SQL NULL instead.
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
        if (value.lyric == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.lyric);
        }
        if (value.videoUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.videoUrl);
        }
        if (value.artistName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.artistName);
        }
        // artistId and albumId are Strings, so they are bound as text rather than as numbers.
        if (value.artistId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.artistId);
        }
        if (value.albumId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.albumId);
        }
        // isFav is a long field and is bound unchanged; setFavorite writes the same column from an
        // int.
        stmt.bindLong(10, value.isFav);
      }
    };
    this.__preparedStmtOfSetFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE music SET is_fav = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TrackRecord trackRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackRecord.insert(trackRecord);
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
      // the query; an id with no row updates nothing.
      _stmt.bindLong(_argIndex, isFav);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs after the transaction ends, including on failure, so the statement is
      // always handed back.
      __preparedStmtOfSetFavorite.release(_stmt);
    }
  }
}
