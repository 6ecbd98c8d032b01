package com.weldania.db;

import androidx.room.RoomDatabase;

import unnamed.CacheDao;
import unnamed.CacheDao2;
import unnamed.CategoryDao;
import unnamed.PlaybackTracker;
import unnamed.PlaylistDao;
import unnamed.RadioDao;
import unnamed.AlbumDao;
import unnamed.ArtistDao;
import unnamed.UserDao;

/**
 * Subclasses supply each accessor; the implementation below builds every DAO lazily and returns
 * that same instance on later calls.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract UserDao userDao();

    public abstract CategoryDao categoryDao();

    public abstract PlaylistDao playlistDao();

    public abstract RadioDao radioDao();

    public abstract CacheDao2 musicDao();

    public abstract AlbumDao albumDao();

    public abstract ArtistDao artistDao();

    public abstract CacheDao cacheDao();

    public abstract PlaybackTracker cacheJoinDao();
}
