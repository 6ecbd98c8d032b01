/*
 * Implements the Room database declared by AppDatabase. It supplies the SQLite schema for nine
 * tables, a check that tables in an opened file match that schema, change tracking over the same
 * tables, a wipe of all rows, and lazily built DAO objects. Room calls createOpenHelper() and
 * createInvalidationTracker() while building the database. The open helper then calls
 * createAllTables() to build a fresh file, validateMigration() to compare existing tables with the
 * expected shapes, and onOpen() once the database is open. The nine table names are repeated in
 * createAllTables(), dropAllTables(), validateMigration(), createInvalidationTracker() and
 * clearAllTables(), so adding or renaming a table means editing each of them.
 */
package com.weldania.db;

import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.ArtistDaoImpl;
import unnamed.CacheDao;
import unnamed.TrackDaoImpl;
import unnamed.TrackDao;
import unnamed.CacheDaoImpl2;
import unnamed.CacheJoinDao;
import unnamed.AlbumDaoImpl;
import unnamed.CategoryDao;
import unnamed.CategoryDaoImpl;
import unnamed.CacheItemDao;
import unnamed.PlaylistDao;
import unnamed.PlaylistDaoImpl;
import unnamed.RadioDao;
import unnamed.RadioDaoImpl;
import unnamed.AlbumDao;
import unnamed.ArtistDao;
import unnamed.UserDao;
import unnamed.UserDaoImpl;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete AppDatabase whose nine DAO fields start null and are each filled on the first call to
 * the matching accessor. The schema and lifecycle code plugs into the Room base classes through
 * the methods it overrides.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked null check in userDao() see a fully built instance that another
     * thread published; the same holds for every DAO field below.
     */
    private volatile UserDao userDaoInstance;

    private volatile CategoryDao categoryDaoInstance;

    private volatile PlaylistDao playlistDaoInstance;

    private volatile RadioDao radioDaoInstance;

    private volatile TrackDao trackDaoInstance;

    private volatile AlbumDao albumDaoInstance;

    private volatile ArtistDao artistDaoInstance;

    private volatile CacheDao cacheDaoInstance;

    /**
     * Holds the CacheJoinDao that cacheItemDao() creates; the field is typed CacheItemDao, the
     * return type of that accessor.
     */
    private volatile CacheItemDao cacheJoinDaoInstance;

    // Builds the open helper that creates, drops and validates the schema.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // The first hash string passed after this callback is the same value createAllTables() writes into
        // room_master_table. Change the two together.
        final RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Creates all tables.
            @Override
            public void createAllTables(SupportSQLiteDatabase actionContext) {
                // Tables whose rows carry their own ids use a plain INTEGER NOT NULL primary key,
                // so callers must supply id. IF NOT EXISTS makes re-running createAllTables() on an existing
                // file leave present tables, and their old layout, untouched.
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `username` TEXT, `user_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `is_private` INTEGER NOT NULL, `num_track` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Like playlist, radio needs a caller-supplied id, and is_fav is its only NOT NULL
                // column besides id, so every inserted row must carry a value for it.
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `radio` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `file` TEXT, `artist_name` TEXT, `source` TEXT, `is_fav` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // artist_id and album_id are TEXT here, while the id columns of artist and album
                // are INTEGER; validateMigration() expects the same TEXT types.
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `music` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `file` TEXT, `lyric` TEXT, `video_url` TEXT, `artist_name` TEXT, `artist_id` TEXT, `album_id` TEXT, `is_fav` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `album` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, PRIMARY KEY(`id`))");
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `artist` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // caches and caches_join use AUTOINCREMENT, so SQLite assigns id to a row inserted
                // without one and does not hand out a number from a deleted row again.
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `caches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL)");
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `caches_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `value_id` INTEGER NOT NULL, `type` TEXT NOT NULL)");
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `email` TEXT, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Room's bookkeeping table; it holds the schema hash that Room compares with the
                // expected hash when the file is opened.
                actionContext.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 keeps a single row, so INSERT OR REPLACE overwrites any earlier
                // hash instead of adding a second row.
                actionContext.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2d1c4a9e8a095873d085447d2aa2b054\")");
            }

            // Drops all tables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase actionContext) {
                // No table declares a foreign key, so drop order does not matter. Every table
                // created in createAllTables() must be dropped here too, or a later one would keep its old
                // layout because of IF NOT EXISTS.
                actionContext.execSQL("DROP TABLE IF EXISTS `playlist`");
                actionContext.execSQL("DROP TABLE IF EXISTS `radio`");
                actionContext.execSQL("DROP TABLE IF EXISTS `music`");
                actionContext.execSQL("DROP TABLE IF EXISTS `album`");
                actionContext.execSQL("DROP TABLE IF EXISTS `artist`");
                actionContext.execSQL("DROP TABLE IF EXISTS `caches`");
                actionContext.execSQL("DROP TABLE IF EXISTS `caches_join`");
                actionContext.execSQL("DROP TABLE IF EXISTS `category`");
                // room_master_table is not dropped here; the next createAllTables() call replaces
                // its single row.
                actionContext.execSQL("DROP TABLE IF EXISTS `user`");
            }

            // Notifies the registered callbacks that the database was created.
            @Override
            protected void onCreate(SupportSQLiteDatabase actionContext) {
                // mCallbacks may be null, and then no callback runs. The size is read once before the loop,
                // so a callback added while the loop runs is not called.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(actionContext);
                    }
                }
            }

            // Keeps the opened database and notifies the registered callbacks.
            @Override
            public void onOpen(SupportSQLiteDatabase actionContext) {
                // mDatabase is assigned before internalInitInvalidationTracker runs and before the callbacks, so both already find the
                // opened database there.
                AppDatabase_Impl.this.mDatabase = actionContext;
                // The invalidation tracker is set up before the callbacks run, so change tracking
                // is already in place when their onOpen code starts.
                AppDatabase_Impl.this.internalInitInvalidationTracker(actionContext);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(actionContext);
                    }
                }
            }

            // Checks every table against its expected schema.
            @Override
            protected void validateMigration(SupportSQLiteDatabase actionContext) {
                // Each block builds the expected shape of one table and compares it with what is
                // obtained for the same table name from actionContext. Any difference throws
                // IllegalStateException and stops the database from opening. The entries mirror
                // the CREATE statements in createAllTables(): NOT NULL columns carry true, nullable ones false,
                // and only id carries 1. The initial capacity equals the column count, here 8 for
                // playlist.
                final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(8);
                // The last argument is the column's place in the primary key: 1 for the
                // single-column key id and 0 for columns outside the key.
                _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsPlaylist.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsPlaylist.put("username", new TableInfo.Column("username", "TEXT", false, 0));
                _columnsPlaylist.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
                _columnsPlaylist.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                _columnsPlaylist.put("is_private", new TableInfo.Column("is_private", "INTEGER", true, 0));
                _columnsPlaylist.put("num_track", new TableInfo.Column("num_track", "INTEGER", true, 0));
                // These empty sets state that playlist is expected to have no foreign keys and no
                // indices; every later table uses the same empty pair.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
                // Reads the table's actual columns, foreign keys and indices from the open
                // database.
                final TableInfo _existingPlaylist = TableInfo.read(actionContext, "playlist");
                // A single column whose type, NOT NULL flag or key position differs from the
                // entries above is enough to fail this comparison.
                if (!_infoPlaylist.equals(_existingPlaylist)) {
                    // The message names the table and its entity class and prints both shapes, so
                    // a mismatch can be traced column by column.
                    throw new IllegalStateException("Migration didn't properly handle playlist(com.weldania.db.entity.RMPlaylistModel).\n"
                            + " Expected:\n" + _infoPlaylist + "\n"
                            + " Found:\n" + _existingPlaylist);
                }
                // radio has 7 columns, with is_fav the only NOT NULL one besides id, matching its
                // CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsRadio = new HashMap<String, TableInfo.Column>(7);
                _columnsRadio.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsRadio.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsRadio.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsRadio.put("file", new TableInfo.Column("file", "TEXT", false, 0));
                _columnsRadio.put("artist_name", new TableInfo.Column("artist_name", "TEXT", false, 0));
                _columnsRadio.put("source", new TableInfo.Column("source", "TEXT", false, 0));
                _columnsRadio.put("is_fav", new TableInfo.Column("is_fav", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRadio = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRadio = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRadio = new TableInfo("radio", _columnsRadio, _foreignKeysRadio, _indicesRadio);
                final TableInfo _existingRadio = TableInfo.read(actionContext, "radio");
                if (!_infoRadio.equals(_existingRadio)) {
                    throw new IllegalStateException("Migration didn't properly handle radio(com.weldania.db.entity.RMRadioModel).\n"
                            + " Expected:\n" + _infoRadio + "\n"
                            + " Found:\n" + _existingRadio);
                }
                // music has 10 columns. artist_id and album_id are expected as TEXT, so changing
                // their type in createAllTables() without changing it here too would make this
                // check throw.
                final HashMap<String, TableInfo.Column> _columnsMusic = new HashMap<String, TableInfo.Column>(10);
                _columnsMusic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMusic.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsMusic.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsMusic.put("file", new TableInfo.Column("file", "TEXT", false, 0));
                _columnsMusic.put("lyric", new TableInfo.Column("lyric", "TEXT", false, 0));
                _columnsMusic.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
                _columnsMusic.put("artist_name", new TableInfo.Column("artist_name", "TEXT", false, 0));
                _columnsMusic.put("artist_id", new TableInfo.Column("artist_id", "TEXT", false, 0));
                _columnsMusic.put("album_id", new TableInfo.Column("album_id", "TEXT", false, 0));
                _columnsMusic.put("is_fav", new TableInfo.Column("is_fav", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMusic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMusic = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMusic = new TableInfo("music", _columnsMusic, _foreignKeysMusic, _indicesMusic);
                final TableInfo _existingMusic = TableInfo.read(actionContext, "music");
                if (!_infoMusic.equals(_existingMusic)) {
                    throw new IllegalStateException("Migration didn't properly handle music(com.weldania.db.entity.RMMusicModel).\n"
                            + " Expected:\n" + _infoMusic + "\n"
                            + " Found:\n" + _existingMusic);
                }
                // album has 3 columns, and only id is NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsAlbum = new HashMap<String, TableInfo.Column>(3);
                _columnsAlbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAlbum.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsAlbum.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAlbum = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAlbum = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAlbum = new TableInfo("album", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum);
                final TableInfo _existingAlbum = TableInfo.read(actionContext, "album");
                if (!_infoAlbum.equals(_existingAlbum)) {
                    throw new IllegalStateException("Migration didn't properly handle album(com.weldania.db.entity.RMAlbumModel).\n"
                            + " Expected:\n" + _infoAlbum + "\n"
                            + " Found:\n" + _existingAlbum);
                }
                // artist has 5 columns; followers and following are NOT NULL integers, as they are
                // in user.
                final HashMap<String, TableInfo.Column> _columnsArtist = new HashMap<String, TableInfo.Column>(5);
                _columnsArtist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsArtist.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsArtist.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsArtist.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0));
                _columnsArtist.put("following", new TableInfo.Column("following", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysArtist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesArtist = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoArtist = new TableInfo("artist", _columnsArtist, _foreignKeysArtist, _indicesArtist);
                final TableInfo _existingArtist = TableInfo.read(actionContext, "artist");
                if (!_infoArtist.equals(_existingArtist)) {
                    throw new IllegalStateException("Migration didn't properly handle artist(com.weldania.db.entity.RMArtistModel).\n"
                            + " Expected:\n" + _infoArtist + "\n"
                            + " Found:\n" + _existingArtist);
                }
                // The _Cache variables check the table named caches. AUTOINCREMENT has no entry
                // here, so id is described like every other INTEGER key.
                final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(5);
                _columnsCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCache.put("cache_id", new TableInfo.Column("cache_id", "INTEGER", true, 0));
                _columnsCache.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsCache.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                _columnsCache.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCache = new TableInfo("caches", _columnsCache, _foreignKeysCache, _indicesCache);
                final TableInfo _existingCache = TableInfo.read(actionContext, "caches");
                if (!_infoCache.equals(_existingCache)) {
                    throw new IllegalStateException("Migration didn't properly handle caches(com.weldania.db.entity.RMCacheModel).\n"
                            + " Expected:\n" + _infoCache + "\n"
                            + " Found:\n" + _existingCache);
                }
                // caches_join has 4 columns, all NOT NULL: integer cache_id and value_id, and a
                // text type.
                final HashMap<String, TableInfo.Column> _columnsCacheJoin = new HashMap<String, TableInfo.Column>(4);
                _columnsCacheJoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCacheJoin.put("cache_id", new TableInfo.Column("cache_id", "INTEGER", true, 0));
                _columnsCacheJoin.put("value_id", new TableInfo.Column("value_id", "INTEGER", true, 0));
                _columnsCacheJoin.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCacheJoin = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCacheJoin = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCacheJoin = new TableInfo("caches_join", _columnsCacheJoin, _foreignKeysCacheJoin, _indicesCacheJoin);
                final TableInfo _existingCacheJoin = TableInfo.read(actionContext, "caches_join");
                if (!_infoCacheJoin.equals(_existingCacheJoin)) {
                    throw new IllegalStateException("Migration didn't properly handle caches_join(com.weldania.db.entity.RMCacheJoinModel).\n"
                            + " Expected:\n" + _infoCacheJoin + "\n"
                            + " Found:\n" + _existingCacheJoin);
                }
                // category has 4 columns; its type is expected nullable, unlike the NOT NULL type
                // columns of playlist, caches and caches_join.
                final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
                _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsCategory.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsCategory.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
                final TableInfo _existingCategory = TableInfo.read(actionContext, "category");
                if (!_infoCategory.equals(_existingCategory)) {
                    throw new IllegalStateException("Migration didn't properly handle category(com.weldania.db.entity.RMCategoryModel).\n"
                            + " Expected:\n" + _infoCategory + "\n"
                            + " Found:\n" + _existingCategory);
                }
                // user has 6 columns; email is nullable TEXT, while followers and following are
                // NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
                _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsUser.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                _columnsUser.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0));
                _columnsUser.put("following", new TableInfo.Column("following", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(actionContext, "user");
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle user(com.weldania.db.entity.RMUserModel).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
            }
        }, "2d1c4a9e8a095873d085447d2aa2b054", "228bec16513824627ad90c2284d4cb93");
        // The callback above is attached to this builder, so the helper returned from
        // configuration.sqliteOpenHelperFactory is built from a config that carries the create, drop, open and check
        // steps.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // A null name from configuration makes the platform helper open an in-memory database
        // instead of a file.
        _sqliteConfigBuilder.name(configuration.name);
        // Attaching the RoomOpenHelper as the SQLite callback routes the platform's create,
        // upgrade and open events into the delegate methods above.
        _sqliteConfigBuilder.callback(callback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory supplied in configuration picks the helper implementation that receives this
        // config.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Tracks changes on all tables of this database.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These nine names must match the tables created in createAllTables(). A table left out here is not
        // tracked for changes.
        return new InvalidationTracker(this, "playlist", "radio", "music", "album", "artist", "caches", "caches_join", "category", "user");
    }

    // Empties every table in one transaction, then checkpoints and compacts the file.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries,
        // because the deletes, checkpoint and VACUUM below can block.
        super.assertNotMainThread();
        // Getting the writable database may open the file first, which runs the open helper
        // callbacks built in createOpenHelper().
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through RoomDatabase rather than _db, so Room's own begin and
            // end steps run around the deletes. All nine deletes then commit together or not at
            // all.
            super.beginTransaction();
            // DELETE without WHERE empties each table, and with no foreign keys the order is free.
            // The AUTOINCREMENT counters of caches and caches_join are kept, so new ids there
            // continue past the old ones.
            _db.execSQL("DELETE FROM `playlist`");
            _db.execSQL("DELETE FROM `radio`");
            _db.execSQL("DELETE FROM `music`");
            _db.execSQL("DELETE FROM `album`");
            _db.execSQL("DELETE FROM `artist`");
            _db.execSQL("DELETE FROM `caches`");
            _db.execSQL("DELETE FROM `caches_join`");
            _db.execSQL("DELETE FROM `category`");
            _db.execSQL("DELETE FROM `user`");
            // Without this mark, endTransaction() rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // This sits in finally so the transaction is closed even when a delete throws. That
            // path leaves the rows in place but still runs the checkpoint and VACUUM below.
            super.endTransaction();
            // If the file uses write-ahead logging, a FULL checkpoint copies the logged pages into
            // the main file. The returned cursor is closed at once because its row is not read.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it runs only when no outer transaction on
            // this connection is still open. An outer transaction stays open, for example, when
            // clearAllTables() was called from inside another transaction.
            if (!_db.inTransaction()) {
                // Rebuilds the file so pages freed by the deletes are released.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * This is double-checked locking. The first read skips the lock once the DAO exists, and the
     * second check under the lock stops two threads that both saw null from building two
     * instances.
     */
    @Override
    public UserDao userDao() {
        if (userDaoInstance != null) {
            return userDaoInstance;
        } else {
            // Locks on this database object, the same monitor every DAO accessor here uses, so
            // first calls to different accessors wait on one another.
            synchronized (this) {
                if (userDaoInstance == null) {
                    userDaoInstance = new UserDaoImpl(this);
                }
                // Returns inside the lock, after the instance has either been found or created.
                return userDaoInstance;
            }
        }
    }

    /**
     * Uses the same lazy pattern as userDao(), yielding one CategoryDaoImpl per database object.
     */
    @Override
    public CategoryDao categoryDao() {
        if (categoryDaoInstance != null) {
            return categoryDaoInstance;
        } else {
            synchronized (this) {
                if (categoryDaoInstance == null) {
                    categoryDaoInstance = new CategoryDaoImpl(this);
                }
                return categoryDaoInstance;
            }
        }
    }

    /**
     * Uses the same lazy pattern, yielding one PlaylistDaoImpl per database object.
     */
    @Override
    public PlaylistDao playlistDao() {
        if (playlistDaoInstance != null) {
            return playlistDaoInstance;
        } else {
            synchronized (this) {
                if (playlistDaoInstance == null) {
                    playlistDaoInstance = new PlaylistDaoImpl(this);
                }
                return playlistDaoInstance;
            }
        }
    }

    /**
     * Uses the same lazy pattern, yielding one RadioDaoImpl per database object.
     */
    @Override
    public RadioDao radioDao() {
        if (radioDaoInstance != null) {
            return radioDaoInstance;
        } else {
            synchronized (this) {
                if (radioDaoInstance == null) {
                    radioDaoInstance = new RadioDaoImpl(this);
                }
                return radioDaoInstance;
            }
        }
    }

    /**
     * trackDao() builds a TrackDaoImpl once and then returns the stored instance.
     */
    @Override
    public TrackDao trackDao() {
        if (trackDaoInstance != null) {
            return trackDaoInstance;
        } else {
            synchronized (this) {
                if (trackDaoInstance == null) {
                    trackDaoInstance = new TrackDaoImpl(this);
                }
                return trackDaoInstance;
            }
        }
    }

    /**
     * albumDao() builds an AlbumDaoImpl once and then returns the stored instance.
     */
    @Override
    public AlbumDao albumDao() {
        if (albumDaoInstance != null) {
            return albumDaoInstance;
        } else {
            synchronized (this) {
                if (albumDaoInstance == null) {
                    albumDaoInstance = new AlbumDaoImpl(this);
                }
                return albumDaoInstance;
            }
        }
    }

    /**
     * artistDao() builds an ArtistDaoImpl once and then returns the stored instance.
     */
    @Override
    public ArtistDao artistDao() {
        if (artistDaoInstance != null) {
            return artistDaoInstance;
        } else {
            synchronized (this) {
                if (artistDaoInstance == null) {
                    artistDaoInstance = new ArtistDaoImpl(this);
                }
                return artistDaoInstance;
            }
        }
    }

    /**
     * cacheDao() yields a CacheDaoImpl2, created on the first call and reused afterwards.
     */
    @Override
    public CacheDao cacheDao() {
        if (cacheDaoInstance != null) {
            return cacheDaoInstance;
        } else {
            synchronized (this) {
                if (cacheDaoInstance == null) {
                    cacheDaoInstance = new CacheDaoImpl2(this);
                }
                return cacheDaoInstance;
            }
        }
    }

    /**
     * cacheItemDao() builds a CacheJoinDao on the first call, stores it in cacheJoinDaoInstance
     * and returns that instance from then on.
     */
    @Override
    public CacheItemDao cacheItemDao() {
        if (cacheJoinDaoInstance != null) {
            return cacheJoinDaoInstance;
        } else {
            synchronized (this) {
                if (cacheJoinDaoInstance == null) {
                    cacheJoinDaoInstance = new CacheJoinDao(this);
                }
                return cacheJoinDaoInstance;
            }
        }
    }
}
