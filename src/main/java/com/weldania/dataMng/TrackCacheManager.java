/*
 * Keeps app-wide cached lists in one CacheStore keyed by integers, and resolves the folders and
 * files for downloaded songs and ringtones. A single instance is built on the first getInstance
 * call, registering most keys with a temp folder under the app cache dir. initCache and
 * initRingtoneCache later register keys 1 and 16 in temp folders beside the downloads and
 * ringtones. A track counts as downloaded only when its file exists and the model is also in the
 * key 1 list. After release the null-checked calls on that object do nothing, and the next
 * getInstance builds a fresh one.
 */
package com.weldania.dataMng;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.weldania.model.KeywordModel;
import com.weldania.model.TrackModel;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.CacheStore;
import unnamed.DataSource;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.StorageUtil;

public class TrackCacheManager implements DataSource {
	/**
	 * Null after release; the wrappers below check it before use.
	 */
	private CacheStore store;
	/**
	 * Cleared by release so the next getInstance starts over.
	 */
	private static TrackCacheManager instance;

	public void storeList(int cacheKey, ArrayList<?> aList) {
		if (store != null) {
			store.putList(cacheKey, aList);
		}
	}

	public void initCache(final Context context) {
		// Key 1's file goes under the storage dir's .temp folder, not the app cache dir the
		// constructor's keys use.
		final File dir = baseTempDir(context);
		if (dir != null) {
			// key 1 holds the downloaded tracks
			this.store.register(1, new TypeToken<ArrayList<TrackModel>>() {
			}.getType(), 50, dir.getPath());
			// Loaded from its file before migration; a migration run then overwrites key 1 with
			// the migrated list.
			refreshCache(context, 1);
			// The flag is written at the end of migrateLegacyDownloads whatever happened inside,
			// so migration runs at most once while the preference is kept.
			if (!Preferences.getBoolean(context, "is_migrated1")) {
				migrateLegacyDownloads(context);
			}
		}
	}

	/**
	 * A null parent or an exception gives null; otherwise the File is returned after mkdirs is
	 * tried.
	 */
	private File ensureDir(File parent, String name) {
		if (parent == null) {
			return null;
		}
		try {
			File dir = new File(parent, name);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private File tempDir(Context context) {
		File cacheDir = getCacheDirSafe(context);
		return ensureDir(cacheDir, ".temp");
	}

	private File baseTempDir(Context context) {
		return ensureDir(baseDir(context), ".temp");
	}

	/**
	 * Moves loose .mp3 files from the storage dir into the download dir as .iland files and
	 * renames a matching .png or .jpg cover in images. It stores one TrackModel for each moved
	 * file under key 1.
	 */
	private void migrateLegacyDownloads(Context context) {
		try {
			File root = baseDir(context);
			File dst = getDownloadDir(context);
			File imageDir = imagesDir(context);
			// If any of the three folders is missing, nothing moves, but the flag is still set.
			if (root != null && dst != null && imageDir != null) {
				File[] listFile = root.listFiles();
				ArrayList<TrackModel> list = new ArrayList<>();
				if (listFile != null && listFile.length > 0) {
					for (File file : listFile) {
						// Only files directly in the storage dir are looked at; subfolders are not
						// entered.
						if (!file.isFile()) {
							continue;
						}
						String fileName = file.getName();
						// For "Artist - Song.mp3", baseName is "Artist - Song" and the extension
						// check below sees ".mp3".
						String baseName = fileName.replaceAll("(?i)\\.mp3", "");
						int dotIndex = fileName.lastIndexOf(".");
						String fileExtension = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
						// Files with no extension, or with any extension other than .mp3, are left
						// where they are.
						if (TextUtils.isEmpty(fileExtension) || !fileExtension.equalsIgnoreCase(".mp3")) {
							continue;
						}
						String newName = NetworkUtil.toFileName(fileName);
						// The moved file's name becomes the track link below, and getTrackFile
						// uses a link as the file name as is when the model is offline.
						File movedFile = new File(dst, newName + ".iland");
						try {
							// A failed move skips the track: the file stays in place and gets no
							// list entry.
							if (!file.renameTo(movedFile)) {
								continue;
							}
							File imgFile = new File(imageDir, baseName + ".png");
							// PNG is tried first, then JPG with the same base name.
							if (!imgFile.exists() || !imgFile.isFile()) {
								imgFile = new File(imageDir, baseName + ".jpg");
							}
							// Stays empty when there is no cover or its rename fails; the track is
							// still listed.
							String path = "";
							if (imgFile.exists() && imgFile.isFile()) {
								String extension = imgFile.getName().substring(imgFile.getName().lastIndexOf("."));
								File newImg = new File(imageDir, newName + extension);
								try {
									if (imgFile.renameTo(newImg)) {
										path = newImg.getAbsolutePath();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// "artist - title" file names
							String[] parts = baseName.split("-+");
							// For "Artist - Song", parts are "Artist " and " Song", giving artist
							// "Artist" and name "Song". With no hyphen the artist is empty and the
							// whole base name is the title. Only the first two parts are used.
							String artistName = "";
							if (parts.length >= 2) {
								artistName = parts[0].trim();
							}
							String name = baseName;
							if (parts.length >= 2) {
								name = parts[1].trim();
							}
							try {
								TrackModel model = new TrackModel(-14L, name, path);
								model.setArtistName(artistName);
								model.setLinkTrack(movedFile.getName());
								list.add(model);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				Logger.debug("DCM", "====>list downloaded files =" + list.size());
				// Replaces key 1 with the migrated list, even when that list is empty.
				storeList(1, list);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Preferences.putBoolean(context, "is_migrated1", true);
	}

	private File imagesDir(Context context) {
		return ensureDir(baseDir(context), "images");
	}

	private File ringtoneTempDir(Context ctx) {
		return ensureDir(getRingtoneDir(ctx), ".temp");
	}

	/**
	 * Key 16 is registered without the extra size argument key 1 gets, then loaded from its file.
	 */
	public void initRingtoneCache(Context context) {
		File dir = ringtoneTempDir(context);
		if (dir != null) {
			this.store.register(16, new TypeToken<ArrayList<TrackModel>>() {
			}.getType(), dir.getPath());
			refreshCache(context, 16);
		}
	}

	private TrackCacheManager(Context context) {
		// The store gets a lambda that resolves the .temp folder under the app cache dir, used by
		// the keys registered below.
		store = new CacheStore(() -> defaultTempDir(context));
		store.register(12, new TypeToken<ArrayList<TrackModel>>() {}.getType());
		store.register(13, new TypeToken<ArrayList<TrackModel>>() {}.getType());
		// Keys 14 and 15 are registered without a type; PlaylistController keeps its playlist
		// lists there.
		store.register(14);
		store.register(15);
		store.register(20, new TypeToken<ArrayList<KeywordModel>>() {}.getType(), 50);
		store.register(24, new TypeToken<ArrayList<KeywordModel>>() {}.getType());
		store.register(25);
		store.register(27);
	}

	public void putValue(int cacheKey, Object value) {
		if (store != null) {
			store.put(cacheKey, 0, value);
		}
	}

	public File getCacheDirSafe(Context activity) {
		try {
			return activity.getCacheDir();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the first caller's Context reaches the constructor and the store's folder lambda.
	 */
	public static TrackCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new TrackCacheManager(context);
		}
		return instance;
	}

	public File getTrackFile(Context context, TrackModel model) {
		try {
			File file = getDownloadDir(context);
			if (file != null) {
				String fName;
				// Offline models keep the file name itself as their link; other models turn the
				// link into a file name and add .iland.
				if (model.isOfflineModel()) {
					fName = model.getLinkTrack();
				} else {
					fName = NetworkUtil.toFileName(model.getLinkTrack())
							+ ".iland";
				}
				return new File(file, fName);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public boolean isDownloaded(Context context, TrackModel model) {
		return !TextUtils.isEmpty(findDownloadedPath(context, model));
	}

	public String findDownloadedPath(Context context, TrackModel model) {
		File file = getTrackFile(context, model);
		// The file existing is not enough: the model must also be in the key 1 list, matched with
		// equals.
		if (file != null && file.exists() && file.isFile()) {
			ArrayList<TrackModel> list = loadList(1);
			if (list != null && list.size() > 0) {
				for (TrackModel mm : list) {
					if (mm.equals(model)) {
						return file.getAbsolutePath();
					}
				}
			}
		}
		return null;
	}

	/**
	 * The app's own storage directory, where downloads, images and the cache files live.
	 */
	public File getStorageDir(Context context) {
		return baseDir(context);
	}

	public File getDownloadDir(Context context) {
		return ensureDir(baseDir(context), ".iland");
	}

	public File getRingtoneDir(Context ctx) {
		// With scoped storage the folder goes under the app's external files dir; otherwise under
		// the shared external storage root.
		File parent = StorageUtil.isScopedStorage() ? ctx.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
		return ensureDir(parent, "iland_ringtone");
	}

	public String getRingtonePath(Context ctx, TrackModel model) {
		File file = getRingtoneDir(ctx);
		if (file != null && new File(file, model.getLinkTrack()).isFile()) {
			return new File(file, model.getLinkTrack()).getAbsolutePath();
		}
		// not a ringtone file: the song's own copy on the device, null when it is not downloaded
		return findDownloadedPath(ctx, model);
	}

	/**
	 * Unchecked cast: the caller's element type must match what was stored under the key. Returns
	 * null after release.
	 */
	public <T> ArrayList<T> loadList(final int cacheKey) {
		if (store != null) {
			return store.getList(cacheKey);
		}
		return null;
	}

	public void release() {
		if (store != null) {
			store.release();
			store = null;
		}
		// Cleared even when the store was already gone, so getInstance builds a new instance after
		// this.
		instance = null;
	}

	/**
	 * Writes the key's live list, as callers changed it, to its file.
	 */
	public void saveListData(final int cacheKey) {
		if (store != null) {
			store.refresh(cacheKey);
		}
	}

	public void pauseCache(Context ctx) {
		if (store != null) {
			store.pause();
		}
	}

	/**
	 * Makes the same store call as saveListData; the context is not used.
	 */
	public void refreshCache(final Context context, final int cacheKey) {
		if (store != null) {
			store.refresh(cacheKey);
		}
	}

	/**
	 * Brings the downloads list (key 1) in line with its file before it is shown.
	 */
	public void loadSongs(Context context) {
		refreshCache(context, 1);
	}

	/**
	 * Brings the ringtones list (key 16) in line with its file before it is shown.
	 */
	public void loadRingtones(Context context) {
		refreshCache(context, 16);
	}

	public void scheduleRelease(final int cacheKey) {
		if (store != null) {
			// Runs off the calling thread on the disk executor. Nothing is queued if the store is
			// already released.
			AppExecutors.getInstance().diskExecutor().execute(() -> releaseSlot(cacheKey));
		}
	}

	private void releaseSlot(int cacheKey) {
		// release() may have dropped the store while this waited on the executor
		CacheStore current = store;
		if (current != null) {
			current.releaseSlot(cacheKey);
		}
	}

	private File defaultTempDir(Context context) {
		return tempDir(context);
	}

	private File baseDir(Context c) {
		File parentDir;
		try {
			// The parent of the external cache dir is the app's own external folder, and it is
			// used when present.
			File extDir = c.getExternalCacheDir();
			if (extDir != null) {
				parentDir = extDir.getParentFile();
				if (parentDir != null && parentDir.exists() && parentDir.isDirectory()) {
					return parentDir;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback: Android/data/<package> under the external storage root, created if it is
		// missing.
		String baseDir = "Android/data/" + c.getPackageName();
		return ensureDir(Environment.getExternalStorageDirectory(), baseDir);
	}
}
