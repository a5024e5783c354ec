// Stand-in for the app's backend server: the routes of red packets, transfers, the
// service bot's questions.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Red packets and transfers are paid as orders of the wallet routes (WepayRoutes); here they
 * are opened, looked at and confirmed. Amounts are kept in cents.
 */
final class ChatRoutes {

    static final class Grab {
        final Store.User user;
        final long cents;
        final long time = System.currentTimeMillis();

        Grab(Store.User user, long cents) {
            this.user = user;
            this.cents = cents;
        }
    }

    static final class RedPacket {
        String id;
        Store.User sender;
        /** ONE_TO_ONE, GROUP_LUCK (shares drawn at random) or GROUP_NORMAL (equal shares). */
        String type;
        String targetId;
        /** The only one who may open it, or null. */
        String appointId;
        String remark;
        long totalCents;
        int count;
        final List<Grab> grabs = new ArrayList<>();
        long finishTime;

        long grabbedCents() {
            long sum = 0;
            for (Grab g : grabs) {
                sum += g.cents;
            }
            return sum;
        }

        Grab grabOf(Store.User user) {
            for (Grab g : grabs) {
                if (g.user == user) {
                    return g;
                }
            }
            return null;
        }

        boolean mayOpen(Store.User user) {
            String who = "ONE_TO_ONE".equals(type) ? targetId : appointId;
            return grabs.size() < count && grabOf(user) == null && (who == null || who.equals(String.valueOf(user.id)));
        }
    }

    static final class Transfer {
        String id;
        Store.User sender;
        String receiverId;
        long cents;
        String remark;
        boolean confirmed;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final LinkedHashMap<String, RedPacket> redPackets = new LinkedHashMap<>();
    private static final LinkedHashMap<String, Transfer> transfers = new LinkedHashMap<>();

    private ChatRoutes() {
    }

    /**
     * The packet of a paid red packet order of the wallet routes (its id is the order id), made
     * on first use: {targetId, packetType, amount (cents), packetCount, remark,
     * packets_appoint_id}; the amount is the whole packet's. The sender is the user whose phone
     * opened the paying wallet.
     */
    private static RedPacket redPacket(BackendServer server, String id) throws Exception {
        RedPacket p = redPackets.get(id);
        WepayRoutes.Order o = p == null ? paidOrder(id, "REDPACKET") : null;
        if (o != null) {
            JSONObject order = o.request;
            p = new RedPacket();
            p.id = id;
            p.sender = server.store.userByPhone(o.wallet.info.getString("mobile"));
            p.type = order.getString("packetType");
            p.targetId = order.getString("targetId");
            p.appointId = order.getString("packets_appoint_id");
            p.remark = order.getString("remark");
            p.count = Math.max(1, parseInt(order.getString("packetCount")));
            p.totalCents = o.amount;
            if (p.sender != null) {
                redPackets.put(id, p);
            }
        }
        return p == null || p.sender == null ? null : p;
    }

    /** The transfer of a paid transfer order of the wallet routes: {targetUserId, amount (cents)}. */
    private static Transfer transfer(BackendServer server, String id) throws Exception {
        Transfer t = transfers.get(id);
        WepayRoutes.Order o = t == null ? paidOrder(id, "TRANSFER") : null;
        if (o != null) {
            t = new Transfer();
            t.id = id;
            t.sender = server.store.userByPhone(o.wallet.info.getString("mobile"));
            t.receiverId = o.request.getString("targetUserId");
            t.cents = o.amount;
            t.remark = o.request.getString("remark");
            if (t.sender != null) {
                transfers.put(id, t);
            }
        }
        return t == null || t.sender == null ? null : t;
    }

    /** The wallet routes' order of this id and type, once paid, or null. */
    private static WepayRoutes.Order paidOrder(String id, String type) {
        for (WepayRoutes.Order o : WepayRoutes.orders.values()) {
            if (String.valueOf(o.id).equals(id) && o.type.equals(type) && "SUCCESS".equals(o.status)) {
                return o;
            }
        }
        return null;
    }

    static void register(final BackendServer server) {
        // Can this user still open the packet, and has he already?
        server.route("api/is_grab_red", req -> {
            synchronized (ChatRoutes.class) {
                Store.User user = server.store.userById(req.str("user_id"));
                RedPacket p = redPacket(server, req.str("packets_id"));
                if (user == null || p == null) {
                    return BackendServer.fail("404", "红包不存在");
                }
                JSONObject sending = new JSONObject(true);
                sending.put("packets_id", Long.parseLong(p.id));
                sending.put("user_id", p.sender.id);
                sending.put("user_img", p.sender.avatar);
                sending.put("user_nickname", p.sender.nickname);
                sending.put("packets_type", p.type);
                sending.put("packets_join_id", p.targetId);
                sending.put("packets_appoint_id", p.appointId);
                sending.put("packets_num", p.count);
                sending.put("packets_sur_num", p.count - p.grabs.size());
                sending.put("packets_money", yuan(p.totalCents));
                sending.put("packets_sur_money", yuan(p.totalCents - p.grabbedCents()));
                sending.put("remark", p.remark);
                JSONObject data = new JSONObject(true);
                data.put("isGrab", p.grabOf(user) != null ? "1" : "0");
                data.put("isRed", p.mayOpen(user) ? "1" : "0");
                data.put("is_overdue", "0");
                data.put("sendingMap", sending);
                return BackendServer.ok(data);
            }
        });

        // Opens the packet: a random share of what is left (the last takes the rest), an equal
        // share, or the whole of a one-to-one packet. Code 600: nothing left for this user.
        server.route("api/add_grab_red", req -> {
            synchronized (ChatRoutes.class) {
                Store.User user = server.store.userById(req.str("user_id"));
                RedPacket p = redPacket(server, req.str("packets_id"));
                if (user == null || p == null) {
                    return BackendServer.fail("404", "红包不存在");
                }
                if (!p.mayOpen(user)) {
                    return BackendServer.fail("600", "红包已领完");
                }
                long left = p.totalCents - p.grabbedCents();
                int sharesLeft = p.count - p.grabs.size();
                long cents;
                if (sharesLeft == 1) {
                    cents = left;
                } else if ("GROUP_LUCK".equals(p.type)) {
                    long max = Math.max(1, left / sharesLeft * 2 - 1);
                    cents = Math.min(left - (sharesLeft - 1), 1 + (long) (RANDOM.nextDouble() * max));
                } else {
                    cents = left / sharesLeft;
                }
                p.grabs.add(new Grab(user, cents));
                if (p.grabs.size() == p.count) {
                    p.finishTime = System.currentTimeMillis();
                }
                return BackendServer.ok(detail(p, user));
            }
        });

        // Who took what, for the detail screen.
        server.route("api/get_grab_red_detail", req -> {
            synchronized (ChatRoutes.class) {
                Store.User user = server.store.userById(req.str("user_id"));
                RedPacket p = redPacket(server, req.str("packets_id"));
                if (user == null || p == null) {
                    return BackendServer.fail("404", "红包不存在");
                }
                return BackendServer.ok(detail(p, user));
            }
        });

        server.route("api/get_transfer", req -> {
            synchronized (ChatRoutes.class) {
                Transfer t = transfer(server, req.str("transfer_id"));
                if (t == null || server.store.userById(req.str("user_id")) == null) {
                    return BackendServer.fail("404", "转账不存在");
                }
                return BackendServer.ok(transfer(t));
            }
        });

        // The receiver takes the money.
        server.route("api/update_transfer", req -> {
            synchronized (ChatRoutes.class) {
                Transfer t = transfer(server, req.str("transfer_id"));
                if (t == null) {
                    return BackendServer.fail("404", "转账不存在");
                }
                if (!t.receiverId.equals(req.str("user_id"))) {
                    return BackendServer.fail("403", "只有收款人可以确认收款");
                }
                if (t.confirmed) {
                    return BackendServer.fail("601", "已收款");
                }
                t.confirmed = true;
                JSONObject reply = BackendServer.ok(transfer(t));
                reply.put("info", "收款成功");
                return reply;
            }
        });

        server.route("api/get_report_robot", req -> {
            Store.User user = server.store.userById(req.str("user_id"));
            Integer question = req.json.getInteger("questions_id");
            if (user == null || question == null || question <= 0) {
                return BackendServer.fail("400", "问题不存在");
            }
            return BackendServer.ok(null);
        });
    }

    private static JSONObject detail(RedPacket p, Store.User user) {
        JSONObject data = new JSONObject(true);
        data.put("packets_id", p.id);
        data.put("packets_type", p.type);
        data.put("packets_msg", p.remark);
        data.put("userId", String.valueOf(p.sender.id));
        data.put("redImg", p.sender.avatar);
        data.put("redEnvelope", (p.sender.nickname == null ? String.valueOf(p.sender.id) : p.sender.nickname) + "的红包");
        data.put("redNum", String.valueOf(p.count));
        data.put("redMoney", yuan(p.totalCents));
        data.put("collarNum", p.grabs.size());
        data.put("collarMoney", yuan(p.grabbedCents()));
        data.put("finishTimeStr", p.finishTime == 0 ? "" : time(p.finishTime));
        Grab mine = p.grabOf(user);
        data.put("drawMoney", yuan(mine == null ? 0 : mine.cents));
        Grab best = null;
        for (Grab g : p.grabs) {
            if (best == null || g.cents > best.cents) {
                best = g;
            }
        }
        JSONArray list = new JSONArray();
        for (Grab g : p.grabs) {
            JSONObject row = new JSONObject(true);
            row.put("userId", String.valueOf(g.user.id));
            row.put("userNickname", g.user.nickname);
            row.put("userImg", g.user.avatar);
            row.put("logNum", yuan(g.cents));
            row.put("updateTime", time(g.time));
            row.put("isMax", g == best ? "1" : "0");
            list.add(row);
        }
        data.put("collarList", list);
        return data;
    }

    private static JSONObject transfer(Transfer t) {
        JSONObject data = new JSONObject(true);
        data.put("transferId", Long.parseLong(t.id));
        data.put("userId", t.sender.id);
        data.put("transferUserId", t.receiverId);
        data.put("amount", yuan(t.cents));
        data.put("transferMoney", yuan(t.cents));
        data.put("orderStatus", "SUCCESS");
        data.put("confirmStatus", t.confirmed ? "SUCCESS" : "PROCESS");
        JSONObject params = new JSONObject();
        params.put("msg", t.remark == null || t.remark.isEmpty() ? "转账" : t.remark);
        data.put("params", params);
        return data;
    }

    private static String yuan(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 1;
        }
    }
}
