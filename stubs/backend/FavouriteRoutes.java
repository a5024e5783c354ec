// Stand-in for the app's backend server: the routes of favourites and sticker packs (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FavouriteRoutes {

    static final int PAGE_SIZE = 10;
    /** A 1x1 PNG: the sticker images and pack logos. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Favourites per user id, newest first, as CollectionList's beans name the fields. */
    private static final Map<Long, List<JSONObject>> FAVOURITES = new ConcurrentHashMap<>();
    private static int nextId = 1;

    private FavouriteRoutes() {
    }

    /**
     * Keeps a favourite of a user (what the chat's "collect" would send): item holds collectionType
     * ("1" text .. "7" card), collectionContent and the other fields; gets collectionId, userId, createTime.
     */
    public static synchronized JSONObject add(Store.User user, JSONObject item) {
        JSONObject f = new JSONObject(true);
        f.put("collectionId", nextId++);
        f.put("userId", user.id);
        f.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.putAll(item);
        FAVOURITES.computeIfAbsent(user.id, k -> new ArrayList<>()).add(0, f);
        return f;
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // {"user_id", "page"} (read plain): one page of the user's favourites, PageHelper-shaped.
        server.route("api/get_go_cllection_list", req -> {
            Store.User user = user(store, req);
            if (user == null) {
                return BackendServer.fail("401", "请重新登录");
            }
            List<JSONObject> all = FAVOURITES.getOrDefault(user.id, new ArrayList<>());
            int page = Math.max(1, req.json.getIntValue("page"));
            int from;
            List<JSONObject> list;
            synchronized (FavouriteRoutes.class) {
                from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
                list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
            }
            JSONObject data = new JSONObject(true);
            data.put("total", all.size());
            data.put("pageNum", page);
            data.put("pageSize", PAGE_SIZE);
            data.put("size", list.size());
            data.put("pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            data.put("isFirstPage", page == 1);
            data.put("isLastPage", from + list.size() >= all.size());
            data.put("hasNextPage", from + list.size() < all.size());
            data.put("list", list);
            return BackendServer.ok(data);
        });

        // {"user_id", "collection_ids"}: removes that favourite of the user.
        server.route("api/get_delete_cllection", req -> {
            Store.User user = user(store, req);
            if (user == null) {
                return BackendServer.fail("401", "请重新登录");
            }
            int id = req.json.getIntValue("collection_ids");
            synchronized (FavouriteRoutes.class) {
                List<JSONObject> all = FAVOURITES.getOrDefault(user.id, new ArrayList<>());
                if (!all.removeIf(f -> f.getIntValue("collectionId") == id)) {
                    return BackendServer.fail("400", "收藏不存在");
                }
            }
            return BackendServer.ok(null);
        });

        // {}: the sticker packs on offer; each pack's zip holds <name>/<name>_N.png.
        JSONArray packs = new JSONArray();
        String[] names = {"cat", "dog"};
        for (int i = 0; i < names.length; i++) {
            JSONObject pack = new JSONObject(true);
            pack.put("emoticonId", i + 1);
            pack.put("emoticonName", names[i]);
            pack.put("emoticonLogo", BackendServer.fileUrl(store.putFile(names[i] + ".png", PNG)));
            pack.put("emoticonSelectLogo", pack.getString("emoticonLogo"));
            pack.put("emoticonFile", BackendServer.fileUrl(store.putFile(names[i] + ".zip", zip(names[i]))));
            pack.put("emoticonSort", String.valueOf(i + 1));
            pack.put("status", "0");
            packs.add(pack);
        }
        server.route("api/get_emoticon_list", req -> {
            if (store.userByToken(req.token()) == null) {
                return BackendServer.fail("401", "请重新登录");
            }
            return BackendServer.ok(packs);
        });
    }

    private static Store.User user(Store store, Request req) {
        Store.User user = store.userByToken(req.token());
        return user != null ? user : store.userById(req.str("user_id"));
    }

    private static byte[] zip(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            for (int i = 1; i <= 3; i++) {
                zip.putNextEntry(new ZipEntry(name + "/" + name + "_" + i + ".png"));
                zip.write(PNG);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
