// Stand-in for the app's backend server: the routes of finding users and teams, QR codes (see BackendServer).
// Teams live in the IM server: the IM stand-in in this process answers for them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.nimlib.sdk.ImStore;
import com.netease.nimlib.sdk.team.model.Team;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.imageio.ImageIO;

final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // {"user_id", "searchValue"}: users whose phone or user code is searchValue, unless they
        // closed that way of being added (is_add_method_mobile / is_add_method_id = "0").
        server.route("api/find_new_friend", req -> {
            if (store.userByToken(req.token()) == null) {
                return BackendServer.fail("401", "请重新登录");
            }
            String value = req.str("searchValue");
            JSONArray found = new JSONArray();
            for (Store.User u : store.users()) {
                boolean byPhone = value != null && value.equals(u.phone) && !"0".equals(u.fields.getString("is_add_method_mobile"));
                boolean byCode = value != null && value.equals(u.fields.getString("user_code")) && !"0".equals(u.fields.getString("is_add_method_id"));
                if (byPhone || byCode) {
                    JSONObject user = new JSONObject(true);
                    user.put("userId", u.id);
                    user.put("userNickname", u.nickname);
                    user.put("userImg", u.avatar);
                    String sign = u.fields.getString("user_autograph");
                    user.put("userAutograph", sign == null ? "" : sign);
                    found.add(user);
                }
            }
            return BackendServer.ok(found);
        });

        // {"searchValue"}: teams whose id is searchValue or whose name contains it.
        server.route("api/find_new_team", req -> {
            if (store.userByToken(req.token()) == null) {
                return BackendServer.fail("401", "请重新登录");
            }
            JSONArray found = new JSONArray();
            for (Team t : ImStore.findTeams(req.str("searchValue"))) {
                JSONObject team = new JSONObject(true);
                team.put("groupCode", t.getId());
                team.put("groupName", t.getName());
                team.put("groupLogo", t.getIcon());
                found.add(team);
            }
            return BackendServer.ok(found);
        });

        // {"user_id"}: the user's QR code image, good for 7 days; it holds {"user_id": id}.
        server.route("api/get_user_QR", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) {
                return BackendServer.fail("401", "请重新登录");
            }
            JSONObject content = new JSONObject();
            content.put("user_id", String.valueOf(u.id));
            JSONObject data = new JSONObject(true);
            data.put("userId", u.id);
            data.put("userNickname", u.nickname);
            data.put("qrCode", qrImage(store, content.toJSONString()));
            data.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
            return BackendServer.ok(data);
        });

        // {"group_code"}: the team's QR code image; it holds {"group_id", "group_code": team id}.
        server.route("api/get_group_QR", req -> {
            if (store.userByToken(req.token()) == null) {
                return BackendServer.fail("401", "请重新登录");
            }
            String id = req.str("group_code");
            boolean exists = false;
            for (Team t : ImStore.findTeams(id)) {
                exists |= t.getId().equals(id);
            }
            if (!exists) {
                return BackendServer.fail("404", "该群不存在");
            }
            JSONObject content = new JSONObject(true);
            content.put("group_id", id);
            content.put("group_code", id);
            JSONObject data = new JSONObject(true);
            data.put("groupCode", id);
            data.put("qrCode", qrImage(store, content.toJSONString()));
            return BackendServer.ok(data);
        });
    }

    /** A PNG of the QR code of text, kept as a file; its url. */
    static String qrImage(Store store, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return BackendServer.fileUrl(store.putFile("qr.png", png.toByteArray()));
    }
}
