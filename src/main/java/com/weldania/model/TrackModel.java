/*
 * Holds one playable item parsed from JSON through Gson names and works out how it is played,
 * shown, shared and stored. The kind comes from the data: typeCat "radio" marks live radio, a link
 * ending in ".m4a" marks a ringtone, and either that or ".iland" marks a local offline file.
 * getLinkToPlay tries a local file first, then a radio stream resolved by getLinkRadio, then a
 * downloaded copy or a remote storage address. createRMModelToImport and cloneModel copy the
 * fields out into a record or a new model.
 */
package com.weldania.model;

import android.content.Context;
import android.text.TextUtils;

import com.weldania.R;
import com.weldania.dataMng.TrackCacheManager;

import java.io.File;

import unnamed.HttpDownloader;
import com.google.gson.annotations.SerializedName;
import unnamed.ModelWrapper;
import unnamed.NetworkUtil;
import unnamed.Playable;
import unnamed.RadioRecord;
import unnamed.TrackRecord;
import unnamed.UrlUtil;

public class TrackModel extends Playable {
	/**
	 * Marked transient, so Gson skips it and cloneModel does not copy it; it stays false until
	 * setPlayCount is called.
	 */
	private transient boolean isPlayCount;

	@SerializedName("file")
	private String linkTrack;
	@SerializedName("type")
	private String typeCat;
	@SerializedName("lyric")
	private String lyric;
	@SerializedName("artist_name")
	private String artistName;

	@SerializedName("video_url")
	private String videoUrl;
	@SerializedName("is_fav")
	private long isFav;
	@SerializedName("source_radio")
	private String sourceRadio;
	@SerializedName("artist_id")
	private String artistId;
	@SerializedName("album_id")
	private String albumId;

	public TrackModel(long id, String name, String imageUrl) {
		super(id, name, imageUrl);
	}

	/**
	 * ".m3u8" is tested before ".m3u" because a ".m3u8" link also contains ".m3u". Playlists are
	 * downloaded only when online, and any exception makes the method return linkTrack unchanged.
	 */
	private String getLinkRadio(Context context) {
		try {
			if (!TextUtils.isEmpty(linkTrack)) {
				if (linkTrack.toLowerCase().contains(".m3u8")) {
					return linkTrack;
				} else if (linkTrack.toLowerCase().contains(".pls")) {
					// For example, "base/listen.pls?sid=1" is cut to "base/" without any download.
					if (linkTrack.contains("listen.pls?")) {
						int endIndex = linkTrack.indexOf("listen.pls?");
						return linkTrack.substring(0, endIndex);
					}
					String playlistText = "";
					if (NetworkUtil.isOnline(context)) {
						playlistText = HttpDownloader.downloadString(linkTrack);
					}
					if (!TextUtils.isEmpty(playlistText)) {
						String[] listParams = playlistText.split("\\n");
						if (listParams.length > 0) {
							for (String text : listParams) {
								// A line "File1=stream" splits on runs of '=' into ["File1",
								// "stream"], and "stream" is returned; if no line has "File", the
								// whole downloaded text is returned.
								if (text.contains("File")) {
									String[] split = text.split("=+");
									if (split.length >= 2) {
										return split[1]; // return link pls
									}
								}
							}
							return playlistText;
						}
					}
				} else if (linkTrack.toLowerCase().contains(".m3u")) {
					String playlistText = "";
					if (NetworkUtil.isOnline(context)) {
						playlistText = HttpDownloader.downloadString(linkTrack);
					}

					if (!TextUtils.isEmpty(playlistText)) {
						// The first line that is not a "#" comment is the stream
						for (String text : playlistText.split("\\n")) {
							// Blank lines and lines starting with "#" are skipped; if every line
							// is one of these, the whole text is returned.
							if (!TextUtils.isEmpty(text.trim()) && !text.startsWith("#")) {
								return text.trim();
							}
						}
						return playlistText;
					}

					// When no text was downloaded, ".m3u" is removed from the link, so "live.m3u"
					// becomes "live".
					return linkTrack.replace(".m3u", "");
				}

				// Only links that are not playlists reach this. The stored linkTrack stays as it is.
				if (!TextUtils.isEmpty(sourceRadio) && sourceRadio.equalsIgnoreCase("Other"))
					return linkTrack + "_Other";
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
		return linkTrack;
	}

	@Override
	public ModelWrapper createRMModelToImport() {
		// Ringtones give no record; live radio becomes a RadioRecord and anything else becomes a
		// TrackRecord.
		if (isRingtone())
			return null;
		if (isLiveRadio()) {
			RadioRecord radioRecord = new RadioRecord(id, name, image, linkTrack, artistName);
			radioRecord.isFav = isFav;
			radioRecord.sourceRadio = sourceRadio;
			return radioRecord;
		}
		TrackRecord trackRecord = new TrackRecord(id, name, image, linkTrack, lyric, videoUrl);
		trackRecord.isFav = isFav;
		trackRecord.artistName = artistName;
		trackRecord.albumId = albumId;
		trackRecord.artistId = artistId;
		return trackRecord;
	}

	public TrackModel createRingtoneModel() {
		// The new id is the current time in milliseconds. Only the name and link carry over, so
		// the copy's typeCat is null and it is never live radio.
		TrackModel model = new TrackModel(System.currentTimeMillis(), name, null);
		model.setLinkTrack(linkTrack);
		return model;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TrackModel) {
			TrackModel commonModel = (TrackModel) obj;
			// Two offline models match on link, ignoring case, plus an equal non-zero id. Other
			// pairs need equal positive ids, so a model with an id of 0 or below equals nothing,
			// itself included. Because isOfflineModel is true on both sides here, both links are
			// non-null.
			if (commonModel.isOfflineModel() && isOfflineModel()) {
				return linkTrack.equalsIgnoreCase(commonModel.getLinkTrack()) && (id != 0 && id == commonModel.getId());
			} else
				return id > 0 && id == commonModel.getId();
		}
		return false;
	}

	public long getAlbumId() {
		// An empty, null or non-digit id gives 0, and "123" gives 123. A digit string beyond the
		// long range makes parseLong throw.
		if (!TextUtils.isEmpty(albumId) && TextUtils.isDigitsOnly(albumId))
			return Long.parseLong(albumId);
		return 0;
	}

	@Override
	public String getArtWork(String pathHost) {
		try {
			if (isOfflineModel())
				return image;
			// Relative names are expanded and written back into image, so later calls and
			// createRMModelToImport see the result. A value like Optional("a.jpg") is first
			// reduced to a.jpg.
			if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
				if (image.contains("Optional(")) {
					image = image.replace("Optional(\"", "");
					image = image.replace("\")", "");
				}
				if (isLiveRadio())
					image = pathHost + "liveradio/uploads/radios/" + image;
				else
					image = pathHost + "uploads/" + image;
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
		return image;
	}

	@Override
	public String getArtist() {
		return artistName;
	}

	public long getArtistId() {
		if (!TextUtils.isEmpty(artistId) && TextUtils.isDigitsOnly(artistId))
			return Long.parseLong(artistId);
		return 0;
	}

	@Override
	public String getLinkToPlay(Context context) {
		try {
			if (!TextUtils.isEmpty(linkTrack)) {
				// An offline file is looked up under its link name in the ringtone or download
				// directory; if it is absent, the checks below still run.
				if (isOfflineModel()) {
					File filePath = null;
					if (isRingtone()) {
						filePath = TrackCacheManager.getInstance(context).getRingtoneDir(context);
					} else {
						filePath = TrackCacheManager.getInstance(context).getDownloadDir(context);
					}
					if (filePath != null) {
						File file = new File(filePath, linkTrack);
						if (file != null && file.exists()) {
							return file.getAbsolutePath();
						}
					}
				}
				if (isLiveRadio()) {
					return getLinkRadio(context);
				}
				// A relative link uses a downloaded copy when TrackCacheManager finds one;
				// otherwise it becomes the storage base plus the URL-encoded link. Links starting
				// with "http" come back unchanged.
				if (!linkTrack.startsWith("http")) {
					String filePath = TrackCacheManager.getInstance(context).findDownloadedPath(context, this);
					if (!TextUtils.isEmpty(filePath)) {
						return filePath;
					}
					return "https://music-storage.example/music/" + UrlUtil.encodeUrl(linkTrack);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linkTrack;
	}

	public String getLinkTrack() {
		return linkTrack;
	}

	public String getLyric() {
		return lyric;
	}

	@Override
	public int getResImgDefault() {
		if (isRingtone())
			return R.drawable.ic_header_my_tone;
		return R.drawable.ic_rect_music_default;
	}

	@Override
	public String getShareStr() {
		// For id 42 named "Song", a track gives "Song", a newline and the site address ending in
		// "track/42"; radio ends in "radio/42". Ids of 0 or below use the parent's share text.
		if (id > 0) {
			StringBuilder builder = new StringBuilder();
			if (!TextUtils.isEmpty(name)) {
				builder.append(name).append("\n");
			}
			builder.append("https://music-site.example/");
			if (isLiveRadio())
				builder.append(String.format("radio/%1$s", String.valueOf(id)));
			else
				builder.append(String.format("track/%1$s", String.valueOf(id)));
			return builder.toString();
		} else {
			return super.getShareStr();
		}
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isFavorite() {
		return isFav > 0;
	}

	@Override
	public boolean isLiveRadio() {
		return !TextUtils.isEmpty(typeCat) && typeCat.equalsIgnoreCase("radio");
	}

	@Override
	public boolean isOfflineModel() {
		// Both are case-sensitive suffix tests, so every ringtone also counts as offline.
		return linkTrack != null && (linkTrack.endsWith(".iland") || linkTrack.endsWith(".m4a"));
	}

	public boolean isPlayCount() {
		return isPlayCount;
	}

	public boolean isRingtone() {
		return linkTrack != null && linkTrack.endsWith(".m4a");
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setIsFav(long isFav) {
		this.isFav = isFav;
	}

	public void setLinkTrack(String linkTrack) {
		this.linkTrack = linkTrack;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public void setPlayCount(boolean playCount) {
		isPlayCount = playCount;
	}

	public void setSourceRadio(String sourceRadio) {
		this.sourceRadio = sourceRadio;
	}

	public void setTypeCat(String typeCat) {
		this.typeCat = typeCat;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public TrackModel cloneModel() {
		TrackModel trackModel = new TrackModel(id, name, image);
		trackModel.setLinkTrack(linkTrack);
		trackModel.setLyric(lyric);
		trackModel.setArtistName(artistName);
		trackModel.setArtistId(artistId);
		trackModel.setAlbumId(albumId);
		trackModel.setVideoUrl(videoUrl);
		trackModel.setTypeCat(typeCat);
		trackModel.setIsFav(isFav);
		trackModel.setSourceRadio(sourceRadio);
		return trackModel;
	}
}
