/*
 * Stores category rows with one INSERT OR REPLACE statement built by Room's insertion adapter;
 * insert wraps each write in a transaction that is committed only when the insert returns without
 * throwing.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of CategoryDao.
 */
public final class CategoryDaoImpl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryRecord> __insertionAdapterOfCategoryRecord;

  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryRecord = new EntityInsertionAdapter<CategoryRecord>(__db) {
      @Override
      public String createQuery() {
        // Rows carry their own ids. OR REPLACE lets the same item be stored again when it is
        // cached in another group, refreshing its columns.
        return "INSERT OR REPLACE INTO `category` (`id`,`name`,`img`,`type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryRecord value) {
        // Binding follows the column list: id, name, img, then typeCat into the `type` column;
        // each null text field is stored as SQL NULL.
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
        if (value.typeCat == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.typeCat);
        }
      }
    };
  }

  @Override
  public void insert(final CategoryRecord categoryRecord) {
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if insert returns; if it throws, endTransaction
      // in finally rolls the write back.
      __insertionAdapterOfCategoryRecord.insert(categoryRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
