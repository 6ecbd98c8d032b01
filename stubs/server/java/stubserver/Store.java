// Stand-in for the app's music server: the catalogue and the per-instance state (users, tokens,
// playlists, favourites, follows, play counts, keywords), loaded from stubs/server/data/catalogue.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    static class Item { long id; String name; }
    static class Place extends Item { long region; }
    static class Genre extends Item { String type; }
    static class Artist extends Item { long country; }
    static class Album extends Item { long artist; }
    /** A track, or a live radio when radio is true (radio ids never clash with track ids). */
    static class Track extends Item {
        long artist, album, genre, lan, country;
        int plays, featured;
        String lyric, video, format, tag;
        transient boolean radio;
    }
    static class User extends Item { String email, salt, hash, avatar; int social; }
    static class Playlist extends Item {
        long user;
        String type;
        @SerializedName("private") int priv;
        List<Long> items = new ArrayList<>();
    }
    static class Keyword { long id, country_id, region_id, lan_id; String name, search_term = ""; int count; }

    String api_key;
    List<Item> regions, languages;
    List<Place> countries;
    List<Genre> genres;
    List<Artist> artists;
    List<Album> albums;
    List<Track> tracks, radios;
    List<User> users;
    List<Playlist> playlists;
    Map<String, List<Long>> favorites, follow_artists, follow_users;
    List<Keyword> keywords;

    /** Tracks and radios by id, in catalogue order. */
    transient Map<Long, Track> items;
    transient Map<String, Long> tokens;
    transient SecureRandom random;
    transient Map<Object, Long> lastIds;

    static Store load(File dir) throws IOException {
        Store s;
        try (Reader r = Files.newBufferedReader(new File(dir, "catalogue.json").toPath(), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        s.items = new LinkedHashMap<>();
        for (Track t : s.tracks) {
            Artist a = find(s.artists, t.artist);
            t.country = a == null ? 0 : a.country;
            s.items.put(t.id, t);
        }
        for (Track t : s.radios) { t.radio = true; s.items.put(t.id, t); }
        for (int i = 0; i < s.keywords.size(); i++) s.keywords.get(i).id = i + 1;
        s.tokens = new HashMap<>();
        s.random = new SecureRandom();
        s.lastIds = new IdentityHashMap<>();
        for (List<? extends Item> l : List.of(s.playlists, s.users)) s.lastIds.put(l, l.stream().mapToLong(i -> i.id).max().orElse(0));
        return s;
    }

    static <T extends Item> T find(List<T> list, long id) {
        for (T t : list) if (t.id == id) return t;
        return null;
    }

    /** A new id above every id the list ever held (ids of deleted rows are not reused). */
    long nextId(List<? extends Item> list) {
        return lastIds.merge(list, 1L, Long::sum);
    }

    /** The id list a user keeps in one of the relation maps (favourites, follows), created on demand. */
    static List<Long> of(Map<String, List<Long>> map, long userId) {
        return map.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>());
    }

    /** How many users have id in their list of this relation map. */
    static int countHolders(Map<String, List<Long>> map, long id) {
        int n = 0;
        for (List<Long> l : map.values()) if (l.contains(id)) n++;
        return n;
    }

    User userByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void setPassword(User u, String password) {
        u.salt = hex(4);
        u.hash = sha256(u.salt + password);
    }

    static boolean checkPassword(User u, String password) {
        return u.hash != null && MessageDigest.isEqual(u.hash.getBytes(StandardCharsets.UTF_8),
                sha256(u.salt + password).getBytes(StandardCharsets.UTF_8));
    }

    String issueToken(User u) {
        String t = hex(16);
        tokens.put(t, u.id);
        return t;
    }

    /** Search statistics behind getTopKeyword: a typed query counts once per new search. */
    void countKeyword(String q) {
        q = q.trim();
        if (q.isEmpty()) return;
        for (Keyword k : keywords) if (k.country_id == 0 && k.name.equalsIgnoreCase(q)) { k.count++; return; }
        Keyword k = new Keyword();
        k.id = keywords.size() + 1;
        k.name = q;
        k.count = 1;
        keywords.add(k);
    }

    void deleteUser(User u) {
        users.remove(u);
        playlists.removeIf(p -> p.user == u.id);
        for (Map<String, List<Long>> m : List.of(favorites, follow_artists, follow_users)) m.remove(String.valueOf(u.id));
        for (List<Long> l : follow_users.values()) l.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
    }
}
