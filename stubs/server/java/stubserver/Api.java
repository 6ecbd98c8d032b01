// Stand-in for the app's music server: the API routes of WeldaNiaAPIService, each doing its work on
// the in-memory Store and answering {"status":..,"msg":..,"datas":[..]}.
package stubserver;

import stubserver.Store.Album;
import stubserver.Store.Artist;
import stubserver.Store.Genre;
import stubserver.Store.Item;
import stubserver.Store.Keyword;
import stubserver.Store.Place;
import stubserver.Store.Playlist;
import stubserver.Store.Track;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Api {
    record Reply(int status, String msg, List<?> datas) {}

    /** Ends a route with a non-200 status (sent with HTTP 200 like every answer). */
    static class Fail extends RuntimeException {
        final int status;
        private static final long serialVersionUID = 1L;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    private final Store s;
    private final String base;
    private Map<String, String> p;
    private User me;

    Api(Store store, String baseUrl) { s = store; base = baseUrl; }

    synchronized Reply call(String route, Map<String, String> params) {
        p = params;
        me = null;
        try {
            if (!route.equals("signIn") && !route.equals("signUp") && !route.equals("resetPassword")) me = caller();
            return route(route);
        } catch (Fail f) {
            return new Reply(f.status, f.getMessage(), List.of());
        }
    }

    private Reply route(String route) {
        switch (route) {
            case "signIn": return signIn();
            case "signUp": return signUp();
            case "resetPassword": return resetPassword();
            case "getFeatured": return ok(List.of(featured()));
            case "getCategories": return categories();
            case "getTracks": return tracks();
            case "getRadios": return radios(str("type"));
            case "getTracksOfPlaylist": return tracksOfPlaylist();
            case "getArtist": return artists();
            case "getAlbum": return albums();
            case "getPlaylist": return playlists();
            case "getUser": return users();
            case "getFollow": return follows();
            case "getUserInfo": return userInfo();
            case "getRegionCat": return regionCat();
            case "getTopKeyword": return topKeywords();
            case "resolveInfo": return resolveInfo();
            case "addPlaylist": return addPlaylist();
            case "updatePlaylist": return updatePlaylist();
            case "deletePlaylist": s.playlists.remove(ownPlaylist()); return ok(List.of());
            case "updateTrackPlaylist": return updateTrackPlaylist();
            case "updateFav": return updateFav();
            case "updateFollow": return updateFollow();
            case "updatePlayCount": return updatePlayCount();
            case "updateProfile": return updateProfile();
            case "deleteAccount": return deleteAccount();
            default: throw new Fail(404, "Unknown route " + route);
        }
    }

    // ---- request helpers ----

    private String str(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private long num(String key) {
        try {
            return Long.parseLong(str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in caller, null when anonymous (no token, no user_id); a bad token fails with 401. */
    private User caller() {
        String token = str("token");
        long uid = num("user_id");
        if (token.isEmpty()) {
            if (uid > 0) throw new Fail(401, "Your session has expired, please sign in again");
            return null;
        }
        Long owner = s.tokens.get(token);
        User u = owner == null ? null : Store.find(s.users, owner);
        if (u == null || (uid > 0 && uid != u.id)) throw new Fail(401, "Your session has expired, please sign in again");
        return u;
    }

    private User need() {
        if (me == null) throw new Fail(401, "Please sign in first");
        return me;
    }

    private static Reply ok(List<?> datas) { return new Reply(200, "ok", datas); }

    /** One page of a list: offset is an item offset, limit 0 means 20 (at most 100). */
    private Reply page(List<?> all) {
        long limit = num("limit");
        limit = limit <= 0 ? 20 : Math.min(limit, 100);
        int from = (int) Math.min(Math.max(num("offset"), 0), all.size());
        int to = (int) Math.min(from + limit, all.size());
        return ok(new ArrayList<>(all.subList(from, to)));
    }

    /** Whether one of the texts contains the typed query q (empty q matches all). */
    private boolean matches(String q, String... texts) {
        if (q.isEmpty()) return true;
        for (String t : texts) if (t != null && t.toLowerCase().contains(q.toLowerCase())) return true;
        return false;
    }

    static Map<String, Object> row(Item i, String img) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", i.id);
        m.put("name", i.name);
        m.put("img", img);
        m.put("image", img);
        return m;
    }

    private String img(String kind, long id) { return base + "img/" + kind + "/" + id + ".png"; }

    private String abs(String url) { return url == null || url.isEmpty() || url.startsWith("http") ? (url == null ? "" : url) : base + url; }

    private static String name(List<? extends Item> list, long id) {
        Item i = Store.find(list, id);
        return i == null ? "" : i.name;
    }

    // ---- rows (JSON objects as the app's models read them) ----

    private Map<String, Object> track(Track t) {
        Map<String, Object> m = row(t, t.radio ? img("radio", t.id) : t.album > 0 ? img("album", t.album) : img("track", t.id));
        m.put("type", t.radio ? "radio" : "music");
        m.put("file", base + "media/" + (t.radio ? "radio/" + t.id + "." + t.format : "track/" + t.id + ".wav"));
        m.put("artist_name", t.radio ? t.tag : name(s.artists, t.artist));
        m.put("artist_id", String.valueOf(t.artist));
        m.put("album_id", String.valueOf(t.album));
        m.put("lyric", t.lyric == null ? "" : t.lyric);
        m.put("video_url", t.video == null ? "" : t.video);
        m.put("source_radio", "");
        m.put("is_fav", me != null && Store.of(s.favorites, me.id).contains(t.id) ? 1 : 0);
        return m;
    }

    private Map<String, Object> artist(Artist a) {
        Map<String, Object> m = row(a, img("artist", a.id));
        m.put("followers", Store.countHolders(s.follow_artists, a.id));
        m.put("following", me != null && Store.of(s.follow_artists, me.id).contains(a.id) ? 1 : 0);
        return m;
    }

    private Map<String, Object> album(Album al) {
        Map<String, Object> m = row(al, img("album", al.id));
        m.put("artist_id", al.artist);
        m.put("artist_name", name(s.artists, al.artist));
        return m;
    }

    private Map<String, Object> playlist(Playlist pl) {
        Track first = pl.items.isEmpty() ? null : s.items.get(pl.items.get(0));
        Map<String, Object> m = row(pl, first != null ? (String) track(first).get("img") : img("playlist", pl.id));
        m.put("type", pl.type);
        m.put("private", pl.priv);
        m.put("num_track", pl.items.size());
        m.put("user_id", pl.user);
        m.put("username", name(s.users, pl.user));
        return m;
    }

    /** A user; following is the user's count of followed users for getUserInfo, else whether I follow them. */
    private Map<String, Object> user(User u, boolean info) {
        Map<String, Object> m = row(u, abs(u.avatar));
        m.put("is_social", u.social);
        m.put("followers", Store.countHolders(s.follow_users, u.id));
        m.put("following", info ? Store.of(s.follow_users, u.id).size()
                : me != null && Store.of(s.follow_users, me.id).contains(u.id) ? 1 : 0);
        m.put("is_rated", 0);
        if (me != null && me.id == u.id) m.put("email", u.email);
        return m;
    }

    private Map<String, Object> signedIn(User u) {
        me = u;
        Map<String, Object> m = user(u, true);
        m.put("token", s.issueToken(u));
        return m;
    }

    private static Map<String, Object> section(int status, String title, List<?> datas) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", title);
        m.put("datas", datas);
        return m;
    }

    // ---- catalogue ----

    private List<Track> music() { return s.items.values().stream().filter(t -> !t.radio).collect(Collectors.toList()); }

    private static <T> List<T> top(List<T> list, Comparator<T> order, int n) {
        return list.stream().sorted(order).limit(n).collect(Collectors.toList());
    }

    private int likes(Track t) { return Store.countHolders(s.favorites, t.id); }

    private List<Map<String, Object>> tracksRows(List<Track> list) { return list.stream().map(this::track).collect(Collectors.toList()); }

    private Map<String, Object> featured() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("artists", section(-12, "Top artists", top(s.artists, byFollowers(), 10).stream().map(this::artist).collect(Collectors.toList())));
        m.put("radios", section(-13, "Featured radios", tracksRows(s.radios.stream().filter(r -> r.featured > 0).collect(Collectors.toList()))));
        m.put("tracks", section(-11, "Most played", tracksRows(top(music(), byPlays(), 10))));
        return m;
    }

    private Comparator<Artist> byFollowers() {
        return Comparator.comparingInt((Artist a) -> -Store.countHolders(s.follow_artists, a.id)).thenComparingLong(a -> a.id);
    }

    private static Comparator<Track> byPlays() { return Comparator.comparingInt((Track t) -> -t.plays).thenComparingLong(t -> t.id); }

    private Reply categories() {
        String type = str("type").toLowerCase();
        if (type.equals("music") || type.equals("radio") || type.equals("all"))
            return ok(s.genres.stream().filter(g -> type.equals("all") || g.type.equals(type)).map(this::genre).collect(Collectors.toList()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tracks", section(-2, "New releases", tracksRows(top(music(), Comparator.comparingLong((Track t) -> -t.id), 10))));
        m.put("artists", section(-3, "New artists", top(s.artists, Comparator.comparingLong((Artist a) -> -a.id), 10).stream().map(this::artist).collect(Collectors.toList())));
        m.put("albums", section(-4, "New albums", top(s.albums, Comparator.comparingLong((Album a) -> -a.id), 10).stream().map(this::album).collect(Collectors.toList())));
        List<Object> cats = new ArrayList<>();
        for (String t : List.of("music", "radio")) {
            Item header = new Item();
            header.id = t.equals("music") ? -21 : -22;
            header.name = t.equals("music") ? "Music genres" : "Radio genres";
            cats.add(row(header, ""));
            s.genres.stream().filter(g -> g.type.equals(t)).forEach(g -> cats.add(genre(g)));
        }
        m.put("cats", cats);
        return ok(List.of(m));
    }

    private Map<String, Object> genre(Genre g) {
        Map<String, Object> m = row(g, img("genre", g.id));
        m.put("type", g.type);
        return m;
    }

    private Reply tracks() {
        String type = str("type").toLowerCase();
        if (type.equals("radio") || type.equals("fav_radio")) return radios(type);
        long artist = num("artist_id"), album = num("album_id"), genre = num("genre_id"), lan = num("lan_id");
        String term = str("search_term"), q = str("q");
        List<Track> list = music();
        if (type.equals("fav_music")) list = favourites(false);
        Predicate<Track> keep = t -> (artist == 0 || t.artist == artist) && (album == 0 || t.album == album)
                && (genre == 0 || t.genre == genre) && (lan == 0 || t.lan == lan)
                && (term.isEmpty() || name(s.countries, t.country).equalsIgnoreCase(term) || trackMatches(t, term))
                && trackMatches(t, q);
        list = list.stream().filter(keep).collect(Collectors.toList());
        if (type.equals("new")) list.sort(Comparator.comparingLong((Track t) -> -t.id));
        else if (type.equals("most_played")) list.sort(byPlays());
        else if (type.equals("top_hit")) list.sort(Comparator.comparingInt((Track t) -> -likes(t)).thenComparing(byPlays()));
        if (num("offset") == 0) s.countKeyword(q);
        return page(tracksRows(list));
    }

    private boolean trackMatches(Track t, String q) {
        return matches(q, t.name, t.radio ? t.tag : name(s.artists, t.artist), name(s.albums, t.album));
    }

    /** My favourites of one kind, the latest first. */
    private List<Track> favourites(boolean radio) {
        List<Track> list = new ArrayList<>();
        for (Long id : Store.of(s.favorites, need().id)) {
            Track t = s.items.get(id);
            if (t != null && t.radio == radio) list.add(0, t);
        }
        return list;
    }

    private Reply radios(String type) {
        long genre = num("genre_id"), region = num("region_id"), country = num("country_id");
        boolean feature = num("is_feature") > 0;
        String q = str("q");
        List<Track> list = type.equalsIgnoreCase("fav_radio") ? favourites(true) : s.radios;
        list = list.stream().filter(r -> (!feature || r.featured > 0) && (genre == 0 || r.genre == genre)
                && (country == 0 || r.country == country) && trackMatches(r, q)
                && (region == 0 || regionOf(r.country) == region)).collect(Collectors.toList());
        return page(tracksRows(list));
    }

    private long regionOf(long country) {
        Place c = Store.find(s.countries, country);
        return c == null ? 0 : c.region;
    }

    private Playlist visiblePlaylist(long id) {
        Playlist pl = Store.find(s.playlists, id);
        if (pl == null) throw new Fail(404, "Playlist not found");
        if (pl.priv > 0 && (me == null || me.id != pl.user)) throw new Fail(403, "This playlist is private");
        return pl;
    }

    private Reply tracksOfPlaylist() {
        Playlist pl = visiblePlaylist(num("playlist_id"));
        String type = str("type").toLowerCase(), q = str("q");
        List<Track> list = new ArrayList<>();
        for (Long id : pl.items) {
            Track t = s.items.get(id);
            if (t != null && (!type.equals("music") || !t.radio) && (!type.equals("radio") || t.radio) && trackMatches(t, q)) list.add(t);
        }
        return page(tracksRows(list));
    }

    private Reply artists() {
        String type = str("type").toLowerCase(), q = str("q");
        long id = num("artist_id"), country = num("country_id");
        List<Artist> list = s.artists.stream().filter(a -> (id == 0 || a.id == id) && (country == 0 || a.country == country)
                && matches(q, a.name)).collect(Collectors.toList());
        if (type.equals("new")) list.sort(Comparator.comparingLong((Artist a) -> -a.id));
        else if (type.equals("top_hit")) list.sort(byFollowers());
        else list.sort(Comparator.comparing((Artist a) -> a.name.toLowerCase()));
        return page(list.stream().map(this::artist).collect(Collectors.toList()));
    }

    private Reply albums() {
        long id = num("album_id");
        String q = str("q");
        List<Album> list = s.albums.stream().filter(a -> (id == 0 || a.id == id) && matches(q, a.name, name(s.artists, a.artist)))
                .sorted(Comparator.comparingLong((Album a) -> -a.id)).collect(Collectors.toList());
        return page(list.stream().map(this::album).collect(Collectors.toList()));
    }

    private Reply playlists() {
        String type = str("type").toLowerCase(), q = str("q");
        long owner = num("pl_user_id");
        Predicate<Playlist> keep;
        switch (type) {
            case "me": keep = pl -> pl.user == need().id; break;
            case "sh_me_mus": keep = pl -> pl.user == need().id && !pl.type.equals("radio"); break;
            case "sh_me_rad": keep = pl -> pl.user == need().id && pl.type.equals("radio"); break;
            default: keep = pl -> pl.priv == 0 && (owner == 0 || pl.user == owner);
        }
        if (type.startsWith("me") || type.startsWith("sh_me")) need();
        List<Playlist> list = new ArrayList<>();
        for (Playlist pl : s.playlists) if (keep.test(pl) && matches(q, pl.name)) list.add(0, pl);
        return page(list.stream().map(this::playlist).collect(Collectors.toList()));
    }

    private Reply users() {
        String q = str("q");
        return page(s.users.stream().filter(u -> (me == null || u.id != me.id) && matches(q, u.name))
                .map(u -> user(u, false)).collect(Collectors.toList()));
    }

    private Reply follows() {
        long target = num("target_id") > 0 ? num("target_id") : need().id;
        if (Store.find(s.users, target) == null) throw new Fail(404, "User not found");
        boolean followers = num("type") != 2;
        String q = str("q");
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : s.users) {
            boolean linked = followers ? Store.of(s.follow_users, u.id).contains(target) : Store.of(s.follow_users, target).contains(u.id);
            if (linked && matches(q, u.name)) list.add(user(u, false));
        }
        return page(list);
    }

    private Reply userInfo() {
        long target = num("target_id") > 0 ? num("target_id") : need().id;
        User u = Store.find(s.users, target);
        if (u == null) throw new Fail(404, "User not found");
        return ok(List.of(user(u, true)));
    }

    private Reply regionCat() {
        String type = str("type").toLowerCase();
        long parent = num("parent_id");
        List<Map<String, Object>> list = new ArrayList<>();
        if (type.equals("country")) {
            for (Place c : s.countries) if (parent == 0 || c.region == parent) list.add(place(c, c.region, type));
        } else {
            for (Item i : type.equals("language") ? s.languages : type.equals("region") ? s.regions : List.<Item>of())
                list.add(place(i, type.equals("region") ? i.id : 0, type));
        }
        return ok(list);
    }

    private Map<String, Object> place(Item i, long region, String type) {
        Map<String, Object> m = row(i, "");
        m.put("region_id", region);
        m.put("type", type);
        return m;
    }

    private Reply topKeywords() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Keyword k : top(s.keywords, Comparator.comparingInt((Keyword k) -> -k.count).thenComparingLong(k -> k.id), 10)) {
            Item i = new Item();
            i.id = k.id;
            i.name = k.name;
            Map<String, Object> m = row(i, "");
            m.put("country_id", k.country_id);
            m.put("region_id", k.region_id);
            m.put("lan_id", k.lan_id);
            m.put("search_term", k.search_term);
            list.add(m);
        }
        return ok(list);
    }

    private Reply resolveInfo() {
        String type = str("type").toLowerCase();
        long id = num("target_id");
        if (type.equals("playlist")) return ok(List.of(playlist(visiblePlaylist(id))));
        Track t = s.items.get(id);
        if (t == null || t.radio != type.equals("radio")) throw new Fail(404, "Not found");
        return ok(List.of(track(t)));
    }

    // ---- playlists, favourites, follows, plays ----

    private Playlist ownPlaylist() {
        need();
        Playlist pl = Store.find(s.playlists, num("playlist_id"));
        if (pl == null) throw new Fail(404, "Playlist not found");
        if (pl.user != me.id) throw new Fail(403, "This is not your playlist");
        return pl;
    }

    private void checkName(String name, String type, Playlist self) {
        for (Playlist pl : s.playlists)
            if (pl != self && pl.user == me.id && pl.type.equals(type) && !name.isEmpty() && pl.name.equalsIgnoreCase(name))
                throw new Fail(210, "You already have a playlist named " + name);
    }

    private Reply addPlaylist() {
        need();
        Playlist pl = new Playlist();
        pl.name = str("name");
        pl.type = str("type").equalsIgnoreCase("radio") ? "radio" : "music";
        checkName(pl.name, pl.type, null);
        pl.id = s.nextId(s.playlists);
        pl.user = me.id;
        pl.priv = num("private") > 0 ? 1 : 0;
        s.playlists.add(pl);
        return ok(List.of(playlist(pl)));
    }

    private Reply updatePlaylist() {
        Playlist pl = ownPlaylist();
        checkName(str("name"), pl.type, pl);
        pl.name = str("name");
        pl.priv = num("private") > 0 ? 1 : 0;
        return ok(List.of(playlist(pl)));
    }

    private Reply updateTrackPlaylist() {
        Playlist pl = ownPlaylist();
        long id = num("track_id");
        if (!s.items.containsKey(id)) throw new Fail(404, "Track not found");
        if (num("is_added") > 0) {
            if (pl.items.contains(id)) throw new Fail(211, "This track is already in the playlist");
            pl.items.add(id);
        } else {
            pl.items.remove(Long.valueOf(id));
        }
        return ok(List.of(playlist(pl)));
    }

    private Reply updateFav() {
        need();
        long id = num("track_id");
        if (!s.items.containsKey(id)) throw new Fail(404, "Track not found");
        List<Long> favs = Store.of(s.favorites, me.id);
        favs.remove(Long.valueOf(id));
        if (num("is_fav") > 0) favs.add(id);
        return ok(List.of());
    }

    private Reply updateFollow() {
        need();
        String type = str("type").toLowerCase();
        long id = num("target_id");
        Map<String, List<Long>> map;
        if (type.equals("artist")) {
            if (Store.find(s.artists, id) == null) throw new Fail(404, "Artist not found");
            map = s.follow_artists;
        } else if (type.equals("user")) {
            if (Store.find(s.users, id) == null) throw new Fail(404, "User not found");
            if (id == me.id) throw new Fail(400, "You cannot follow yourself");
            map = s.follow_users;
        } else {
            throw new Fail(400, "Unknown follow type " + type);
        }
        List<Long> list = Store.of(map, me.id);
        list.remove(Long.valueOf(id));
        if (num("tb_follow") > 0) list.add(id);
        return ok(List.of());
    }

    private Reply updatePlayCount() {
        Track t = s.items.get(num("track_id"));
        if (t == null) throw new Fail(404, "Track not found");
        t.plays++;
        return ok(List.of());
    }

    // ---- accounts ----

    private Reply signIn() {
        String email = str("email"), password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) throw new Fail(400, "E-mail and password are required");
        User u = s.userByEmail(email);
        if (u == null) throw new Fail(203, "No account for " + email);
        if ((u.social > 0) != (num("is_social") > 0) || !Store.checkPassword(u, password))
            throw new Fail(202, "Wrong e-mail or password");
        return ok(List.of(signedIn(u)));
    }

    private Reply signUp() {
        String email = str("email"), password = p.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Invalid e-mail address");
        if (password.isEmpty()) throw new Fail(400, "A password is required");
        if (s.userByEmail(email) != null) throw new Fail(206, "This e-mail is already registered");
        User u = new User();
        u.id = s.nextId(s.users);
        u.email = email;
        u.name = str("username").isEmpty() ? email.substring(0, email.indexOf('@')) : str("username");
        u.social = num("is_social") > 0 ? 1 : 0;
        u.avatar = str("avatar");
        s.setPassword(u, password);
        s.users.add(u);
        return ok(List.of(signedIn(u)));
    }

    private Reply resetPassword() {
        String email = str("email");
        if (email.isEmpty()) throw new Fail(400, "E-mail is required");
        User u = s.userByEmail(email);
        if (u == null || u.social > 0) throw new Fail(203, "No account for " + email);
        return new Reply(200, "A reset link was sent to " + u.email, List.of());
    }

    private Reply updateProfile() {
        User u = need();
        String email = str("email"), password = p.getOrDefault("password", ""), old = p.getOrDefault("old_password", "");
        if ((!password.isEmpty() || !old.isEmpty()) && u.social == 0 && !Store.checkPassword(u, old))
            throw new Fail(202, "The current password does not match");
        if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
            if (s.userByEmail(email) != null) throw new Fail(206, "This e-mail is already registered");
            u.email = email;
        }
        if (!password.isEmpty() && u.social == 0) s.setPassword(u, password);
        if (!str("username").isEmpty()) u.name = str("username");
        if (!str("avatar").isEmpty()) u.avatar = str("avatar");
        return ok(List.of(user(u, true)));
    }

    private Reply deleteAccount() {
        User u = need();
        if (u.social == 0 && !Store.checkPassword(u, p.getOrDefault("password", "")))
            throw new Fail(202, "Wrong password");
        s.deleteUser(u);
        return ok(List.of());
    }
}
