/*
 * Stores links in the caches_join table that tie a cache id and a type string to value ids, and
 * turns those links back into records by joining them with the radio, artist, playlist, music,
 * album, category and user tables. Writes go through one insertion adapter and two shared delete
 * statements, all built in the constructor on the same RoomDatabase, and each write runs inside a
 * transaction that is ended in finally. Reads bind the cache id and type into a pooled
 * RoomSQLiteQuery, map each cursor row into a record, then close the cursor and release the query
 * in finally. A link written by insert is read back only by the getter whose joined table holds
 * its value id.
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

@SuppressWarnings("unchecked")
public final class CacheJoinDao implements CacheItemDao {
  /**
   * The database every statement and query here runs on; the three statement holders below are
   * bound to it, so all writes and reads share its connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert once and binds each link's four fields in column order: id, cache_id,
   * value_id, type.
   */
  private final EntityInsertionAdapter<CacheLink> __insertionAdapterOfCacheLink;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCacheAndValue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCacheAndType;

  public CacheJoinDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheLink = new EntityInsertionAdapter<CacheLink>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new link with no id set lets SQLite assign
        // one when id is an integer primary key; any other id is written as given. OR ABORT makes
        // a conflicting row fail the statement and throw rather than replace or skip.
        return "INSERT OR ABORT INTO `caches_join`(`id`,`cache_id`,`value_id`,`type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheLink entity) {
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.cacheId);
        stmt.bindLong(3, entity.valueId);
        // A null type is bound as SQL NULL, not as the text "null".
        if (entity.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.type);
        }
      }
    };
    // Each delete statement is shared, so a caller must acquire it, bind every placeholder, run it
    // and release it, in that order, as the delete methods below do.
    this.__preparedStmtOfDeleteByCacheAndValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders bind by position: 1 is cache_id, 2 is value_id, 3 is type.
        final String _query = "DELETE from caches_join where cache_id= ? and value_id= ? and type= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCacheAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from caches_join where cache_id= ? and type= ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(CacheLink cacheLink) {
    // If insert throws, for example on an abort conflict, setTransactionSuccessful is skipped and
    // endTransaction rolls the insert back before the exception leaves this method.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheLink.insert(cacheLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByCacheAndValue(long cacheId, long valueId, String type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCacheAndValue.acquire();
    __db.beginTransaction();
    try {
      // The indexes must follow the placeholder order in the query; binding valueId at 1 and
      // cacheId at 2 would match other rows without any error.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, cacheId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, valueId);
      _argIndex = 3;
      // SQL treats NULL = NULL as unknown, so a null type matches no row: deleteByCacheAndValue(5,
      // 9, null) deletes nothing and returns 0.
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // Counts every row removed, so two identical links for the same cache, value and type give
      // 2, and no match gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally and after the transaction ends, so the shared statement goes back to
      // its holder even when binding or execution throws.
      __preparedStmtOfDeleteByCacheAndValue.release(_stmt);
    }
  }

  @Override
  public void deleteByCacheAndType(long cacheId, String type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCacheAndType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, cacheId);
      _argIndex = 2;
      // The same NULL rule applies: a null type deletes no links.
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // The affected row count is dropped, so a caller cannot tell whether any link for this cache
      // and type existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCacheAndType.release(_stmt);
    }
  }

  /**
   * Reads radio records linked to a cache under a type, using the same bind, query and map steps
   * that every getter below repeats with its own table and columns.
   */
  @Override
  public List<RadioRecord> getRadios(long cache_id, String type) {
    // The returned id is cj.value_id, which the join makes equal to r.id; there is no ORDER BY, so
    // rows come in whatever order SQLite yields.
    final String _sql = "SELECT cj.value_id as id, r.name, r.img,r.artist_name,r.file,r.is_fav,r.source FROM caches_join cj, radio r WHERE cj.value_id=r.id and cj.cache_id=? and type= ?";
    // The 2 is the number of placeholders in the query; the pooled query goes back to the pool
    // only through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if these names and the select list stop matching.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      // Sized to the row count; when no link matches, the result is an empty list, not null.
      final List<RadioRecord> _result = new ArrayList<RadioRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RadioRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        // The constructor takes file before artistName, the reverse of the select order; isFav and
        // sourceRadio are set on the object afterwards.
        _item = new RadioRecord(_tmpId,_tmpName,_tmpImg,_tmpFile,_tmpArtistName);
        final long _tmpIsFav;
        _tmpIsFav = _cursor.getLong(_cursorIndexOfIsFav);
        _item.isFav = _tmpIsFav;
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.sourceRadio = _tmpSource;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ArtistRecord> getArtists(long cache_id, String type) {
    final String _sql = "SELECT cj.value_id as id, a.name, a.img,a.following,a.followers FROM caches_join cj, artist a WHERE cj.value_id=a.id and cj.cache_id=? and type= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");
      final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");
      final List<ArtistRecord> _result = new ArrayList<ArtistRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArtistRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        // The constructor takes only id, name and img, so following and followers are assigned
        // after it.
        _item = new ArtistRecord(_tmpId,_tmpName,_tmpImg);
        final int _tmpFollowing;
        _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
        _item.following = _tmpFollowing;
        final int _tmpFollowers;
        _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
        _item.followers = _tmpFollowers;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlaylistRecord> getPlaylists(long cache_id, String type) {
    // Here the filter names cj.type because p.type is also selected; the "type" column read in the
    // loop therefore holds the playlist's own type, not the link type passed in.
    final String _sql = "SELECT cj.value_id as id, p.name, p.img,p.username,p.user_id, p.type,p.is_private,p.num_track  FROM caches_join cj, playlist p WHERE cj.value_id=p.id and cj.cache_id=? and cj.type= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIsPrivate = _cursor.getColumnIndexOrThrow("is_private");
      final int _cursorIndexOfNumTrack = _cursor.getColumnIndexOrThrow("num_track");
      final List<PlaylistRecord> _result = new ArrayList<PlaylistRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaylistRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate);
        // userId, the playlist type and isPrivate go through the constructor; username and
        // numTrack are assigned after it.
        _item = new PlaylistRecord(_tmpId,_tmpName,_tmpImg,_tmpUserId,_tmpType,_tmpIsPrivate);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.username = _tmpUsername;
        final int _tmpNumTrack;
        _tmpNumTrack = _cursor.getInt(_cursorIndexOfNumTrack);
        _item.numTrack = _tmpNumTrack;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackRecord> getMusic(long cache_id, String type) {
    // artist_id and album_id are read with getString, so they reach the record as text whatever
    // their stored type.
    final String _sql = "SELECT cj.value_id as id, m.name, m.img,m.artist_name,m.file, m.is_fav,m.artist_id,m.album_id,m.lyric,m.video_url FROM caches_join cj, music m WHERE cj.value_id=m.id and cj.cache_id=? and type= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("is_fav");
      final int _cursorIndexOfArtistId = _cursor.getColumnIndexOrThrow("artist_id");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final int _cursorIndexOfLyric = _cursor.getColumnIndexOrThrow("lyric");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final List<TrackRecord> _result = new ArrayList<TrackRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        final String _tmpLyric;
        _tmpLyric = _cursor.getString(_cursorIndexOfLyric);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        // The constructor takes file, lyric and video URL; artist name, favourite flag, artist id
        // and album id are assigned after it.
        _item = new TrackRecord(_tmpId,_tmpName,_tmpImg,_tmpFile,_tmpLyric,_tmpVideoUrl);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        _item.artistName = _tmpArtistName;
        final long _tmpIsFav;
        _tmpIsFav = _cursor.getLong(_cursorIndexOfIsFav);
        _item.isFav = _tmpIsFav;
        final String _tmpArtistId;
        _tmpArtistId = _cursor.getString(_cursorIndexOfArtistId);
        _item.artistId = _tmpArtistId;
        final String _tmpAlbumId;
        _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        _item.albumId = _tmpAlbumId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AlbumRecord> getAlbums(long cache_id, String type) {
    final String _sql = "SELECT cj.value_id as id, a.name, a.img FROM caches_join cj, album a WHERE cj.value_id=a.id and cj.cache_id=? and type= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final List<AlbumRecord> _result = new ArrayList<AlbumRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlbumRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        _item = new AlbumRecord(_tmpId,_tmpName,_tmpImg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CategoryRecord> getCategories(long cache_id, String type) {
    // c.type comes back as the "type" column and is copied into typeCat, so typeCat holds the
    // category's type, while the filter uses cj.type.
    final String _sql = "SELECT cj.value_id as id,c.name, c.img,c.type FROM caches_join cj, category c WHERE cj.value_id=c.id and cj.cache_id=? and cj.type= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<CategoryRecord> _result = new ArrayList<CategoryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        _item = new CategoryRecord(_tmpId,_tmpName,_tmpImg);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.typeCat = _tmpType;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserRecord> getUsers(long cache_id, String type) {
    final String _sql = "SELECT cj.value_id as id,u.name,u.email,u.img,u.followers,u.following FROM caches_join cj, user u WHERE cj.value_id=u.id and cj.cache_id=? and cj.type= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");
      final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");
      final List<UserRecord> _result = new ArrayList<UserRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        final int _tmpFollowers;
        _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
        final int _tmpFollowing;
        _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
        // The constructor order is id, name, img, email, followers, following, which differs from
        // the select order where email comes before img.
        _item = new UserRecord(_tmpId,_tmpName,_tmpImg,_tmpEmail,_tmpFollowers,_tmpFollowing);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
