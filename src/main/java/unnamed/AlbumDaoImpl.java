package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of AlbumDao.
 */
public final class AlbumDaoImpl implements AlbumDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AlbumRecord> __insertionAdapterOfAlbumRecord;

  public AlbumDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbumRecord = new EntityInsertionAdapter<AlbumRecord>(__db) {
      @Override
      public String createQuery() {
        // Rows carry their own ids. OR REPLACE lets the same item be stored again when it is
        // cached in another group, refreshing its columns.
        return "INSERT OR REPLACE INTO `album` (`id`,`name`,`img`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumRecord value) {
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
      }
    };
  }

  @Override
  public void insert(final AlbumRecord albumRecord) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbumRecord.insert(albumRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
