// Stand-in for the app's backend server: the routes of start, login, register (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.ImStore;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Codes, logins (by SMS code, by password with the changed-device SMS step 6007), registration,
 * password reset, the version check and the login notice, plus uploads. Profile fields are kept in
 * Store.User.fields under their request names (e.g. is_securityverification, user_idcard) and
 * answered in the beans' camelCase names.
 */
public final class AccountRoutes {

    /** The newest app version; an older version_num gets isUpdate "1". */
    public static volatile String latestVersion = "1.3.0";

    /** The device each user last logged in from (or registered on), by user id. */
    private static final Map<Long, String> devices = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // {"user_phone"}: keeps and logs a new code (Store.lastCode for tests).
        server.route("api/send_code", req -> {
            String phone = req.str("user_phone");
            if (phone == null || phone.trim().isEmpty()) {
                return BackendServer.fail("400", "请输入手机号");
            }
            store.sendCode(phone.trim());
            return BackendServer.ok(null);
        });

        // {"user_phone", "code", "deviceId", ...}: the code proves the phone (and the device).
        server.route("api/login_by_code", req -> {
            String phone = req.str("user_phone");
            if (!store.checkCode(phone, req.str("code"))) {
                return BackendServer.fail("400", "验证码错误");
            }
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                return BackendServer.fail("404", "该手机号未注册");
            }
            return login(u, req.str("deviceId"));
        });

        // {"user_phone", "user_paw", "deviceId", "code"}: from another device the SMS code is needed too.
        server.route("api/login_by_password", req -> {
            String phone = req.str("user_phone");
            Store.User u = store.userByPhone(phone);
            if (u == null || u.password == null || !u.password.equals(req.str("user_paw"))) {
                return BackendServer.fail("401", "帐号或密码错误");
            }
            String device = req.str("deviceId");
            String known = devices.get(u.id);
            if (known != null && !known.equals(device)) {
                String code = req.str("code");
                if (code == null || code.isEmpty()) {
                    return BackendServer.fail("6007", "检测到您已更换手机登录,需要短信验证码验证");
                }
                if (!store.checkCode(phone, code)) {
                    return BackendServer.fail("400", "验证码错误");
                }
            }
            return login(u, device);
        });

        // {"user_phone", "user_paw", "code", "deviceId"}: a new user; data.userInfo as RegisterBean reads it.
        server.route("api/add_register", req -> {
            String phone = req.str("user_phone");
            if (!store.checkCode(phone, req.str("code"))) {
                return BackendServer.fail("400", "验证码错误");
            }
            if (store.userByPhone(phone) != null) {
                return BackendServer.fail("409", "该手机号已注册");
            }
            Store.User u = store.addUser(phone, req.str("user_paw"));
            JSONObject reply = login(u, req.str("deviceId")); // the token in resultParams, as after a login
            JSONObject data = new JSONObject(true);
            data.put("userInfo", SettingsRoutes.userData(u));
            reply.put("data", data);
            reply.put("info", "注册成功");
            return reply;
        });

        // {"user_phone", "user_paw", "code"}: a new login password, proved by the code.
        server.route("api/forget_password", req -> {
            String phone = req.str("user_phone");
            if (!store.checkCode(phone, req.str("code"))) {
                return BackendServer.fail("400", "验证码错误");
            }
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                return BackendServer.fail("404", "该手机号未注册");
            }
            u.password = req.str("user_paw");
            JSONObject reply = BackendServer.ok(null);
            reply.put("info", "密码修改成功");
            return reply;
        });

        // {"version_num", "phoneSys"}: isUpdate "1" and where to get it when a newer version exists.
        server.route("api/version_update", req -> {
            JSONObject data = new JSONObject(true);
            boolean older = compareVersion(req.str("version_num"), latestVersion) < 0;
            data.put("isUpdate", older ? "1" : "0");
            data.put("version_url", BackendServer.HOST + "/web/jump/page/aboutus");
            return BackendServer.ok(data);
        });

        // {"user_id", any profile field}: keeps each field sent; an empty value clears it. The name and
        // avatar go on to the user's IM account too, as a server keeps its IM accounts in step.
        server.route("api/update_user_info", req -> {
            Store.User u = store.userById(req.str("user_id"));
            if (u == null) {
                return BackendServer.fail("404", "用户不存在");
            }
            for (String key : req.json.keySet()) {
                String value = req.json.getString(key);
                if (key.equals("user_nickname")) {
                    u.nickname = value;
                    ImStore.serverUpdateUserInfo(u.imAccount, UserInfoFieldEnum.NAME, value);
                } else if (key.equals("user_img")) {
                    u.avatar = value;
                    ImStore.serverUpdateUserInfo(u.imAccount, UserInfoFieldEnum.AVATAR, value);
                } else if (value == null || value.isEmpty()) {
                    u.fields.remove(key);
                } else if (!key.equals("user_id")) {
                    u.fields.put(key, value);
                }
            }
            return BackendServer.ok(null);
        });

        // a name or avatar saved through the IM SDK reaches the user record (the account is the user id)
        ImStore.setUserInfoListener((account, fields) -> {
            Store.User u = store.userById(account);
            if (u != null && fields.containsKey(UserInfoFieldEnum.NAME)) {
                u.nickname = Objects.toString(fields.get(UserInfoFieldEnum.NAME), null);
            }
            if (u != null && fields.containsKey(UserInfoFieldEnum.AVATAR)) {
                u.avatar = Objects.toString(fields.get(UserInfoFieldEnum.AVATAR), null);
            }
        });

        // {"user_id"}: the login notice: the time of the user's latest login is kept.
        server.route("api/get_util_news_notice", req -> {
            Store.User u = store.userById(req.str("user_id"));
            if (u == null) {
                return BackendServer.fail("404", "用户不存在");
            }
            u.fields.put("login_notice_time", String.valueOf(System.currentTimeMillis()));
            return BackendServer.ok(null);
        });

        // Multipart, any file field: keeps the bytes; data.url serves them back.
        BackendServer.Handler upload = req -> {
            if (req.files.isEmpty()) {
                return BackendServer.fail("400", "没有文件");
            }
            Request.Part part = req.files.values().iterator().next();
            JSONObject data = new JSONObject(true);
            data.put("url", BackendServer.fileUrl(store.putFile(part.fileName, part.data)));
            return BackendServer.ok(data);
        };
        server.route("api/upload_img", upload);
    }

    /** A fresh token for this login; data as LoginByCodefBean reads it, with resultParams. */
    private static JSONObject login(Store.User u, String device) {
        if (device != null) {
            devices.put(u.id, device);
        }
        u.token = Store.newToken();
        JSONObject reply = BackendServer.ok(SettingsRoutes.userData(u));
        JSONObject params = new JSONObject(true);
        params.put("access_token", u.token);
        params.put("expires_in", "7200");
        reply.put("resultParams", params);
        return reply;
    }

    private static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p - q;
            }
        }
        return 0;
    }
}
