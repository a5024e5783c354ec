// Stand-in for the app's backend server: the routes of the wallet SDK demo's merchant backend
// (see BackendServer), and the payment platform's side of a token (pay, called by whatever pays it).
// State is kept per wallet id: balance (cents), orders, recharges, red packets, transfers, trade records
// and value-added tokens. The wallet comes from the body's walletId (openId for app pay), else from
// the walletId header that the demo's RetrofitClient sends. Replies: {"code":"200","message","data"}.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WepayRoutes {

    /** The demo wallet that the configuration screen proposes before any wallet is opened. */
    static final String DEMO_WALLET = "6288883790000003636";

    static final class Wallet {
        final String walletId;
        final JSONObject info;
        long balance;
        final List<JSONObject> trades = new ArrayList<>();

        Wallet(String walletId, JSONObject info) {
            this.walletId = walletId;
            this.info = info;
        }
    }

    static final class Order {
        final int id;
        final String type;
        final Wallet wallet;
        final JSONObject request;
        final long amount;
        final String requestId, serialNumber, token, created;
        String status = "INIT";
        String error = "未支付";
        long refunded;

        Order(int id, String type, Wallet wallet, JSONObject request, long amount, String requestId) {
            this.id = id;
            this.type = type;
            this.wallet = wallet;
            this.request = request;
            this.amount = amount;
            this.requestId = requestId;
            this.serialNumber = String.valueOf(30000000 + id);
            this.token = UUID.randomUUID().toString().replace("-", "");
            this.created = now();
        }
    }

    private static final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static int nextId = 1;
    private static long nextWallet = 6288883790000010000L;

    static {
        JSONObject demo = new JSONObject();
        demo.put("name", "演示用户");
        demo.put("idCardNo", "110101199001011234");
        demo.put("mobile", "13800000000");
        demo.put("nickName", "演示");
        demo.put("profession", "其他");
        wallets.put(DEMO_WALLET, new Wallet(DEMO_WALLET, demo));
    }

    private WepayRoutes() {
    }

    static void register(BackendServer server) {
        // {name, idCardNo, mobile, nickName, profession}: opens a wallet with balance 0.
        server.route("wepay/wallet/create", req -> {
            JSONObject b = req.json;
            if (empty(b, "name") || empty(b, "nickName") || empty(b, "profession")) return fail("请填写完整的开户信息");
            if (!b.getString("idCardNo").matches("\\d{17}[\\dXx]")) return fail("身份证号格式有误");
            if (!b.getString("mobile").matches("1\\d{10}")) return fail("手机号格式有误");
            Wallet w;
            synchronized (WepayRoutes.class) {
                w = new Wallet(String.valueOf(nextWallet++), b);
            }
            wallets.put(w.walletId, w);
            JSONObject d = walletInfo(w);
            d.put("id", wallets.size());
            d.put("accountType", "PERSON");
            d.put("idCardType", b.getString("idCardType"));
            d.put("merchantId", b.getString("merchantId"));
            d.put("merchantUserId", b.getString("mobile"));
            d.put("nickName", b.getString("nickName"));
            d.put("personRzStatus", "SUCCESS");
            d.put("profession", b.getString("profession"));
            d.put("requestId", b.getString("requestId"));
            d.put("riskScore", "0");
            d.put("setUpPasswrod", false);
            d.put("walletStatus", "ACTIVE");
            d.put("secretKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            return ok(d);
        });

        server.route("wepay/wallet/query", req -> {
            Wallet w = wallet(req);
            return w == null ? noWallet() : ok(walletInfo(w));
        });

        // {authType}: a token for a wallet function that moves no money (cards, safety, ...).
        server.route("wepay/wallet/token", req -> empty(req.json, "authType") ? fail("缺少业务类型")
                : order(req, "WALLET_" + req.json.getString("authType"), 0));

        // {amount (cents)}
        server.route("wepay/recharge/create", req -> order(req, "RECHARGE", cents(req.json.getString("amount"))));
        server.route("wepay/recharge/query", req -> query(req, "SUCCESS"));

        // {amount (cents), productInfo, requestId}
        server.route("wepay/onlinepay/create", req -> order(req, "ONLINEPAY", cents(req.json.getString("amount"))));
        server.route("wepay/onlinepay/query", req -> query(req, "SUCCESS"));
        // {orderAmount (cents), productInfo, openId = wallet}
        server.route("wepay/apppay/create", req -> order(req, "APP_PAY", cents(req.json.getString("orderAmount"))));

        // {oriSerialNumber, amount (cents)}: gives back up to what a paid order has not yet refunded.
        server.route("wepay/onlinepay/refund", req -> {
            Order o = null;
            for (Order each : orders.values()) {
                if (each.serialNumber.equals(req.json.getString("oriSerialNumber"))) o = each;
            }
            if (o == null || !o.type.endsWith("PAY")) return fail("原订单不存在");
            long amount = cents(req.json.getString("amount"));
            synchronized (WepayRoutes.class) {
                if (!"SUCCESS".equals(o.status)) return fail("原订单未支付");
                if (amount <= 0 || amount > o.amount - o.refunded) return fail("退款金额超过可退金额");
                o.refunded += amount;
                o.wallet.balance += amount;
                trade(o.wallet, o, "INCREASE", "REFUND", "退款", amount);
            }
            JSONObject d = new JSONObject();
            d.put("serialNumber", o.serialNumber);
            d.put("amount", String.valueOf(amount));
            d.put("orderStatus", "SUCCESS");
            return ok(d);
        });

        // {packetType, amount (cents), packetCount, targetId, remark}
        server.route("wepay/redpacket/create", req -> order(req, "REDPACKET", cents(req.json.getString("amount"))));
        server.route("wepay/redpacket/query", req -> query(req, "SEND"));
        // {targetUserId, amount (cents)}
        server.route("wepay/transfer/create", req -> order(req, "TRANSFER", cents(req.json.getString("amount"))));
        server.route("wepay/transfer/query", req -> query(req, "SEND"));

        // {itemCode, requestId}: a token for a value-added service.
        server.route("wepay/valueadded/create", req -> {
            if (empty(req.json, "itemCode")) return fail("缺少服务编码");
            return order(req, "VALUE_ADDED", 0);
        });

        // [{version, walletId, direction, tradeType, pageIndex, pageSize}]: newest first.
        server.route("wepay/trade/records", req -> {
            Wallet w = wallet(req);
            if (w == null) return noWallet();
            String direction = req.json.getString("direction");
            String tradeType = req.json.getString("tradeType");
            List<JSONObject> hit = new ArrayList<>();
            synchronized (WepayRoutes.class) {
                for (int i = w.trades.size() - 1; i >= 0; i--) {
                    JSONObject t = w.trades.get(i);
                    if ((empty(req.json, "direction") || direction.equals(t.getString("direction")))
                            && (empty(req.json, "tradeType") || tradeType.equals(t.getString("tradeType")))) {
                        hit.add(t);
                    }
                }
            }
            int size = Integer.parseInt(req.json.getString("pageSize"));
            int from = (Integer.parseInt(req.json.getString("pageIndex")) - 1) * size;
            JSONObject d = new JSONObject();
            d.put("records", new JSONArray(new ArrayList<>(hit.subList(Math.min(from, hit.size()), Math.min(from + size, hit.size())))));
            return ok(d);
        });
    }

    /**
     * The payment platform settles a token: what the wallet's pay screen does once the user pays.
     * Money leaves the wallet (or arrives, for a recharge); returns SUCCESS or FAIL.
     */
    public static synchronized String pay(String token) {
        Order o = null;
        for (Order each : orders.values()) {
            if (each.token.equals(token)) o = each;
        }
        if (o == null || !"INIT".equals(o.status)) return "FAIL";
        Wallet w = o.wallet;
        switch (o.type) {
            case "RECHARGE":
                w.balance += o.amount;
                trade(w, o, "INCREASE", "RECHARGE", "充值", o.amount);
                break;
            case "ONLINEPAY":
            case "APP_PAY":
            case "REDPACKET":
            case "TRANSFER":
                if (w.balance < o.amount) {
                    o.status = "FAIL";
                    o.error = "余额不足";
                    return "FAIL";
                }
                w.balance -= o.amount;
                String type = o.type.equals("REDPACKET") ? "WEBOX_REDPACKET" : o.type;
                String desc = o.type.equals("REDPACKET") ? "发红包" : o.type.equals("TRANSFER") ? "转账" : "订单支付";
                trade(w, o, "DECREASE", type, desc, o.amount);
                Wallet target = wallets.get(String.valueOf(o.request.getOrDefault("targetId", o.request.get("targetUserId"))));
                if (target != null && target != w) {
                    target.balance += o.amount;
                    trade(target, o, "INCREASE", type, o.type.equals("REDPACKET") ? "收红包" : "收款", o.amount);
                }
                break;
            default:
                break;
        }
        o.status = "SUCCESS";
        o.error = "";
        return "SUCCESS";
    }

    private static JSONObject order(Request req, String type, long amount) {
        Wallet w = wallet(req);
        if (w == null) return noWallet();
        if (amount < 0 || (amount == 0 && req.json.containsKey("amount"))) return fail("金额有误");
        Order o;
        synchronized (WepayRoutes.class) {
            int id = nextId++;
            String requestId = empty(req.json, "requestId") ? "R" + id : req.json.getString("requestId");
            o = new Order(id, type, w, req.json, amount, requestId);
        }
        orders.put(o.requestId, o);
        JSONObject d = new JSONObject();
        d.put("id", o.id);
        d.put("orderStatus", o.status);
        d.put("merchantId", req.json.getString("merchantId"));
        d.put("requestId", o.requestId);
        d.put("serialNumber", o.serialNumber);
        d.put("walletId", w.walletId);
        d.put("amount", String.valueOf(amount));
        d.put("token", o.token);
        d.put("createDateTime", o.created);
        return ok(d);
    }

    /** {requestId}: the order's status; a paid order answers paidStatus. */
    private static JSONObject query(Request req, String paidStatus) {
        Order o = orders.get(String.valueOf(req.json.getString("requestId")));
        if (o == null) return fail("订单不存在");
        JSONObject d = new JSONObject();
        d.put("orderStatus", "SUCCESS".equals(o.status) ? paidStatus : o.status);
        d.put("amount", String.valueOf(o.amount));
        d.put("singleAmount", String.valueOf(o.amount));
        d.put("errorMessage", o.error);
        d.put("orderErrorMessage", o.error);
        return ok(d);
    }

    private static void trade(Wallet w, Order o, String direction, String tradeType, String desc, long amount) {
        JSONObject t = new JSONObject(true);
        t.put("productInfo", o.request.getOrDefault("productInfo", desc));
        t.put("paymentTypeText", "余额");
        t.put("paymentType", "BALANCE");
        t.put("serialNumber", o.serialNumber);
        t.put("tradeSubType", String.valueOf(o.request.getOrDefault("packetType", "")));
        t.put("redPacketReceiveAmount", "0");
        t.put("redPacketCount", String.valueOf(o.request.getOrDefault("packetCount", "0")));
        t.put("redPacketReceiveCount", "0");
        t.put("requestId", o.requestId);
        t.put("direction", direction);
        t.put("tradeType", tradeType);
        t.put("completeDateTime", now());
        t.put("amount", String.valueOf(amount));
        t.put("tradeTypeDesc", desc);
        t.put("status", "SUCCESS");
        w.trades.add(t);
    }

    private static JSONObject walletInfo(Wallet w) {
        JSONObject d = new JSONObject();
        String name = w.info.getString("name");
        String card = w.info.getString("idCardNo");
        String mobile = w.info.getString("mobile");
        d.put("walletId", w.walletId);
        d.put("balance", BigDecimal.valueOf(w.balance, 2).toPlainString());
        d.put("nameDesc", "*" + name.substring(1));
        d.put("idCardNoDesc", card.substring(0, 3) + "***********" + card.substring(14));
        d.put("mobileDesc", mobile.substring(0, 3) + "****" + mobile.substring(7));
        d.put("idCardRzStatus", "SUCCESS");
        d.put("operatorRzStatus", "SUCCESS");
        d.put("authTimes", "0");
        return d;
    }

    private static Wallet wallet(Request req) {
        String id = req.json.getString("walletId");
        if (id == null || id.isEmpty()) id = req.json.getString("openId");
        if (id == null || id.isEmpty()) id = req.header("walletId");
        return id == null ? null : wallets.get(id);
    }

    /** Cents from the app's amount text ("1234"); -1 if it is no whole number of cents. */
    private static long cents(String amount) {
        try {
            return new BigDecimal(amount).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean empty(JSONObject b, String key) {
        String v = b.getString(key);
        return v == null || v.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", BackendServer.OK);
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "400");
        reply.put("message", message);
        return reply;
    }

    private static JSONObject noWallet() {
        return fail("钱包不存在，请先开通钱包");
    }
}
