// Stand-in for the app's backend server: the routes of discover and friend circle (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Circle posts with their likes and replies, and each user's circle notices (a like or a reply on
 * one's post, a reply to one's comment). A new notice also reaches its receiver as an IM custom
 * notification {"num": unread notices}, which the discover tab shows as a badge.
 */
final class CircleRoutes {
    static final int PAGE_SIZE = 10;

    private CircleRoutes() {
    }

    private static final class Post {
        int id;
        String userId;
        String type;
        String content;
        String imgs;
        String video;
        String cover;
        String city;
        String address;
        String createTime;
        final List<JSONObject> likes = new ArrayList<>();
        final List<JSONObject> replies = new ArrayList<>();
    }

    private static final class Data {
        final Map<Integer, Post> posts = new LinkedHashMap<>();
        int nextPostId = 1;
        int nextLikeId = 1;
        int nextReplyId = 1;
        /** account -> its notices, newest last */
        final Map<String, List<JSONObject>> notices = new HashMap<>();
        /** account -> notices not yet listed */
        final Map<String, Integer> unread = new HashMap<>();
    }

    static void register(BackendServer server) {
        Store store = server.store;
        Data d = new Data();

        // {"user_id","dynamict_type","dynamict_content",["dynamict_imgs"],["dynamict_video","dynamict_cover"],
        //  ["dynamict_position_city","dynamict_position_address"]}: a new post (plain reply).
        server.route("api/add_dynamict", req -> {
            String userId = req.str("user_id");
            if (store.userById(userId) == null) {
                return BackendServer.fail("400", "用户不存在");
            }
            String content = req.str("dynamict_content");
            String imgs = req.str("dynamict_imgs");
            String video = req.str("dynamict_video");
            if (empty(content) && empty(imgs) && empty(video)) {
                return BackendServer.fail("400", "发表内容不能为空");
            }
            synchronized (d) {
                Post p = new Post();
                p.id = d.nextPostId++;
                p.userId = userId;
                p.type = empty(req.str("dynamict_type")) ? "1" : req.str("dynamict_type");
                p.content = content == null ? "" : content;
                p.imgs = imgs;
                p.video = video;
                p.cover = req.str("dynamict_cover");
                p.city = req.str("dynamict_position_city");
                p.address = req.str("dynamict_position_address");
                p.createTime = now();
                d.posts.put(p.id, p);
            }
            JSONObject reply = BackendServer.ok(null);
            reply.put("info", "发表成功");
            return reply;
        });

        // {"user_id","page"}: the newest posts first, PAGE_SIZE a page (plain reply).
        server.route("api/get_dynamict_list", req -> {
            int page = Math.max(1, req.json.getIntValue("page"));
            JSONArray list = new JSONArray();
            synchronized (d) {
                List<Post> all = newestFirst(d, null);
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                    list.add(postJson(store, all.get(i), req.str("user_id")));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return BackendServer.ok(data);
        });

        // {"user_id","dynamict_id"}: one post.
        server.route("api/get_dynamict_detail", req -> {
            synchronized (d) {
                Post p = d.posts.get(req.json.getIntValue("dynamict_id"));
                if (p == null) {
                    return BackendServer.fail("404", "动态已删除");
                }
                return BackendServer.ok(postJson(store, p, req.str("user_id")));
            }
        });

        // {"user_id","dynamict_id"}: likes the post, or takes the like back; data.likes_id is that like.
        server.route("api/add_like", req -> {
            String userId = req.str("user_id");
            synchronized (d) {
                Post p = d.posts.get(req.json.getIntValue("dynamict_id"));
                if (p == null || store.userById(userId) == null) {
                    return BackendServer.fail("404", "动态已删除");
                }
                JSONObject data = new JSONObject();
                for (Iterator<JSONObject> it = p.likes.iterator(); it.hasNext(); ) {
                    JSONObject like = it.next();
                    if (userId.equals(like.getString("userId"))) {
                        it.remove();
                        data.put("likes_id", like.getString("likes_id"));
                        return BackendServer.ok(data);
                    }
                }
                JSONObject like = new JSONObject();
                like.put("likes_id", String.valueOf(d.nextLikeId++));
                like.put("userId", userId);
                p.likes.add(like);
                notice(store, d, p.userId, userId, p, "点赞", null);
                data.put("likes_id", like.getString("likes_id"));
                return BackendServer.ok(data);
            }
        });

        // {"user_id","dynamict_id","repl_content","reply_type": "2" comment | "1" reply,["reply_user_id"]}
        server.route("api/add_comment", req -> {
            String userId = req.str("user_id");
            String content = req.str("repl_content");
            if (empty(content)) {
                return BackendServer.fail("400", "评论内容不能为空");
            }
            synchronized (d) {
                Post p = d.posts.get(req.json.getIntValue("dynamict_id"));
                if (p == null || store.userById(userId) == null) {
                    return BackendServer.fail("404", "动态已删除");
                }
                boolean isReply = "1".equals(req.str("reply_type")) && !empty(req.str("reply_user_id"));
                JSONObject r = new JSONObject();
                r.put("reply_id", d.nextReplyId++);
                r.put("userId", userId);
                r.put("repl_content", content);
                r.put("reply_type", isReply ? "1" : "2");
                r.put("reply_user_id", isReply ? req.str("reply_user_id") : null);
                r.put("createTime", now());
                p.replies.add(r);
                String replyNick = isReply ? nickname(store, req.str("reply_user_id")) : null;
                notice(store, d, p.userId, userId, p, content, replyNick);
                if (isReply && !req.str("reply_user_id").equals(p.userId)) {
                    notice(store, d, req.str("reply_user_id"), userId, p, content, replyNick);
                }
            }
            return BackendServer.ok(null);
        });

        // {"dynamict_id"}: the signed-in owner (Access-Request-With-T) deletes the post and its notices.
        server.route("api/delete_dynamict", req -> {
            Store.User me = store.userByToken(req.token());
            synchronized (d) {
                Post p = d.posts.get(req.json.getIntValue("dynamict_id"));
                if (p == null) {
                    return BackendServer.fail("404", "动态已删除");
                }
                if (me == null || !String.valueOf(me.id).equals(p.userId)) {
                    return BackendServer.fail("403", "只能删除自己的动态");
                }
                d.posts.remove(p.id);
                for (List<JSONObject> list : d.notices.values()) {
                    list.removeIf(n -> n.getIntValue("dynamict_id") == p.id);
                }
            }
            return BackendServer.ok(null);
        });

        // {"from_user_id","page"}: the user's cover and posts, PAGE_SIZE a page, grouped by day.
        server.route("api/mine_circle", req -> {
            String userId = req.str("from_user_id");
            Store.User u = store.userById(userId);
            if (u == null) {
                return BackendServer.fail("400", "用户不存在");
            }
            int page = Math.max(1, req.json.getIntValue("page"));
            JSONArray days = new JSONArray();
            synchronized (d) {
                List<Post> all = newestFirst(d, userId);
                JSONObject day = null;
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                    Post p = all.get(i);
                    String date = p.createTime.substring(0, 10);
                    if (day == null || !date.equals(day.getString("date"))) {
                        day = new JSONObject();
                        day.put("date", date);
                        day.put("dynamictSubList", new JSONArray());
                        days.add(day);
                    }
                    JSONObject sub = new JSONObject();
                    sub.put("dynamict_id", p.id);
                    sub.put("dynamict_type", p.type);
                    sub.put("dynamict_content", p.content);
                    sub.put("dynamict_imgs", p.imgs);
                    sub.put("dynamict_video", p.video);
                    sub.put("dynamict_cover", p.cover);
                    day.getJSONArray("dynamictSubList").add(sub);
                }
            }
            JSONObject userInfo = new JSONObject();
            userInfo.put("user_dynamic_img", u.fields.getString("user_dynamic_img"));
            JSONArray dynamictList = new JSONArray();
            if (!days.isEmpty()) {
                JSONObject holder = new JSONObject();
                holder.put("list", days);
                dynamictList.add(holder);
            }
            JSONObject data = new JSONObject();
            data.put("userInfo", userInfo);
            data.put("dynamictList", dynamictList);
            return BackendServer.ok(data);
        });

        // {"user_id","page"}: the user's notices, newest first; listing page 1 marks them read.
        server.route("api/get_dynamict_notice_list", req -> {
            String userId = req.str("user_id");
            int page = Math.max(1, req.json.getIntValue("page"));
            JSONArray list = new JSONArray();
            synchronized (d) {
                List<JSONObject> mine = new ArrayList<>(d.notices.getOrDefault(userId, new ArrayList<>()));
                java.util.Collections.reverse(mine);
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                    list.add(mine.get(i));
                }
                if (page == 1) {
                    d.unread.remove(userId);
                }
            }
            JSONObject data = new JSONObject();
            data.put("dynamictNoticeList", list);
            return BackendServer.ok(data);
        });

        // {"user_id"}: forgets the user's notices.
        server.route("api/get_clear_notice_list", req -> {
            synchronized (d) {
                d.notices.remove(req.str("user_id"));
                d.unread.remove(req.str("user_id"));
            }
            return BackendServer.ok(null);
        });

        // Multipart "file": keeps the video and a poster image for it; data.url and data.poster.
        server.route("api/upload_video", req -> {
            if (req.files.isEmpty()) {
                return BackendServer.fail("400", "没有文件");
            }
            Request.Part part = req.files.values().iterator().next();
            JSONObject data = new JSONObject(true);
            data.put("url", BackendServer.fileUrl(store.putFile(part.fileName, part.data)));
            data.put("poster", BackendServer.fileUrl(store.putFile("poster.png", poster())));
            return BackendServer.ok(data);
        });
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String nickname(Store store, String userId) {
        Store.User u = store.userById(userId);
        return u == null || empty(u.nickname) ? userId : u.nickname;
    }

    private static List<Post> newestFirst(Data d, String userId) {
        List<Post> list = new ArrayList<>();
        for (Post p : d.posts.values()) {
            if (userId == null || userId.equals(p.userId)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** A post as the beans read it: camelCase names, likes and replies with nicknames. */
    private static JSONObject postJson(Store store, Post p, String viewer) {
        Store.User author = store.userById(p.userId);
        JSONObject o = new JSONObject(true);
        o.put("dynamictId", p.id);
        o.put("userId", Long.parseLong(p.userId));
        o.put("dynamictType", p.type);
        o.put("dynamictContent", p.content);
        o.put("dynamictImgs", p.imgs);
        o.put("dynamictVideo", p.video);
        o.put("dynamictCover", p.cover);
        o.put("dynamictPositionCity", p.city);
        o.put("dynamictPositionAddress", p.address);
        o.put("createTime", p.createTime);
        o.put("userNickname", nickname(store, p.userId));
        o.put("userImg", author == null ? null : author.avatar);
        JSONArray likes = new JSONArray();
        String isLike = "0";
        for (JSONObject like : p.likes) {
            JSONObject l = new JSONObject(true);
            l.put("likes_id", like.getIntValue("likes_id"));
            l.put("userId", Long.parseLong(like.getString("userId")));
            l.put("userNickname", nickname(store, like.getString("userId")));
            likes.add(l);
            if (like.getString("userId").equals(viewer)) {
                isLike = "1";
            }
        }
        o.put("isLike", isLike);
        o.put("likeList", likes);
        JSONArray replies = new JSONArray();
        for (JSONObject r : p.replies) {
            JSONObject c = new JSONObject(true);
            Store.User u = store.userById(r.getString("userId"));
            c.put("reply_id", r.getIntValue("reply_id"));
            c.put("dynamictId", p.id);
            c.put("userId", Long.parseLong(r.getString("userId")));
            c.put("userNickname", nickname(store, r.getString("userId")));
            c.put("userImg", u == null ? null : u.avatar);
            c.put("repl_content", r.getString("repl_content"));
            c.put("reply_type", r.getString("reply_type"));
            c.put("reply_user_id", r.getString("reply_user_id"));
            c.put("reply_userNickname", r.getString("reply_user_id") == null ? null : nickname(store, r.getString("reply_user_id")));
            c.put("createTime", r.getString("createTime"));
            replies.add(c);
        }
        o.put("replyList", replies);
        return o;
    }

    /** Keeps a notice for receiver (not for one's own act) and tells its IM account the unread count. */
    private static void notice(Store store, Data d, String receiver, String from, Post p, String content, String replyNick) {
        if (receiver.equals(from)) {
            return;
        }
        Store.User u = store.userById(from);
        JSONObject n = new JSONObject(true);
        n.put("dynamict_id", p.id);
        n.put("user_img", u == null ? null : u.avatar);
        n.put("user_nickname", nickname(store, from));
        n.put("reply_userNickname", replyNick);
        n.put("notice_content", content);
        n.put("dynamict_img", firstImage(p));
        n.put("createTime", now());
        d.notices.computeIfAbsent(receiver, k -> new ArrayList<>()).add(n);
        int unread = d.unread.getOrDefault(receiver, 0) + 1;
        d.unread.put(receiver, unread);
        JSONObject content2 = new JSONObject();
        content2.put("num", unread);
        com.netease.nimlib.sdk.ImStore.serverNotify(receiver, from, content2.toJSONString());
    }

    private static String firstImage(Post p) {
        if (!empty(p.imgs)) {
            JSONArray imgs = JSONArray.parseArray(p.imgs);
            if (!imgs.isEmpty()) {
                return imgs.getJSONObject(0).getString("img");
            }
        }
        return p.cover;
    }

    /** A plain grey poster image (PNG) for an uploaded video. */
    private static byte[] poster() throws Exception {
        BufferedImage image = new BufferedImage(160, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, 0x555555);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
