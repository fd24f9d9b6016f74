// Stands in for the Hi app's API and chat server: HTTP POST and WebSocket on /api, uploads under /files/, state in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.StatusCode;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class HiServer {
    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;
    private static final String AVATAR = "/files/avatar.png", BACKGROUND = "/files/background.png";
    private static final List<String> FAMILY = List.of("single", "dating", "engaged", "married", "in_love", "complicated", "active_search");
    // A 16x16 grey PNG, served for any picture under /files/ that holds no upload.
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOYsGQdSYhhVMOohuGrAQAgTuIQC0gB3QAAAABJRU5ErkJggg==");

    static class Fail extends RuntimeException {
        Fail(String code) { super(code, null, false, false); }
    }
    static class User { long id; int logins; String email, password, name, surname, avatar = AVATAR, background = BACKGROUND,
            sex, birthday, native_city, family_status; List<Edu> schools = new ArrayList<>(), colleges = new ArrayList<>(); }
    static class Edu { long id; String title, city, country; }
    static class Pub { long id; String name, description, avatar, type, wall, album, video, audio, owner; List<String> admins = List.of();
        List<Post> posts; Set<Long> members = new HashSet<>(); }   // owner and admins: e-mail addresses
    static class Post { long id, owner, author, time, photo, video; String text, graffiti; Survey survey; }
    static class Survey { long id; String title; List<Choice> variables; Map<Long, Long> votes = new HashMap<>(); }
    static class Choice { long id; String title; }
    static class Album { long id, owner, cover; String name; }
    static class Photo { long id, owner, album; String url; }
    static class Video { long id, owner, duration, time; String name, thumbnail; Map<String, String> urls; }
    static class Audio { long id, owner; int duration; String author, name, url; }
    static class Place { int id, parent; String name; }
    static class Note { long id, user, time; String text; }
    static class Msg { long from, to, time; String text; boolean read; }
    static class Seed { List<Pub> publics; List<Album> albums; List<Photo> photos; List<Video> videos, userVideos; List<Audio> audios, userAudios;
        List<Place> countries, cities, schools, universities; }

    private final Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
    private final Seed seed;
    private String base;
    private long next = 1000;
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, Set<Long>> asks = new HashMap<>();  // who asked whom to be friends; both ways = friends
    private final Set<String> declined = new HashSet<>();       // "asker>owner": the owner keeps the asker as a follower
    private final Map<Long, Pub> pubs = new HashMap<>();
    private final Map<Long, Post> posts = new TreeMap<>(Collections.reverseOrder());
    private final Map<Long, Album> albums = new TreeMap<>();
    private final Map<Long, Photo> photos = new TreeMap<>(Collections.reverseOrder());
    private final Map<Long, Video> videos = new TreeMap<>();
    private final Map<String, Set<Long>> likes = new HashMap<>();
    private final Map<String, List<Note>> comments = new HashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<Long, Set<Chat>> online = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private HiServer() {
        seed = GSON.fromJson(new InputStreamReader(HiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        long now = now();
        for (Pub p : seed.publics) {
            pubs.put(p.id, p);
            for (Post post : p.posts) {
                post.owner = post.author = p.id;
                post.time = now;
                posts.put(post.id, post);
            }
        }
        for (Album a : seed.albums) albums.put(a.id, a);
        for (Photo p : seed.photos) photos.put(p.id, p);
        for (Video v : seed.videos) {
            v.time = now;
            videos.put(v.id, v);
        }
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder api = new ServletHolder(new Api());
        api.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir"), -1, -1, 1 << 20));
        context.addServlet(api, "/api");
        context.addServlet(new ServletHolder(new Files()), "/files/*");
        jetty.setHandler(context);
    }

    public static HiServer start() {
        HiServer server = new HiServer();
        try {
            server.jetty.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.base = "http://127.0.0.1:" + ((ServerConnector) server.jetty.getConnectors()[0]).getLocalPort();
        return server;
    }

    public String url() {
        return base + "/api";
    }

    public void stop() {
        try {
            jetty.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST: an API call; a WebSocket upgrade: the chat. */
    private class Api extends WebSocketServlet {
        @Override
        public void configure(WebSocketServletFactory factory) {
            factory.getPolicy().setIdleTimeout(24 * 3600 * 1000L);
            factory.setCreator((req, resp) -> new Chat());
        }

        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            Map<String, Object> reply;
            try {
                String data = req.getParameter("data");
                if (data == null) throw new Fail("data_is_not_valid");
                JsonObject o = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (HiServer.this) {
                    reply = call(o, req);
                }
            } catch (Fail f) {
                reply = m("status", "error", "message", f.getMessage());
            } catch (Exception e) {
                reply = m("status", "error", "message", "data_is_not_valid");
            }
            resp.setContentType("application/json; charset=utf-8");
            resp.getWriter().write(GSON.toJson(reply));
        }
    }

    private class Files extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String name = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
            byte[] bytes;
            synchronized (HiServer.this) {
                bytes = files.get(name);
            }
            if (bytes == null && name.matches(".*\\.(png|jpe?g)")) bytes = PICTURE;
            if (bytes == null) {
                resp.sendError(404);
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            resp.setContentType(type == null ? "application/octet-stream" : type);
            resp.getOutputStream().write(bytes);
        }
    }

    private class Chat extends WebSocketAdapter {
        long user;

        @Override
        public void onWebSocketText(String text) {
            synchronized (HiServer.this) {
                chat(this, JsonParser.parseString(text).getAsJsonObject());
            }
        }

        @Override
        public void onWebSocketClose(int code, String reason) {
            synchronized (HiServer.this) {
                online.values().forEach(set -> set.remove(this));
            }
            super.onWebSocketClose(code, reason);
        }

        void send(Map<String, Object> frame) {
            if (isConnected()) getRemote().sendStringByFuture(GSON.toJson(frame));
        }
    }

    private void chat(Chat c, JsonObject f) {
        if ("auth".equals(s(f, "type"))) {
            Long id = tokens.get(s(f, "token"));
            if (id == null) {
                c.getSession().close(StatusCode.POLICY_VIOLATION, "token_does_not_exist");
                return;
            }
            c.user = id;
            online.computeIfAbsent(id, k -> new HashSet<>()).add(c);
            return;
        }
        if (c.user == 0) {
            c.getSession().close(StatusCode.POLICY_VIOLATION, "token_is_missing");
            return;
        }
        if (!"message".equals(s(f, "type"))) return;
        long to = l(f, "to_id");
        String text = s(f, "message");
        if (!users.containsKey(to) || text == null) {
            c.send(m("type", "error", "message", "user_id_does_not_exist", "timestamp", now()));
            return;
        }
        Msg msg = new Msg();
        msg.from = c.user;
        msg.to = to;
        msg.text = text;
        msg.time = now();
        msgs.add(msg);
        Map<String, Object> frame = msgV(msg);
        frame.put("type", "message");
        for (Chat d : online.getOrDefault(to, Set.of())) d.send(frame);
        frame.put("type", "ack");
        frame.put("to_id", to);
        c.send(frame);
    }

    private Map<String, Object> call(JsonObject o, HttpServletRequest req) throws Exception {
        String key = s(o, "key");
        switch (key == null ? "" : key) {
            case "user_registration": {
                String name = s(o, "name"), surname = s(o, "surname"), password = s(o, "password"), email = s(o, "email");
                if (Stream.of(name, surname, password, s(o, "password_check"), email).anyMatch(HiServer::blank)) throw new Fail("fill_all_fields");
                email = email.trim().toLowerCase();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("invalid_email");
                String e = email;
                if (users.values().stream().anyMatch(u -> u.email.equals(e))) throw new Fail("such_email_is_registered_already");
                names(name, surname);
                password(password, s(o, "password_check"));
                User u = new User();
                u.id = next++;
                u.email = email;
                u.password = password;
                u.name = name.trim();
                u.surname = surname.trim();
                users.put(u.id, u);
                for (Video t : seed.userVideos) {   // the app can't upload videos: each user starts with these
                    Video x = GSON.fromJson(GSON.toJson(t), Video.class);
                    x.id = next++;
                    x.owner = u.id;
                    x.time = now();
                    videos.put(x.id, x);
                }
                for (Audio t : seed.userAudios) {   // nor audios: these join the seed's, under the user
                    Audio x = GSON.fromJson(GSON.toJson(t), Audio.class);
                    x.id = next++;
                    x.owner = u.id;
                    seed.audios.add(x);
                }
                return ok();
            }
            case "user_authorization": {
                String email = s(o, "email") == null ? "" : s(o, "email").trim().toLowerCase();
                User u = users.values().stream().filter(x -> x.email.equals(email)).findFirst().orElseThrow(() -> new Fail("incorrect_login"));
                if (!u.password.equals(s(o, "password"))) throw new Fail("incorrect_password");
                return ok("token", token(u), "id_user", u.id, "name", u.name, "surname", u.surname, "hints", ++u.logins == 1);
            }
            case "log-out":
                me(o);
                tokens.remove(s(o, "token"));
                return ok();
            case "changePassword": {
                User u = me(o);
                if (!u.password.equals(s(o, "old_pass"))) throw new Fail("wrong_old_password");
                if (blank(s(o, "new_pass")) || blank(s(o, "re_pass"))) throw new Fail("fill_all_fields");
                password(s(o, "new_pass"), s(o, "re_pass"));
                u.password = s(o, "new_pass");
                tokens.remove(s(o, "token"));
                return ok("new_token", token(u));
            }
            case "get-counters": {
                User u = me(o);
                return ok("friends", requests(u.id, false).size(), "messages", msgs.stream().filter(x -> x.to == u.id && !x.read).count());
            }
            case "getAvatarAndBackground": {
                User u = me(o);
                return ok("avatar", abs(u.avatar), "background", abs(u.background));
            }
            case "saveAvatar": {
                User u = me(o);
                Part original = req.getPart("original"), avatar = req.getPart("avatar"), background = req.getPart("background");
                if (original == null || avatar == null || background == null) throw new Fail("fill_all_fields");
                store(original);
                u.avatar = store(avatar);
                u.background = store(background);
                return ok("avatar", abs(u.avatar), "background", abs(u.background));
            }
            case "getProfile": {
                User v = me(o), u = user(id(o, "user_id", v));
                Map<String, Object> r = ok("id", u.id, "name", u.name, "surname", u.surname, "avatar", abs(u.avatar), "background", abs(u.background),
                        "role", u == v ? "I" : friends(u.id, v.id) ? "friend" : "passerby",
                        "gallery", photos.values().stream().filter(p -> p.owner == u.id).limit(PAGE).map(this::photoV).collect(Collectors.toList()));
                return wall(r, u.id, s(o, "timeline"), v);
            }
            case "get-users-wall": {
                User v = me(o);
                List<Post> page = older(wall(id(o, "user_id", v)), s(o, "timeline"));
                return ok("posts", postsV(page, v), "timeline", last(page, s(o, "timeline")));
            }
            case "get-my-news":
            case "get-friends-news": {
                User v = me(o);
                boolean mine = key.equals("get-my-news");
                List<Post> page = older(posts.values().stream().filter(p -> mine ? p.owner == v.id : friends(p.owner, v.id)).collect(Collectors.toList()), s(o, "timeline"));
                return ok("news", postsV(page, v), "timeline", last(page, s(o, "timeline")));
            }
            case "add-user-post":
            case "add-public-post": {
                User v = me(o);
                long owner = id(o, "owner_id", v);
                Pub pub = pubs.get(owner);
                if (pub == null && user(owner) != v && !friends(owner, v.id)) throw new Fail("insufficient_rights");
                if (pub != null && !"open".equals(pub.wall) && !pub.members.contains(v.id) && !runs(pub, v)) throw new Fail("insufficient_rights");
                Post p = new Post();
                p.text = s(o, "text") == null ? "" : s(o, "text");
                p.photo = l(o, "photo_id");
                p.video = l(o, "video_id");
                if (p.text.isBlank() && p.photo == 0 && p.video == 0) throw new Fail("fill_all_fields");
                if (p.photo != 0 && !photos.containsKey(p.photo) || p.video != 0 && !videos.containsKey(p.video)) throw new Fail("no_such_id");
                p.id = next++;
                p.owner = owner;
                p.author = v.id;
                p.time = now();
                posts.put(p.id, p);
                return ok("post_id", p.id);
            }
            case "delete-users-post":
            case "delete-publics-post": {
                User v = me(o);
                Post p = posts.get(l(o, "post_id"));
                if (p == null) throw new Fail("no_such_post_id");
                if (p.author != v.id && p.owner != v.id && !(pubs.containsKey(p.owner) && runs(pubs.get(p.owner), v))) throw new Fail("insufficient_rights");
                posts.remove(p.id);
                return ok("current_post_id", String.valueOf(p.id));
            }
            case "vote": {
                User v = me(o);
                Survey s = posts.values().stream().map(p -> p.survey).filter(x -> x != null && x.id == l(o, "survey_id")).findFirst().orElseThrow(() -> new Fail("no_such_id"));
                if (s.variables.stream().noneMatch(c -> c.id == l(o, "answer_id"))) throw new Fail("no_such_id");
                if (s.votes.containsKey(v.id)) throw new Fail("operation_in_not_possible");
                s.votes.put(v.id, l(o, "answer_id"));
                return ok("current_survey", surveyV(s, v));
            }
            case "get-users-post-comments":
            case "get-publics-post-comments":
                me(o);
                return ok("comments", notesV(ref("post", l(o, "post_id"))));
            case "leaveComment": {
                User v = me(o);
                String ref = ref(s(o, "type"), l(o, "id"));
                if (blank(s(o, "text"))) throw new Fail("fill_all_fields");
                Note n = new Note();
                n.id = next++;
                n.user = v.id;
                n.time = now();
                n.text = s(o, "text");
                comments.computeIfAbsent(ref, k -> new ArrayList<>()).add(n);
                return ok("id", n.id);
            }
            case "putLike": {
                User v = me(o);
                Set<Long> set = likes.computeIfAbsent(ref(s(o, "type"), l(o, "id")), k -> new HashSet<>());
                return ok("direction", set.remove(v.id) ? "down" : set.add(v.id) ? "up" : "");
            }
            case "add_friend": {
                User v = me(o), u = user(l(o, "id_friend"));
                if (u == v) throw new Fail("operation_in_not_possible");
                if (friends(u.id, v.id)) throw new Fail("you_are_friend_already");
                if (asked(v.id, u.id)) throw new Fail("request_has_been_sent_wait_for_response");
                asks.computeIfAbsent(v.id, k -> new HashSet<>()).add(u.id);
                declined.remove(v.id + ">" + u.id);   // a new request is not a declined one
                return ok("message", asked(u.id, v.id) ? "friend_has_been_added" : "request_has_been_sent");
            }
            case "delete_friend": {
                User v = me(o);
                long f = l(o, "id_friend");
                if (asked(v.id, f)) {
                    asks.get(v.id).remove(f);   // unfriending leaves the other one as a follower
                    if (asked(f, v.id)) declined.add(f + ">" + v.id);
                } else if (!asked(f, v.id) || !declined.add(f + ">" + v.id)) {
                    throw new Fail("operation_in_not_possible");
                }
                return ok("message", "friend_has_been_deleted");
            }
            case "get_friends": {
                User v = me(o);
                long owner = id(o, "owner_id", v);
                String content = s(o, "content") == null ? "" : s(o, "content");
                if (content.equals("subscribers") || "public".equals(s(o, "type"))) {
                    List<Object> subs = pub(owner).members.stream().map(users::get).map(this::userV).collect(Collectors.toList());
                    return ok("content", subs, "subscribers", subs);
                }
                user(owner);
                Collection<User> list;
                switch (content) {
                    case "friends": list = users.values().stream().filter(u -> friends(u.id, owner)).collect(Collectors.toList()); break;
                    case "followers": list = requests(owner, true); break;
                    case "friends_requests": list = requests(owner, false); break;
                    default: throw new Fail("no_such_type");
                }
                return ok("content", list.stream().map(this::userV).collect(Collectors.toList()));
            }
            case "getPublics": {
                User v = me(o);
                long id = id(o, "user_id", v);
                User u = user(id);
                return ok("publics", pubs.values().stream().filter(p -> p.members.contains(id) || runs(p, u))
                        .map(p -> m("id", p.id, "name", p.name, "avatar", abs(p.avatar), "followers", p.members.size())).collect(Collectors.toList()));
            }
            case "getPublic": {
                User v = me(o);
                Pub p = pub(l(o, "public_id"));
                Map<String, Object> r = ok("title", p.name, "description", p.description, "avatar", abs(p.avatar), "public_type", p.type,
                        "role", v.email.equals(p.owner) ? "owner" : p.admins.contains(v.email) ? "admin" : p.members.contains(v.id) ? "subscriber" : "no",
                        "gallery", photos.values().stream().filter(x -> x.owner == p.id).limit(PAGE).map(this::photoV).collect(Collectors.toList()),
                        "counters", m("subscribers", "" + p.members.size(), "videos", "" + videos.values().stream().filter(x -> x.owner == p.id).count(),
                                "audios", "" + seed.audios.stream().filter(x -> x.owner == p.id).count(), "photos", "" + photos.values().stream().filter(x -> x.owner == p.id).count()),
                        "permissions", m("wall_permission", p.wall, "album_permission", p.album, "video_permission", p.video, "audio_permission", p.audio));
                return wall(r, p.id, s(o, "timeline"), v);
            }
            case "joinToPublic": {
                User v = me(o);
                Pub p = pub(l(o, "public_id"));
                if (!p.members.add(v.id)) throw new Fail("you_are_subscriber_already");
                return ok("current_public_type", p.type);
            }
            case "leavePublic": {
                User v = me(o);
                if (!pub(l(o, "public_id")).members.remove(v.id)) throw new Fail("operation_in_not_possible");
                return ok();
            }
            case "getAlbums": {
                User v = me(o);
                long owner = id(o, "owner_id", v);
                return ok("albums", albums.values().stream().filter(a -> a.owner == owner).map(a -> {
                    List<Photo> in = photos.values().stream().filter(p -> p.album == a.id).collect(Collectors.toList());
                    Photo cover = photos.containsKey(a.cover) ? photos.get(a.cover) : in.isEmpty() ? null : in.get(0);
                    return m("id", String.valueOf(a.id), "name", a.name, "photos_count", in.size(), "cover", cover == null ? null : abs(cover.url));
                }).collect(Collectors.toList()));
            }
            case "createAlbum": {
                User v = me(o);
                if (blank(s(o, "name"))) throw new Fail("fill_all_fields");
                Album a = new Album();
                a.id = next++;
                a.owner = v.id;
                a.name = s(o, "name");
                albums.put(a.id, a);
                return ok("id", String.valueOf(a.id));
            }
            case "editAlbum": {
                Album a = album(o, me(o));
                if (!blank(s(o, "name"))) a.name = s(o, "name");
                if (!blank(s(o, "cover_id"))) {
                    Photo p = photos.get(l(o, "cover_id"));
                    if (p == null || p.album != a.id) throw new Fail("no_such_id");
                    a.cover = p.id;
                }
                return ok();
            }
            case "deleteAlbum": {
                Album a = album(o, me(o));
                albums.remove(a.id);
                photos.values().removeIf(p -> p.album == a.id);
                return ok();
            }
            case "getAlbum": {
                me(o);
                Album a = albums.get(l(o, "id"));
                if (a == null) throw new Fail("no_such_id");
                return ok("album", m("id", a.id, "title", a.name,
                        "photos", photos.values().stream().filter(p -> p.album == a.id).map(this::photoV).collect(Collectors.toList())));
            }
            case "getPhotos": {
                User v = me(o);
                long owner = id(o, "owner_id", v);
                return ok("photos", photos.values().stream().filter(p -> p.owner == owner).map(this::photoV).collect(Collectors.toList()));
            }
            case "getPhotoStats": {
                me(o);
                Photo p = photos.get(l(o, "id"));
                if (p == null) throw new Fail("no_such_id");
                return ok("photo", m("photo", photoV(p), "comments", notesV("photo" + p.id)));
            }
            case "deletePhoto": {
                User v = me(o);
                Photo p = photos.get(l(o, "id"));
                if (p == null) throw new Fail("no_such_id");
                if (p.owner != v.id) throw new Fail("insufficient_rights");
                photos.remove(p.id);
                return ok();
            }
            case "uploadPhoto": {
                User v = me(o);
                long album = l(o, "album_id");
                if (album != 0) album(o, v);
                List<Object> added = new ArrayList<>();
                for (Part part : req.getParts()) {
                    if (part.getSubmittedFileName() == null) continue;
                    Photo p = new Photo();
                    p.id = next++;
                    p.owner = v.id;
                    p.album = album;
                    p.url = store(part);
                    photos.put(p.id, p);
                    added.add(photoV(p));
                }
                if (added.isEmpty()) throw new Fail("fill_all_fields");
                return ok("photos", added);
            }
            case "get_videos": {
                User v = me(o);
                long owner = id(o, "owner_id", v);
                return ok("videos", videos.values().stream().filter(x -> x.owner == owner)
                        .map(x -> m("id", x.id, "name", x.name, "duration", x.duration, "thumbnail", abs(x.thumbnail))).collect(Collectors.toList()));
            }
            case "video_stats": {
                me(o);
                Video x = videos.get(l(o, "id"));
                if (x == null) throw new Fail("no_such_id");
                return ok("video", m("video", m("id", x.id, "name", x.name, "urls", urls(x), "timestamp", x.time,
                        "likes_count", n(likes, "video" + x.id), "comments_count", n(comments, "video" + x.id)), "comments", notesV("video" + x.id)));
            }
            case "get_audio_list":
                return ok("audio", seed.audios.stream().filter(a -> a.owner == l(o, "id")).map(this::audioV).collect(Collectors.toList()));
            case "search": {
                JsonObject filters = o.has("filters") && o.get("filters").isJsonObject() ? o.getAsJsonObject("filters") : new JsonObject();
                String t = s(filters, "text_main") == null ? "" : s(filters, "text_main").toLowerCase();
                Predicate<String> hit = x -> x != null && x.toLowerCase().contains(t);
                List<Object> people = users.values().stream().filter(u -> hit.test(u.name + " " + u.surname)).map(this::userV).collect(Collectors.toList());
                List<Object> publics = pubs.values().stream().filter(p -> hit.test(p.name)).map(p -> m("id", p.id, "name", p.name, "avatar", abs(p.avatar))).collect(Collectors.toList());
                List<Object> vids = videos.values().stream().filter(x -> hit.test(x.name)).map(x -> m("id", x.id, "name", x.name,
                        "type", pubs.containsKey(x.owner) ? "public" : "user", "duration", x.duration, "url", abs(x.thumbnail))).collect(Collectors.toList());
                List<Object> audios = seed.audios.stream().filter(a -> hit.test(a.author + " " + a.name)).map(this::audioV).collect(Collectors.toList());
                switch (s(o, "content") == null ? "" : s(o, "content")) {
                    case "all": return ok("result", m("people", people, "publics", publics, "videos", vids, "audios", audios));
                    case "people": return ok("result", people);
                    case "publics": return ok("result", publics);
                    case "videos": return ok("result", vids);
                    case "audios": return ok("result", audios);
                    default: throw new Fail("no_such_type");
                }
            }
            case "get_settings": {
                User u = me(o);
                return ok("content", m("schools", u.schools, "colleges", u.colleges, "profile", m("name", u.name, "surname", u.surname,
                        "sex", u.sex, "birthday", u.birthday, "native_city", u.native_city, "family_status", u.family_status)));
            }
            case "user_change_settings": {
                User u = me(o);
                if (!o.has("params") || !o.get("params").isJsonObject()) throw new Fail("fill_all_fields");
                JsonObject p = o.getAsJsonObject("params");
                String name = s(p, "name") == null ? u.name : s(p, "name"), surname = s(p, "surname") == null ? u.surname : s(p, "surname");
                String sex = s(p, "sex"), family = s(p, "family_status");
                names(name, surname);
                if (!blank(sex) && !sex.equals("male") && !sex.equals("female")) throw new Fail("wrong_sex");
                if (!blank(family) && !FAMILY.contains(family)) throw new Fail("wrong_relationship_status");
                u.name = name.trim();
                u.surname = surname.trim();
                if (sex != null) u.sex = sex;
                if (family != null) u.family_status = family;
                if (s(p, "birthday") != null) u.birthday = s(p, "birthday");
                if (s(p, "native_city") != null) u.native_city = s(p, "native_city");
                return ok();
            }
            case "addSchool":
            case "addUniversity": {
                User u = me(o);
                boolean school = key.equals("addSchool");
                JsonElement list = o.get(school ? "schools" : "universities");
                if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail("fill_all_fields");
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject place = e.getAsJsonObject();
                    if (blank(s(place, "name"))) throw new Fail("fill_all_fields");
                    Edu edu = new Edu();
                    edu.id = next++;
                    edu.title = s(place, "name");
                    edu.city = s(place, "city") == null ? "" : s(place, "city");
                    edu.country = s(place, "country") == null ? "" : s(place, "country");
                    (school ? u.schools : u.colleges).add(edu);
                }
                return ok();
            }
            case "removeInstitution": {
                User u = me(o);
                if (!o.has("institutions") || !o.get("institutions").isJsonArray()) throw new Fail("fill_all_fields");
                for (JsonElement e : o.getAsJsonArray("institutions")) {
                    long id = l(e.getAsJsonObject(), "id");
                    if (!u.schools.removeIf(x -> x.id == id) & !u.colleges.removeIf(x -> x.id == id)) throw new Fail("no_such_id");
                }
                return ok();
            }
            case "getCountries": return places(seed.countries, o, null);
            case "getCities": return places(seed.cities, o, "id_country");
            case "getSchools": return places(seed.schools, o, "id_city");
            case "getUniversities": return places(seed.universities, o, "id_city");
            case "get_dialogues": {
                User v = me(o);
                Map<Long, Msg> lastOf = new LinkedHashMap<>();
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    Msg x = msgs.get(i);
                    if (x.from == v.id || x.to == v.id) lastOf.putIfAbsent(x.from == v.id ? x.to : x.from, x);
                }
                List<Object> list = new ArrayList<>();
                lastOf.forEach((other, x) -> {
                    User u = users.get(other);
                    list.add(m("user_id", other, "name", u.name, "surname", u.surname, "avatar", abs(u.avatar), "message", x.text, "timestamp", x.time,
                            "mine", x.from == v.id ? 1 : 0, "new_count", msgs.stream().filter(y -> y.from == other && y.to == v.id && !y.read).count()));
                });
                return ok("dialogues", list);
            }
            case "get_messages": {
                User v = me(o);
                long f = l(o, "friend_id");
                return ok("messages", msgs.stream().filter(x -> x.from == v.id && x.to == f || x.from == f && x.to == v.id).map(this::msgV).collect(Collectors.toList()));
            }
            case "set_messages_read": {
                User v = me(o);
                long f = l(o, "friend_id");
                List<Msg> unread = msgs.stream().filter(x -> x.from == f && x.to == v.id && !x.read).collect(Collectors.toList());
                unread.forEach(x -> x.read = true);
                return ok("count", unread.size());
            }
            default:
                throw new Fail("no_such_type");
        }
    }

    // ---- helpers ----

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static long l(JsonObject o, String k) {
        String v = s(o, k);
        return blank(v) ? 0 : Long.parseLong(v.trim());
    }

    private static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = m("status", "success", "message", "okay");
        r.putAll(m(kv));
        return r;
    }

    private String abs(String url) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    private static void names(String name, String surname) {
        if (name == null || name.trim().length() < 2) throw new Fail("name_should_be_longer_than_2_chars");
        if (surname == null || surname.trim().length() < 2) throw new Fail("surname_should_be_longer_than_2_chars");
    }

    private static void password(String password, String check) {
        if (password.length() < 6) throw new Fail("password_should_be_longer_than_6_chars");
        if (!password.equals(check)) throw new Fail("passwords_does_not_match");
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, u.id);
        return t;
    }

    private User me(JsonObject o) {
        String t = s(o, "token");
        if (blank(t)) throw new Fail("token_is_missing");
        Long id = tokens.get(t);
        if (id == null) throw new Fail("token_does_not_exist");
        return users.get(id);
    }

    /** An id field; 0 or less (or absent) means the signed-in user. */
    private static long id(JsonObject o, String k, User me) {
        long id = l(o, k);
        return id <= 0 ? me.id : id;
    }

    private User user(long id) {
        User u = users.get(id);
        if (u == null) throw new Fail("user_id_does_not_exist");
        return u;
    }

    private Pub pub(long id) {
        Pub p = pubs.get(id);
        if (p == null) throw new Fail("no_such_public_id");
        return p;
    }

    private Album album(JsonObject o, User me) {
        Album a = albums.get(l(o, o.has("album_id") ? "album_id" : "id"));
        if (a == null) throw new Fail("no_such_id");
        if (a.owner != me.id) throw new Fail("insufficient_rights");
        return a;
    }

    /** The public's owner or one of its admins, by the e-mail addresses the seed gives. */
    private static boolean runs(Pub p, User v) {
        return v.email.equals(p.owner) || p.admins.contains(v.email);
    }

    private boolean asked(long from, long to) {
        return asks.getOrDefault(from, Set.of()).contains(to);
    }

    private boolean friends(long a, long b) {
        return asked(a, b) && asked(b, a);
    }

    /** Users who asked the owner and are not answered: waiting requests, or (declined) followers. */
    private List<User> requests(long owner, boolean followers) {
        return users.values().stream().filter(u -> asked(u.id, owner) && !asked(owner, u.id)
                && declined.contains(u.id + ">" + owner) == followers).collect(Collectors.toList());
    }

    /** "post", "photo" or "video" with the id, for likes and comments; the item must exist. */
    private String ref(String type, long id) {
        String kind = type == null ? "" : type.endsWith("post") ? "post" : type;
        boolean found;
        switch (kind) {
            case "post": found = posts.containsKey(id); break;
            case "photo": found = photos.containsKey(id); break;
            case "video": found = videos.containsKey(id); break;
            default: throw new Fail("no_such_type");
        }
        if (!found) throw new Fail(kind.equals("post") ? "no_such_post_id" : "no_such_id");
        return kind + id;
    }

    private static int n(Map<String, ? extends Collection<?>> map, String key) {
        Collection<?> c = map.get(key);
        return c == null ? 0 : c.size();
    }

    private String store(Part part) throws IOException {
        String submitted = part.getSubmittedFileName();
        String name = next++ + (submitted != null && submitted.matches(".*\\.[A-Za-z0-9]{1,5}") ? submitted.substring(submitted.lastIndexOf('.')) : ".jpg");
        files.put(name, part.getInputStream().readAllBytes());
        return "/files/" + name;
    }

    // ---- walls and paging: a timeline is a post id, "" or null = the newest page ----

    private List<Post> wall(long owner) {
        return posts.values().stream().filter(p -> p.owner == owner).collect(Collectors.toList());
    }

    private static long cursor(String timeline) {
        try {
            return blank(timeline) ? Long.MAX_VALUE : Long.parseLong(timeline.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static List<Post> older(List<Post> newestFirst, String timeline) {
        long c = cursor(timeline);
        return newestFirst.stream().filter(p -> p.id < c).limit(PAGE).collect(Collectors.toList());
    }

    private static String last(List<Post> page, String timeline) {
        return page.isEmpty() ? (timeline == null ? "" : timeline) : String.valueOf(page.get(page.size() - 1).id);
    }

    /** The first page as old_posts, or (with a timeline) the posts newer than it as new_posts. */
    private Map<String, Object> wall(Map<String, Object> r, long owner, String timeline, User v) {
        List<Post> all = wall(owner);
        r.put("timeline_for_new_posts", all.isEmpty() ? "0" : String.valueOf(all.get(0).id));
        if (blank(timeline)) {
            List<Post> page = older(all, null);
            r.put("old_posts", postsV(page, v));
            r.put("timeline_for_old_posts", last(page, "0"));
        } else {
            long c = cursor(timeline);
            r.put("new_posts", postsV(all.stream().filter(p -> p.id > c).collect(Collectors.toList()), v));
        }
        return r;
    }

    private Map<String, Object> places(List<Place> list, JsonObject o, String parentKey) {
        String t = s(o, "lotName") == null ? "" : s(o, "lotName").trim().toLowerCase();
        long parent = parentKey == null ? 0 : l(o, parentKey);
        return ok("content", m("array", list.stream().filter(p -> (parent <= 0 || p.parent == parent) && p.name.toLowerCase().contains(t))
                .map(p -> m("id", p.id, "name", p.name)).collect(Collectors.toList())));
    }

    // ---- views ----

    private Object[] who(long id) {
        User u = users.get(id);
        if (u != null) return new Object[]{u.name, u.surname, abs(u.avatar)};
        Pub p = pubs.get(id);
        return p != null ? new Object[]{p.name, "", abs(p.avatar)} : new Object[]{"", "", abs(AVATAR)};
    }

    private Map<String, Object> userV(User u) {
        return m("id", u.id, "name", u.name, "surname", u.surname, "avatar", abs(u.avatar));
    }

    private Map<String, Object> photoV(Photo p) {
        return m("id", String.valueOf(p.id), "preview", abs(p.url), "original", abs(p.url),
                "likes_count", n(likes, "photo" + p.id), "comments_count", n(comments, "photo" + p.id));
    }

    private Map<String, Object> audioV(Audio a) {
        return m("id", a.id, "author", a.author, "name", a.name, "duration", a.duration, "url", abs(a.url), "type", pubs.containsKey(a.owner) ? "public" : "user");
    }

    private Map<String, String> urls(Video x) {
        Map<String, String> r = new TreeMap<>();
        x.urls.forEach((k, u) -> r.put(k, abs(u)));
        return r;
    }

    private List<Object> notesV(String ref) {
        return comments.getOrDefault(ref, List.of()).stream().map(c -> {
            Object[] w = who(c.user);
            return m("id", c.id, "user_id", c.user, "name", w[0], "surname", w[1], "avatar", w[2], "text", c.text, "timestamp", c.time);
        }).collect(Collectors.toList());
    }

    private Map<String, Object> msgV(Msg x) {
        User u = users.get(x.from);
        return m("message", x.text, "from_id", x.from, "timestamp", x.time, "avatar", abs(u.avatar), "name", u.name, "surname", u.surname);
    }

    private Map<String, Object> surveyV(Survey s, User v) {
        return m("id", s.id, "title", s.title, "total_votes", s.votes.size(), "opportunity_to_vote", !s.votes.containsKey(v.id),
                "variables", s.variables.stream().map(c -> m("id", c.id, "title", c.title,
                        "count", s.votes.values().stream().filter(a -> a == c.id).count())).collect(Collectors.toList()));
    }

    private List<Object> postsV(List<Post> list, User v) {
        return list.stream().map(p -> {
            Object[] a = who(p.author);
            Photo photo = photos.get(p.photo);
            Video x = videos.get(p.video);
            return m("post_id", p.id, "author_id", p.author, "author_name", a[0], "author_surname", a[1], "author_avatar", a[2],
                    "text", p.text, "time", p.time, "graffiti", p.graffiti == null ? null : abs(p.graffiti), "likes_count", n(likes, "post" + p.id), "comments_count", n(comments, "post" + p.id),
                    "image", photo == null ? null : photoV(photo),
                    "video", x == null ? null : m("id", x.id, "duration", x.duration, "thumbnail", abs(x.thumbnail), "urls", urls(x), "url", urls(x).get("480")),
                    "survey", p.survey == null ? null : surveyV(p.survey, v));
        }).collect(Collectors.toList());
    }
}
