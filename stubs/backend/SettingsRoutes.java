// Stand-in for the app's backend server: the routes of settings, account and security (see BackendServer).
// get_user reports every profile field kept in Store.User.fields (snake_case there, camelCase in the
// reply as the beans name them; update_user_info, which keeps every field it is sent, is AccountRoutes').
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsRoutes {

    /** Feedback sent with api/add_opinion, as the request gave it. */
    public static final List<JSONObject> OPINIONS = new CopyOnWriteArrayList<>();

    private SettingsRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // {"user_id"} (else the token's user): the user as the beans read it (PersenUserInfoBean,
        // camelCase names); the profile fields kept as snake_case (is_add_method_id) come out
        // camelCased (isAddMethodId).
        server.route("api/get_user", req -> {
            Store.User u = user(store, req);
            if (u == null) {
                return BackendServer.fail("404", "用户不存在");
            }
            return BackendServer.ok(userData(u));
        });

        // {"user_id", "code", "user_phone"}: binds the new phone, checked with the code sent to it.
        server.route("api/update_bind_phone", req -> {
            Store.User u = user(store, req);
            String phone = req.str("user_phone");
            if (u == null) {
                return BackendServer.fail("404", "用户不存在");
            }
            if (!store.checkCode(phone, req.str("code"))) {
                return BackendServer.fail("400", "验证码错误");
            }
            Store.User other = store.userByPhone(phone);
            if (other != null && other != u) {
                return BackendServer.fail("400", "该手机号已被绑定");
            }
            u.phone = phone;
            JSONObject reply = BackendServer.ok(null);
            reply.put("info", "手机号修改成功");
            return reply;
        });

        // {"code", "user_phone"}: removes the account of that phone, checked with its code.
        server.route("api/delete_user_phone", req -> {
            String phone = req.str("user_phone");
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                return BackendServer.fail("404", "用户不存在");
            }
            if (!store.checkCode(phone, req.str("code"))) {
                return BackendServer.fail("400", "验证码错误");
            }
            store.removeUser(u);
            return BackendServer.ok(null);
        });

        // {"opinion_user_id", "opinion_phone", "opinion_content", "opinion_img" (a JSON array as text)}
        server.route("api/add_opinion", req -> {
            String content = req.str("opinion_content");
            if (content == null || content.trim().length() < 10) {
                return BackendServer.fail("400", "反馈内容不得小于10个字");
            }
            JSONObject opinion = new JSONObject(true);
            opinion.put("opinion_user_id", req.str("opinion_user_id"));
            opinion.put("opinion_phone", req.str("opinion_phone"));
            opinion.put("opinion_content", content);
            String img = req.str("opinion_img");
            opinion.put("opinion_img", img == null ? new JSONArray() : JSONArray.parseArray(img));
            OPINIONS.add(opinion);
            return BackendServer.ok(null);
        });
    }

    private static Store.User user(Store store, Request req) {
        String id = req.str("user_id");
        return id != null ? store.userById(id) : store.userByToken(req.token());
    }

    static JSONObject userData(Store.User u) {
        JSONObject data = new JSONObject(true);
        data.put("userId", u.id);
        data.put("userPhone", u.phone);
        data.put("userNickname", u.nickname);
        data.put("userImg", u.avatar);
        data.put("userIm", u.imToken);
        // the ways others may add me are all open until the user closes one
        for (String way : new String[]{"is_add_method_mobile", "is_add_method_id", "is_add_method_group",
                "is_add_method_qrcode", "is_add_need_verification"}) {
            data.put(camel(way), "1");
        }
        data.put("isUpdatecode", "1"); // the user code (他信号) may be set once
        data.put("userMoney", WalletRoutes.money(u).toPlainString()); // 0.00 until the wallet has money
        for (String key : u.fields.keySet()) {
            data.put(camel(key), u.fields.get(key));
        }
        return data;
    }

    private static String camel(String snake) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char c : snake.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return sb.toString();
    }
}
