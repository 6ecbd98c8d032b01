/*
 * Caches lists of music models in a Room database, each list filed under a numeric cache id plus a
 * type string such as "track" or "cat". Writes go through replaceCachedModels, which makes sure a
 * cache entry row exists, drops that entry's old link rows, inserts each model's record and a link
 * row, then stamps the entry with the current time. Reads check the entry's age with
 * isCacheExpired, then loadModels picks a DAO query by type and unwraps each record back into a
 * model. One instance is shared through getInstance until releaseDatabase closes the database and
 * clears it. Most exceptions are printed and swallowed, so failures show up as empty or null
 * results.
 */
package com.weldania.dataMng;

import android.content.Context;

import androidx.room.Room;

import com.weldania.db.AppDatabase;
import com.weldania.model.AlbumModel;
import com.weldania.model.ArtistModel;
import com.weldania.model.CategoryModel;
import com.weldania.model.FeaturedModel;
import com.weldania.model.PlaylistModel;
import com.weldania.model.TrackModel;
import com.weldania.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumRecord;
import unnamed.ArtistRecord;
import unnamed.BaseResponse;
import unnamed.CacheEntry;
import unnamed.CacheLink;
import unnamed.CategoryRecord;
import unnamed.DataSource;
import unnamed.ModelWrapper;
import unnamed.PlaylistRecord;
import unnamed.RadioRecord;
import unnamed.ResultModel;
import unnamed.TrackRecord;
import unnamed.UserRecord;

public class MusicDataManager implements DataSource {

    /**
     * Shared instance, created lazily by getInstance and set back to null by releaseDatabase.
     */
    private static MusicDataManager instance = null;
    /**
     * Set to null by releaseDatabase; most methods check it first and return early, so calls on a
     * released instance do little or nothing.
     */
    private AppDatabase database;

    /**
     * Private so that only getInstance builds the database, named "music_db".
     */
    private MusicDataManager(Context cntx) {
        database = Room.databaseBuilder(cntx, AppDatabase.class, "music_db")
                .build();
    }

    /**
     * Order matters here: the entry must exist before links are written for it, old links are
     * deleted so the new list does not mix with the previous one, and the timestamp goes last so
     * the entry only looks fresh after the items are written. A zero id is refused, and if the
     * entry cannot be created nothing else is touched. msg is only stored when the entry is new;
     * an existing entry keeps its old message.
     */
    private void replaceCachedModels(long cacheId, String type, String msg, ArrayList<? extends BaseResponse> models) {

        try {
            if (database == null) return;
            if (cacheId == 0) return;


            boolean res = ensureCacheEntry(cacheId, type, msg);
            if (!res) return;

            clearCacheItems(cacheId, type);
            insertModels(cacheId, type, models);

            touchCacheEntry(cacheId, type);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when an entry for this id and type already exists. Otherwise it inserts one
     * with the given message and treats an insert result of 0 as failure.
     */
    private boolean ensureCacheEntry(long idcache, String type, String msg) {
        CacheEntry entry;
        entry = findCacheEntry(idcache, type);
        if (entry == null) {
            entry = new CacheEntry(0L, msg, type);
            entry.cacheId = idcache;
            long len = database.cacheDao().insert(entry);
            return len != 0L;
        }
        return true;
    }

    /**
     * Removes only the link rows for this cache id and type; the records they point to stay in
     * their own tables.
     */
    private void clearCacheItems(long cacheId, String type) {
        if (database == null) return;
        if (cacheId == 0L) return;

        database.cacheItemDao().deleteByCacheAndType(cacheId, type);
    }

    /**
     * Returns the first matching entry, or null when the database is closed, the id is zero, or no
     * row matches.
     */
    private CacheEntry findCacheEntry(long idcache, String type) {
        if (database == null) return null;
        if (idcache == 0L) return null;

        List<CacheEntry> items;
        items = database.cacheDao().getCachesByIdAndType(idcache, type);

        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    /**
     * The context is only used on the first call, or the first call after releaseDatabase; later
     * calls return the existing instance and ignore it.
     */
    public static synchronized MusicDataManager getInstance(Context cntx) {
        if (instance == null) {
            instance = new MusicDataManager(cntx);
        }
        return instance;
    }


    /**
     * Marks the entry as written now, which is what isCacheExpired measures age against.
     */
    private void touchCacheEntry(long idcache, String type) {
        long ct = System.currentTimeMillis();
        setCacheTimestamp(idcache, type, ct);
    }

    private void setCacheTimestamp(long idcache, String type, long timestamp) {
        if (database == null) return;
        if (idcache == 0L) return;

        database.cacheDao().updateTimeStamp(idcache, type, timestamp);
    }


    /**
     * Only the links of playlist cache 11 are removed; the playlist records themselves stay. Until
     * storeModels writes cache 11 again, loadModels returns an empty list for it.
     */
    void invalidatePlaylistCache(PlaylistModel value) {
        try {

            if (database == null) return;

            // a zero timestamp marks the playlists cache as expired
            clearCacheItems(11L, "playlist");
            setCacheTimestamp(11L, "playlist", 0L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Home-feed data goes under ids -2 (tracks), -3 (artists), -4 (albums) and 3 (categories, with
     * an empty message via storeModels). Each part is only replaced when it has data, so a missing
     * part keeps its earlier cached list. getCachedFeaturedHome needs all four to be non-empty.
     */
    public void saveFeaturedTracksArtistsAlbums(FeaturedModel value) {
        try {

            if (database == null) return;

            ResultModel resModel = null;

            // TRACKS
            resModel = value.getResultTracks();
            if (resModel != null && resModel.hasData())
                replaceCachedModels(-2L, "track", resModel.getMessage(), resModel.getData());

            // ARTISTS
            resModel = value.getResultArtist();
            if (resModel != null && resModel.hasData())
                replaceCachedModels(-3L, "artist", resModel.getMessage(), resModel.getData());

            // ALBUMS
            resModel = value.getResultAlbum();
            if (resModel != null && resModel.hasData())
                replaceCachedModels(-4L, "album", resModel.getMessage(), resModel.getData());

            // CATEGORIES
            ArrayList<CategoryModel> listCatModels = value.getListCatModels();
            if (listCatModels != null && listCatModels.size() > 0)
                storeModels(3L, "cat", listCatModels);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Featured data goes under ids -11 (tracks), -12 (artists) and -13 (radios). getFeatured only
     * checks the age of the -12 artist entry, so that entry stands for all three lists.
     */
    public void saveFeatured(FeaturedModel value) {
        try {

            if (database == null) return;

            ResultModel resModel = null;

            // ARTISTS
            resModel = value.getResultArtist();
            if (resModel != null && resModel.hasData())
                replaceCachedModels(-12L, "artist", resModel.getMessage(), resModel.getData());

            // RADIOS
            resModel = value.getResultRadios();
            if (resModel != null && resModel.hasData())
                replaceCachedModels(-13L, "radio", resModel.getMessage(), resModel.getData());

            // TRACKS
            resModel = value.getResultTracks();
            if (resModel != null && resModel.hasData())
                replaceCachedModels(-11L, "track", resModel.getMessage(), resModel.getData());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * New entries created this way get an empty message. An existing entry keeps its message.
     */
    public void storeModels(long cacheID, String cacheType, ArrayList<? extends BaseResponse> value) {
        try {
            replaceCachedModels(cacheID, cacheType, "", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A missing entry counts as expired, and so does a zero id or a closed database, because
     * findCacheEntry returns null in those cases.
     */
    public boolean isCacheExpired(long idcache, String cacheType, long cacheMaxLifetime) {

        CacheEntry cacheEntry = findCacheEntry(idcache, cacheType);
        if (cacheEntry != null) return cacheEntry.isExpired(cacheMaxLifetime);
        return true;

    }

    /**
     * Removes the playlist's link from cache 11 as well as its own row, so it disappears both from
     * the cached list and from the playlist table.
     */
    void removePlaylist(long idPlaylist) {
        try {


            if (database == null) return;

            database.cacheItemDao().deleteByCacheAndValue(11L,
                    idPlaylist, "playlist");

            database.playlistDao().deleteById(idPlaylist);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a one-element list only when the track entry is under two hours old and all four
     * lists are non-empty. For example, 5 tracks, 3 artists, 0 albums and 4 categories give an
     * empty list. Any exception also gives an empty list.
     */
    public ArrayList<FeaturedModel> getCachedFeaturedHome() {

        try {
            boolean isExpired = isCacheExpired(-2L, "track", 7200000L); // 2 hours
            if (isExpired) { // data expired
                return new ArrayList<>();
            }


            // The entries are read only for their messages, which are passed on into each
            // ResultModel.
            CacheEntry cacheEntryTR = findCacheEntry(-2L, "track");
            CacheEntry cacheEntryAR = findCacheEntry(-3L, "artist");
            CacheEntry cacheEntryAL = findCacheEntry(-4L, "album");

            ArrayList<? extends BaseResponse> listTracks = loadModels(-2L, "track");
            ArrayList<? extends BaseResponse> listArtists = loadModels(-3L, "artist");
            ArrayList<? extends BaseResponse> listAlbums = loadModels(-4L, "album");
            ArrayList<? extends BaseResponse> listCats = loadModels(3L, "cat");

            // loadModels can return null, so a null list counts as size 0.
            int lenArtist = listArtists != null ? listArtists.size() : 0;
            int lenAlbum = listAlbums != null ? listAlbums.size() : 0;
            int lenTrack = listTracks != null ? listTracks.size() : 0;
            int lenCat = listCats != null ? listCats.size() : 0;

            if (lenArtist > 0 && lenAlbum > 0 && lenTrack > 0 && lenCat > 0) {
                FeaturedModel resMod = new FeaturedModel();

                // These casts are unchecked and rely on loadModels having unwrapped the type that
                // was stored under each id. Each ResultModel gets the cache id as its second
                // argument.
                resMod.setResultTracks(new ResultModel<TrackModel>((ArrayList<TrackModel>) listTracks, -2, cacheEntryTR != null ? cacheEntryTR.message : null));

                resMod.setResultArtist(new ResultModel<ArtistModel>((ArrayList<ArtistModel>) listArtists, -3, cacheEntryAR != null ? cacheEntryAR.message : null));

                resMod.setResultAlbum(new ResultModel<AlbumModel>((ArrayList<AlbumModel>) listAlbums, -4, cacheEntryAL != null ? cacheEntryAL.message : null));

                resMod.setListCatModels((ArrayList<CategoryModel>) (ArrayList<?>) listCats);

                ArrayList<FeaturedModel> listFeatued = new ArrayList<>();
                listFeatued.add(resMod);
                return listFeatued;

            }

            return new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

    }

    /**
     * Returns code 200 with a filled model only when the artist entry is under two hours old,
     * justRadios is false, and all three lists are non-empty. Every other case returns code 203
     * with no model, including a thrown exception. When justRadios is true the cache is never
     * read.
     */
    public ResultModel<FeaturedModel> getFeatured(boolean justRadios) {

        try {
            boolean isExpired = isCacheExpired(-12L, "artist", 7200000L); // 2 hours
            if (isExpired || justRadios) { // data expired
                return new ResultModel<FeaturedModel>(203);
            }


            CacheEntry cacheEntryAR = findCacheEntry(-12L, "artist");
            CacheEntry cacheEntryRA = findCacheEntry(-13L, "radio");
            CacheEntry cacheEntryTR = findCacheEntry(-11L, "track");


            ArrayList<? extends BaseResponse> listArtists = loadModels(-12L, "artist");
            ArrayList<? extends BaseResponse> listRadios = loadModels(-13L, "radio");
            ArrayList<? extends BaseResponse> listTracks = loadModels(-11L, "track");

            int lenArtist = listArtists != null ? listArtists.size() : 0;
            int lenRadio = listRadios != null ? listRadios.size() : 0;
            int lenTrack = listTracks != null ? listTracks.size() : 0;

            if (lenArtist > 0 && lenTrack > 0 && lenRadio > 0) {
                FeaturedModel resMod = new FeaturedModel();

                resMod.setResultArtist(new ResultModel<ArtistModel>((ArrayList<ArtistModel>) listArtists, -12, cacheEntryAR != null ? cacheEntryAR.message : null));

                // The radio list is passed on as TrackModel, matching setTrackFavorite, which
                // handles radios through TrackModel.isLiveRadio.
                resMod.setResultRadios(new ResultModel<TrackModel>((ArrayList<TrackModel>) listRadios, -13, cacheEntryRA != null ? cacheEntryRA.message : null));

                resMod.setResultTracks(new ResultModel<TrackModel>((ArrayList<TrackModel>) listTracks, -11, cacheEntryTR != null ? cacheEntryTR.message : null));


                return new ResultModel<FeaturedModel>(resMod, 200, "DCM");

            }

            return new ResultModel<FeaturedModel>(203);

        } catch (Exception e) {
            e.printStackTrace();
            return new ResultModel<FeaturedModel>(203);
        }

    }

    /**
     * Matching on type ignores case, and several type strings share one query. For example,
     * "ab_tra" and "ar_tra" both read music records. An unknown type gives an empty list. Null is
     * returned only for a closed database, a zero id, or an exception.
     */
    public ArrayList<? extends BaseResponse> loadModels(long cacheId, String cacheType) {
        try {
            if (database == null) return null;
            if (cacheId == 0) return null;


            ArrayList<BaseResponse> models = new ArrayList<>();
            List<? extends ModelWrapper> records = null;


            if (cacheType.equalsIgnoreCase("radio") ||
                    cacheType.equalsIgnoreCase("ge_rad"))
                records = database.cacheItemDao().getRadios(cacheId, cacheType);
            else if (cacheType.equalsIgnoreCase("artist"))
                records = database.cacheItemDao().getArtists(cacheId, cacheType);
            else if (cacheType.equalsIgnoreCase("album"))
                records = database.cacheItemDao().getAlbums(cacheId, cacheType);
            else if (cacheType.equalsIgnoreCase("playlist"))
                records = database.cacheItemDao().getPlaylists(cacheId, cacheType);
            else if (cacheType.equalsIgnoreCase("cat"))
                records = database.cacheItemDao().getCategories(cacheId, cacheType);
            else if (cacheType.equalsIgnoreCase("user"))
                records = database.cacheItemDao().getUsers(cacheId, cacheType);
            else if (cacheType.equalsIgnoreCase("track") ||
                    cacheType.equalsIgnoreCase("ab_tra") ||
                    cacheType.equalsIgnoreCase("ge_tra") ||
                    cacheType.equalsIgnoreCase("ar_tra"))
                records = database.cacheItemDao().getMusic(cacheId, cacheType);

            // Records whose getModel returns null are skipped, so the result can be shorter than
            // the number of linked rows.
            if (records != null && records.size() > 0) {
                BaseResponse inRM;

                for (ModelWrapper modelWrapper : records) {
                    inRM = modelWrapper.getModel();
                    if (inRM != null) {
                        models.add(inRM);
                    }
                }
            }
            return models;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * For each model, the record from createRMModelToImport is written to the table that matches
     * its class, and then a link row is written with the model's id. The exception is caught here,
     * so a failure part-way stops the loop with earlier rows already written, and
     * replaceCachedModels still stamps the entry afterwards.
     */
    public void insertModels(long cacheId, String cacheType, ArrayList<? extends BaseResponse> models) {
        try {
            CacheLink link;
            ModelWrapper wrapper;


            for (BaseResponse model : models) {
                wrapper = model.createRMModelToImport();
                if (wrapper != null) {

                    // A record of any class not listed here is not stored, but its link is still
                    // written below.
                    if (wrapper instanceof RadioRecord) database.radioDao().insert((RadioRecord) wrapper);
                    else if (wrapper instanceof TrackRecord) database.trackDao().insert((TrackRecord) wrapper);
                    else if (wrapper instanceof ArtistRecord) database.artistDao().insert((ArtistRecord) wrapper);
                    else if (wrapper instanceof AlbumRecord) database.albumDao().insert((AlbumRecord) wrapper);
                    else if (wrapper instanceof PlaylistRecord) database.playlistDao().insert((PlaylistRecord) wrapper);
                    else if (wrapper instanceof CategoryRecord) database.categoryDao().insert((CategoryRecord) wrapper);
                    else if (wrapper instanceof UserRecord) database.userDao().insert((UserRecord) wrapper);

                }


                // The link is written even when no record was created, pointing at whatever row
                // already exists for that id.
                link = new CacheLink(cacheId, model.getId(), cacheType);
                database.cacheItemDao().insert(link);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * instance is cleared even if close throws, so the next getInstance call builds a fresh
     * manager and database.
     */
    public void releaseDatabase() {
        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }

    /**
     * Live radios and tracks live in separate tables, so the model's isLiveRadio decides which DAO
     * is updated. The flag is stored as 1 or 0.
     */
    public void setTrackFavorite(TrackModel trackModel, boolean bool) {
        try {

            if (database == null) return;
            int boolInt = bool ? 1 : 0;

            if (trackModel.isLiveRadio()) {
                database.radioDao().setFavorite(trackModel.getId(), boolInt);

            } else
                database.trackDao().setFavorite(trackModel.getId(), boolInt);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only UserModel and ArtistModel have counts stored; a profile of any other type is ignored.
     */
    public void updateFollowCounts(BaseResponse profileModel) {
        try {

            if (database == null) return;

            if (profileModel instanceof UserModel) {
                database.userDao().updateFollowCounts(profileModel.getId(),
                        ((UserModel) profileModel).getFollowers(), ((UserModel) profileModel).getFollowing());
            } else if (profileModel instanceof ArtistModel) {
                database.artistDao().updateFollowCounts(profileModel.getId(),
                        ((ArtistModel) profileModel).getFollowers(), ((ArtistModel) profileModel).getFollowing());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates the playlist row in place; the cache-11 links are left as they are.
     */
    void updatePlaylistInfo(long id, String name, int isPrivate) {
        try {


            if (database == null) return;

            database.playlistDao().updatePlaylistInfo(id, name, isPrivate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the signed delta to the DAO for the given playlist id; no range check is done here.
     */
    void addToTrackCount(long id, int delta) {
        try {


            if (database == null) return;

            database.playlistDao().addToTrackCount(id, delta);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
