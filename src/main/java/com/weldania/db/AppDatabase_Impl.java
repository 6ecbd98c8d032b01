package com.weldania.db;

import androidx.room.RoomDatabase;
import androidx.room.g;
import androidx.room.k;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.ArtistDaoImpl;
import unnamed.CacheDao;
import unnamed.CacheDaoImpl;
import unnamed.CacheDao2;
import unnamed.CacheDaoImpl2;
import unnamed.CacheJoinDao;
import unnamed.CacheJoinDaoImpl;
import unnamed.CategoryDao;
import unnamed.CategoryDaoImpl;
import unnamed.PlaybackTracker;
import unnamed.PlaylistDao;
import unnamed.PlaylistDaoImpl;
import unnamed.RadioDao;
import unnamed.RadioDaoImpl;
import unnamed.AlbumDao;
import unnamed.ArtistDao;
import unnamed.UserDao;
import unnamed.UserDaoImpl;
import unnamed.c6;
import unnamed.e6;
import unnamed.f6;

/**
 * Creates, checks and drops the nine tables, and hands out one lazily built DAO per accessor. Each
 * DAO field is volatile because the accessors first read it outside any lock, and that read must
 * see a fully constructed instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile UserDao userDaoInstance;

    private volatile CategoryDao categoryDaoInstance;

    private volatile PlaylistDao playlistDaoInstance;

    private volatile RadioDao radioDaoInstance;

    private volatile CacheDao2 musicDaoInstance;

    private volatile AlbumDao albumDaoInstance;

    private volatile ArtistDao artistDaoInstance;

    private volatile CacheDao cacheDaoInstance;

    private volatile PlaybackTracker cacheJoinDaoInstance;

    // Builds the open helper that creates, drops and validates the schema.
    @Override
    protected f6 g(androidx.room.a configuration) {
        // The first hash string passed after this callback is the same value a() writes into
        // room_master_table. Change the two together.
        final k callback = new k(configuration, new k.a(1) {
            // Creates all tables.
            @Override
            public void a(e6 actionContext) {
                // Tables whose rows carry their own ids use a plain INTEGER NOT NULL primary key,
                // so callers must supply id. IF NOT EXISTS makes re-running a() on an existing
                // file leave present tables, and their old layout, untouched.
                actionContext.k("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `username` TEXT, `user_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `is_private` INTEGER NOT NULL, `num_track` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                actionContext.k("CREATE TABLE IF NOT EXISTS `radio` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `file` TEXT, `artist_name` TEXT, `source` TEXT, `is_fav` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                actionContext.k("CREATE TABLE IF NOT EXISTS `music` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `file` TEXT, `lyric` TEXT, `video_url` TEXT, `artist_name` TEXT, `artist_id` TEXT, `album_id` TEXT, `is_fav` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                actionContext.k("CREATE TABLE IF NOT EXISTS `album` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, PRIMARY KEY(`id`))");
                actionContext.k("CREATE TABLE IF NOT EXISTS `artist` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Only caches and caches_join let SQLite assign ids through AUTOINCREMENT, which
                // never reuses the id of a deleted row. cache_id has no uniqueness constraint, so
                // several rows may share one.
                actionContext.k("CREATE TABLE IF NOT EXISTS `caches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL)");
                // Nothing here stops duplicate cache_id and value_id pairs, since only the
                // generated id is unique.
                actionContext.k("CREATE TABLE IF NOT EXISTS `caches_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_id` INTEGER NOT NULL, `value_id` INTEGER NOT NULL, `type` TEXT NOT NULL)");
                actionContext.k("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
                actionContext.k("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `email` TEXT, `followers` INTEGER NOT NULL, `following` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so repeating
                // creation overwrites the hash instead of adding a second row.
                actionContext.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                actionContext.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2d1c4a9e8a095873d085447d2aa2b054\")");
            }

            // Drops all tables.
            @Override
            public void b(e6 actionContext) {
                // No table declares a foreign key, so drop order does not matter. Every table
                // created in a() must be dropped here too, or a later a() would keep its old
                // layout because of IF NOT EXISTS.
                actionContext.k("DROP TABLE IF EXISTS `playlist`");
                actionContext.k("DROP TABLE IF EXISTS `radio`");
                actionContext.k("DROP TABLE IF EXISTS `music`");
                actionContext.k("DROP TABLE IF EXISTS `album`");
                actionContext.k("DROP TABLE IF EXISTS `artist`");
                actionContext.k("DROP TABLE IF EXISTS `caches`");
                actionContext.k("DROP TABLE IF EXISTS `caches_join`");
                actionContext.k("DROP TABLE IF EXISTS `category`");
                actionContext.k("DROP TABLE IF EXISTS `user`");
            }

            // Notifies the registered callbacks that the database was created.
            @Override
            protected void c(e6 actionContext) {
                // g may be null, and then no callback runs. The size is read once before the loop,
                // so a callback added while the loop runs is not called.
                if (AppDatabase_Impl.this.g != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.g.size(); i < size; i++) {
                        ((RoomDatabase.b) AppDatabase_Impl.this.g.get(i)).a(actionContext);
                    }
                }
            }

            // Keeps the opened database and notifies the registered callbacks.
            @Override
            public void d(e6 actionContext) {
                // a is assigned before n runs and before the callbacks, so both already find the
                // opened database there.
                AppDatabase_Impl.this.a = actionContext;
                AppDatabase_Impl.this.n(actionContext);
                if (AppDatabase_Impl.this.g != null) {
                    for (int i = 0, size = AppDatabase_Impl.this.g.size(); i < size; i++) {
                        ((RoomDatabase.b) AppDatabase_Impl.this.g.get(i)).b(actionContext);
                    }
                }
            }

            // Checks every table against its expected schema.
            @Override
            protected void h(e6 actionContext) {
                // Each block builds the expected shape of one table and compares it with what is
                // obtained for the same table name from actionContext. Any difference throws
                // IllegalStateException and stops the database from opening. The entries mirror
                // the CREATE statements in a(): NOT NULL columns carry true, nullable ones false,
                // and only id carries 1. The initial capacity equals the column count, here 8 for
                // playlist.
                final HashMap<String, c6.a> _columnsPlaylist = new HashMap<String, c6.a>(8);
                _columnsPlaylist.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsPlaylist.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsPlaylist.put("img", new c6.a("img", "TEXT", false, 0));
                _columnsPlaylist.put("username", new c6.a("username", "TEXT", false, 0));
                _columnsPlaylist.put("user_id", new c6.a("user_id", "INTEGER", true, 0));
                _columnsPlaylist.put("type", new c6.a("type", "TEXT", true, 0));
                _columnsPlaylist.put("is_private", new c6.a("is_private", "INTEGER", true, 0));
                _columnsPlaylist.put("num_track", new c6.a("num_track", "INTEGER", true, 0));
                // Both sets are empty because no table declares foreign keys or indices. Adding
                // either to a table without adding it to the expected set here makes the
                // comparison fail.
                final HashSet<c6.b> _foreignKeysPlaylist = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesPlaylist = new HashSet<c6.d>(0);
                final c6 _infoPlaylist = new c6("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
                final c6 _existingPlaylist = c6.a(actionContext, "playlist");
                if (!_infoPlaylist.equals(_existingPlaylist)) {
                    // The message names the entity class for the table. Keep it in step if the
                    // entity is renamed, or the error points at the wrong class.
                    throw new IllegalStateException("Migration didn't properly handle playlist(com.weldania.db.entity.RMPlaylistModel).\n"
                            + " Expected:\n" + _infoPlaylist + "\n"
                            + " Found:\n" + _existingPlaylist);
                }
                // radio has 7 columns. Only id and is_fav are NOT NULL, so a row may lack its
                // name, file or source.
                final HashMap<String, c6.a> _columnsRadio = new HashMap<String, c6.a>(7);
                _columnsRadio.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsRadio.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsRadio.put("img", new c6.a("img", "TEXT", false, 0));
                _columnsRadio.put("file", new c6.a("file", "TEXT", false, 0));
                _columnsRadio.put("artist_name", new c6.a("artist_name", "TEXT", false, 0));
                _columnsRadio.put("source", new c6.a("source", "TEXT", false, 0));
                _columnsRadio.put("is_fav", new c6.a("is_fav", "INTEGER", true, 0));
                final HashSet<c6.b> _foreignKeysRadio = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesRadio = new HashSet<c6.d>(0);
                final c6 _infoRadio = new c6("radio", _columnsRadio, _foreignKeysRadio, _indicesRadio);
                final c6 _existingRadio = c6.a(actionContext, "radio");
                if (!_infoRadio.equals(_existingRadio)) {
                    throw new IllegalStateException("Migration didn't properly handle radio(com.weldania.db.entity.RMRadioModel).\n"
                            + " Expected:\n" + _infoRadio + "\n"
                            + " Found:\n" + _existingRadio);
                }
                // music keeps artist_id and album_id as TEXT, not INTEGER, matching its CREATE
                // statement. Changing either type on one side alone fails the check.
                final HashMap<String, c6.a> _columnsMusic = new HashMap<String, c6.a>(10);
                _columnsMusic.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsMusic.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsMusic.put("img", new c6.a("img", "TEXT", false, 0));
                _columnsMusic.put("file", new c6.a("file", "TEXT", false, 0));
                _columnsMusic.put("lyric", new c6.a("lyric", "TEXT", false, 0));
                _columnsMusic.put("video_url", new c6.a("video_url", "TEXT", false, 0));
                _columnsMusic.put("artist_name", new c6.a("artist_name", "TEXT", false, 0));
                _columnsMusic.put("artist_id", new c6.a("artist_id", "TEXT", false, 0));
                _columnsMusic.put("album_id", new c6.a("album_id", "TEXT", false, 0));
                _columnsMusic.put("is_fav", new c6.a("is_fav", "INTEGER", true, 0));
                final HashSet<c6.b> _foreignKeysMusic = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesMusic = new HashSet<c6.d>(0);
                final c6 _infoMusic = new c6("music", _columnsMusic, _foreignKeysMusic, _indicesMusic);
                final c6 _existingMusic = c6.a(actionContext, "music");
                if (!_infoMusic.equals(_existingMusic)) {
                    throw new IllegalStateException("Migration didn't properly handle music(com.weldania.db.entity.RMMusicModel).\n"
                            + " Expected:\n" + _infoMusic + "\n"
                            + " Found:\n" + _existingMusic);
                }
                // album is the smallest table, with 3 columns. Only id is required.
                final HashMap<String, c6.a> _columnsAlbum = new HashMap<String, c6.a>(3);
                _columnsAlbum.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsAlbum.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsAlbum.put("img", new c6.a("img", "TEXT", false, 0));
                final HashSet<c6.b> _foreignKeysAlbum = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesAlbum = new HashSet<c6.d>(0);
                final c6 _infoAlbum = new c6("album", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum);
                final c6 _existingAlbum = c6.a(actionContext, "album");
                if (!_infoAlbum.equals(_existingAlbum)) {
                    throw new IllegalStateException("Migration didn't properly handle album(com.weldania.db.entity.RMAlbumModel).\n"
                            + " Expected:\n" + _infoAlbum + "\n"
                            + " Found:\n" + _existingAlbum);
                }
                // artist and user share followers and following as NOT NULL integers. Rows for
                // either must carry both counts.
                final HashMap<String, c6.a> _columnsArtist = new HashMap<String, c6.a>(5);
                _columnsArtist.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsArtist.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsArtist.put("img", new c6.a("img", "TEXT", false, 0));
                _columnsArtist.put("followers", new c6.a("followers", "INTEGER", true, 0));
                _columnsArtist.put("following", new c6.a("following", "INTEGER", true, 0));
                final HashSet<c6.b> _foreignKeysArtist = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesArtist = new HashSet<c6.d>(0);
                final c6 _infoArtist = new c6("artist", _columnsArtist, _foreignKeysArtist, _indicesArtist);
                final c6 _existingArtist = c6.a(actionContext, "artist");
                if (!_infoArtist.equals(_existingArtist)) {
                    throw new IllegalStateException("Migration didn't properly handle artist(com.weldania.db.entity.RMArtistModel).\n"
                            + " Expected:\n" + _infoArtist + "\n"
                            + " Found:\n" + _existingArtist);
                }
                // time_stamp and type are NOT NULL, so every caches row needs both, while name may
                // be null. id is checked here like the other primary keys even though SQLite
                // assigns it.
                final HashMap<String, c6.a> _columnsCache = new HashMap<String, c6.a>(5);
                _columnsCache.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsCache.put("cache_id", new c6.a("cache_id", "INTEGER", true, 0));
                _columnsCache.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsCache.put("type", new c6.a("type", "TEXT", true, 0));
                _columnsCache.put("time_stamp", new c6.a("time_stamp", "INTEGER", true, 0));
                final HashSet<c6.b> _foreignKeysCache = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesCache = new HashSet<c6.d>(0);
                final c6 _infoCache = new c6("caches", _columnsCache, _foreignKeysCache, _indicesCache);
                final c6 _existingCache = c6.a(actionContext, "caches");
                if (!_infoCache.equals(_existingCache)) {
                    throw new IllegalStateException("Migration didn't properly handle caches(com.weldania.db.entity.RMCacheModel).\n"
                            + " Expected:\n" + _infoCache + "\n"
                            + " Found:\n" + _existingCache);
                }
                // caches_join has 4 columns, all NOT NULL. Every row must carry cache_id, value_id
                // and type.
                final HashMap<String, c6.a> _columnsCacheJoin = new HashMap<String, c6.a>(4);
                _columnsCacheJoin.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsCacheJoin.put("cache_id", new c6.a("cache_id", "INTEGER", true, 0));
                _columnsCacheJoin.put("value_id", new c6.a("value_id", "INTEGER", true, 0));
                _columnsCacheJoin.put("type", new c6.a("type", "TEXT", true, 0));
                final HashSet<c6.b> _foreignKeysCacheJoin = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesCacheJoin = new HashSet<c6.d>(0);
                final c6 _infoCacheJoin = new c6("caches_join", _columnsCacheJoin, _foreignKeysCacheJoin, _indicesCacheJoin);
                final c6 _existingCacheJoin = c6.a(actionContext, "caches_join");
                if (!_infoCacheJoin.equals(_existingCacheJoin)) {
                    throw new IllegalStateException("Migration didn't properly handle caches_join(com.weldania.db.entity.RMCacheJoinModel).\n"
                            + " Expected:\n" + _infoCacheJoin + "\n"
                            + " Found:\n" + _existingCacheJoin);
                }
                final HashMap<String, c6.a> _columnsCategory = new HashMap<String, c6.a>(4);
                _columnsCategory.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsCategory.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsCategory.put("img", new c6.a("img", "TEXT", false, 0));
                // Unlike playlist.type, category.type is nullable in its CREATE statement, so it
                // carries false here.
                _columnsCategory.put("type", new c6.a("type", "TEXT", false, 0));
                final HashSet<c6.b> _foreignKeysCategory = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesCategory = new HashSet<c6.d>(0);
                final c6 _infoCategory = new c6("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
                final c6 _existingCategory = c6.a(actionContext, "category");
                if (!_infoCategory.equals(_existingCategory)) {
                    throw new IllegalStateException("Migration didn't properly handle category(com.weldania.db.entity.RMCategoryModel).\n"
                            + " Expected:\n" + _infoCategory + "\n"
                            + " Found:\n" + _existingCategory);
                }
                // user is the only table with an email column. It is nullable, so rows without an
                // address still pass.
                final HashMap<String, c6.a> _columnsUser = new HashMap<String, c6.a>(6);
                _columnsUser.put("id", new c6.a("id", "INTEGER", true, 1));
                _columnsUser.put("name", new c6.a("name", "TEXT", false, 0));
                _columnsUser.put("img", new c6.a("img", "TEXT", false, 0));
                _columnsUser.put("email", new c6.a("email", "TEXT", false, 0));
                _columnsUser.put("followers", new c6.a("followers", "INTEGER", true, 0));
                _columnsUser.put("following", new c6.a("following", "INTEGER", true, 0));
                final HashSet<c6.b> _foreignKeysUser = new HashSet<c6.b>(0);
                final HashSet<c6.d> _indicesUser = new HashSet<c6.d>(0);
                final c6 _infoUser = new c6("user", _columnsUser, _foreignKeysUser, _indicesUser);
                final c6 _existingUser = c6.a(actionContext, "user");
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle user(com.weldania.db.entity.RMUserModel).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
            }
        }, "2d1c4a9e8a095873d085447d2aa2b054", "228bec16513824627ad90c2284d4cb93");
        // The callback above is attached to this builder, so the helper returned from
        // configuration.a is built from a config that carries the create, drop, open and check
        // steps.
        final f6.b.a _sqliteConfigBuilder = f6.b.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(callback);
        final f6.b _sqliteConfig = _sqliteConfigBuilder.a();
        final f6 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    // Tracks changes on all tables of this database.
    @Override
    protected g f() {
        // These nine names must match the tables created in a(). A table left out here is not
        // tracked for changes.
        return new g(this, "playlist", "radio", "music", "album", "artist", "caches", "caches_join", "category", "user");
    }

    @Override
    public UserDao userDao() {
        // Once the DAO exists, this first check returns it without taking the lock.
        if (userDaoInstance != null) {
            return userDaoInstance;
        } else {
            // The lock is the database object itself, shared by every accessor, so first calls to
            // different accessors wait on one another.
            synchronized (this) {
                // Checking again under the lock stops two threads that both saw null from each
                // building an instance. Every caller then gets the same one.
                if (userDaoInstance == null) {
                    userDaoInstance = new UserDaoImpl(this);
                }
                // Returning inside the lock hands back the instance this thread or an earlier one
                // stored, never a second copy.
                return userDaoInstance;
            }
        }
    }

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

    @Override
    public CacheDao2 musicDao() {
        if (musicDaoInstance != null) {
            return musicDaoInstance;
        } else {
            synchronized (this) {
                if (musicDaoInstance == null) {
                    musicDaoInstance = new CacheDaoImpl2(this);
                }
                return musicDaoInstance;
            }
        }
    }

    @Override
    public AlbumDao albumDao() {
        if (albumDaoInstance != null) {
            return albumDaoInstance;
        } else {
            synchronized (this) {
                if (albumDaoInstance == null) {
                    albumDaoInstance = new CacheJoinDao(this);
                }
                return albumDaoInstance;
            }
        }
    }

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

    @Override
    public CacheDao cacheDao() {
        if (cacheDaoInstance != null) {
            return cacheDaoInstance;
        } else {
            synchronized (this) {
                if (cacheDaoInstance == null) {
                    cacheDaoInstance = new CacheDaoImpl(this);
                }
                return cacheDaoInstance;
            }
        }
    }

    @Override
    public PlaybackTracker cacheJoinDao() {
        if (cacheJoinDaoInstance != null) {
            return cacheJoinDaoInstance;
        } else {
            synchronized (this) {
                if (cacheJoinDaoInstance == null) {
                    cacheJoinDaoInstance = new CacheJoinDaoImpl(this);
                }
                return cacheJoinDaoInstance;
            }
        }
    }
}
