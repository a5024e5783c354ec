// Stand-in for the app's backend server: the routes of area A (start, login, register; see BackendServer).
package backend;

import com.alibaba.fastjson.JSONObject;

final class AccountRoutes {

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
        server.route("api/upload_video", upload);
    }
}
