/*
 * Declares a Room database type whose members are nine abstract accessors, one per DAO. A concrete
 * subclass supplies each DAO instance, and callers obtain DAOs through these accessors on a built
 * database object.
 */
package com.weldania.db;

import androidx.room.RoomDatabase;

import unnamed.CacheDao;
import unnamed.TrackDao;
import unnamed.CategoryDao;
import unnamed.CacheItemDao;
import unnamed.PlaylistDao;
import unnamed.RadioDao;
import unnamed.AlbumDao;
import unnamed.ArtistDao;
import unnamed.UserDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract UserDao userDao();

    public abstract CategoryDao categoryDao();

    public abstract PlaylistDao playlistDao();

    public abstract RadioDao radioDao();

    public abstract TrackDao trackDao();

    public abstract AlbumDao albumDao();

    public abstract ArtistDao artistDao();

    public abstract CacheDao cacheDao();

    public abstract CacheItemDao cacheItemDao();
}
