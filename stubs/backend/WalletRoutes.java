// Stand-in for the app's backend server: the routes of the wallet (see BackendServer).
// Each user's balance, pay password and gesture password are profile fields in Store.User.fields
// (user_money in yuan, user_pay_paw, user_hand_paw: get_user reports them); bank cards and the
// transaction log are kept here. Other routes may call addLog/addMoney to record money moves.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WalletRoutes {

    static final String MONEY = "user_money";
    static final String PAY_PAW = "user_pay_paw";
    static final String HAND_PAW = "user_hand_paw";
    /** Transaction types of the log: 1 income, 2 expense. */
    static final int INCOME = 1, EXPENSE = 2;
    /** Log kinds (logType): withdrawal. */
    static final int LOG_WITHDRAW = 3;
    private static final int PAGE_SIZE = 10;

    private static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"};

    /** Bound cards per user id. */
    private static final Map<Long, List<JSONObject>> cards = new ConcurrentHashMap<>();
    /** Transaction log per user id, oldest first. */
    private static final Map<Long, List<JSONObject>> logs = new ConcurrentHashMap<>();
    /** The phone each user last proved with an SMS code (get_verify_phone). */
    private static final Map<Long, String> verifiedPhone = new ConcurrentHashMap<>();
    private static int nextCardId = 1;
    private static int nextSerial = 20000001;

    private WalletRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // {user_id, user_hand_paw}: the gesture password gate before the wallet.
        server.route("api/update_verity_hand_paw", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            String hand = u.fields.getString(HAND_PAW);
            if (hand == null || hand.isEmpty()) return BackendServer.fail("400", "未设置手势密码");
            return hand.equals(req.str("user_hand_paw")) ? BackendServer.ok(null)
                    : BackendServer.fail("400", "手势密码错误");
        });

        // {user_id, user_hand_paw}: sets the gesture password (at least 4 cells).
        server.route("api/update_set_hand_paw", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            String hand = req.str("user_hand_paw");
            if (hand == null || hand.length() < 4) return BackendServer.fail("400", "至少连接4个点");
            u.fields.put(HAND_PAW, hand);
            return BackendServer.ok(null);
        });

        // {user_id, user_pay_paw}: checks the pay password.
        server.route("api/get_verify_payment_assword", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            return payPawMatches(u, req.str("user_pay_paw")) ? BackendServer.ok(null)
                    : BackendServer.fail("400", "支付密码错误");
        });

        // {user_id, pay_paw_old?, user_pay_paw}: sets the pay password when none is set yet, when
        // the old one is given, or after the user's own phone was proved by an SMS code.
        server.route("api/update_set_pay_paw", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            String pay = req.str("user_pay_paw");
            if (pay == null || !pay.matches("\\d{6}")) return BackendServer.fail("400", "支付密码须为6位数字");
            String old = u.fields.getString(PAY_PAW);
            boolean phoneProved = u.phone != null && u.phone.equals(verifiedPhone.get(u.id));
            if (old != null && !old.isEmpty() && !old.equals(req.str("pay_paw_old")) && !phoneProved) {
                return BackendServer.fail("400", "原支付密码错误");
            }
            verifiedPhone.remove(u.id);
            u.fields.put(PAY_PAW, pay);
            return done("支付密码设置成功");
        });

        // {user_id, code, user_phone}: checks the last SMS code sent to that phone; a logged-in
        // user's proved phone is kept for update_set_pay_paw and add_user_bank.
        server.route("api/get_verify_phone", req -> {
            String phone = req.str("user_phone");
            if (!store.checkCode(phone, req.str("code"))) return BackendServer.fail("400", "验证码错误");
            Store.User u = store.userByToken(req.token());
            if (u != null) verifiedPhone.put(u.id, phone);
            return BackendServer.ok(null);
        });

        // {mybank_man, mybank_manidcode, mybank_code}: checks the holder, ID number and card number.
        server.route("api/verification_bank", req -> {
            if (store.userByToken(req.token()) == null) return relogin();
            JSONObject error = checkCard(req.str("mybank_man"), req.str("mybank_manidcode"), req.str("mybank_code"));
            return error != null ? error : BackendServer.ok(null);
        });

        // {}: the banks a card may belong to; data is the JSON array as a string.
        server.route("api/get_support_bank", req -> {
            JSONArray banks = new JSONArray();
            for (int i = 0; i < BANKS.length; i++) {
                JSONObject bank = new JSONObject(true);
                bank.put("bankId", i + 1);
                bank.put("bankName", BANKS[i]);
                bank.put("status", "0");
                banks.add(bank);
            }
            return BackendServer.ok(banks.toJSONString());
        });

        // {user_id, mybank_man, mybank_manidcode, mybank_code, bank_logo, bank_icon, mybank_name,
        // mybank_phone}: binds a card whose reserved phone was just proved by an SMS code.
        server.route("api/add_user_bank", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            String code = req.str("mybank_code");
            JSONObject error = checkCard(req.str("mybank_man"), req.str("mybank_manidcode"), code);
            if (error != null) return error;
            String phone = req.str("mybank_phone");
            if (phone == null || !phone.equals(verifiedPhone.get(u.id))) return BackendServer.fail("400", "请先验证手机号");
            List<JSONObject> mine = cards.computeIfAbsent(u.id, k -> new ArrayList<>());
            synchronized (mine) {
                for (JSONObject c : mine) {
                    if (code.equals(c.getString("mybankCode"))) return BackendServer.fail("400", "该银行卡已绑定");
                }
                JSONObject card = new JSONObject(true);
                card.put("bankId", newCardId());
                card.put("userId", String.valueOf(u.id));
                card.put("mybankMan", req.str("mybank_man"));
                card.put("mybankManidcode", req.str("mybank_manidcode"));
                card.put("mybankCode", code);
                card.put("mybankName", req.str("mybank_name"));
                card.put("mybankPhone", phone);
                card.put("bankIcon", req.str("bank_icon"));
                card.put("bankLogo", req.str("bank_logo"));
                if (mine.isEmpty()) card.put("defaultBank", "1");
                card.put("createTime", now());
                card.put("status", "0");
                mine.add(card);
            }
            verifiedPhone.remove(u.id);
            return BackendServer.ok(null);
        });

        // {user_id, mybank_id}: unbinds one of the user's cards.
        server.route("api/unbind_bank", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            JSONObject card = card(u, req.str("mybank_id"));
            if (card == null) return BackendServer.fail("400", "银行卡不存在");
            List<JSONObject> mine = cards.get(u.id);
            synchronized (mine) {
                mine.remove(card);
            }
            return BackendServer.ok(null);
        });

        // {user_id}: the user's cards (read plain).
        server.route("api/get_user_my_bank", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            List<JSONObject> mine = cards.getOrDefault(u.id, new ArrayList<>());
            synchronized (mine) {
                return BackendServer.ok(new JSONArray(new ArrayList<>(mine)));
            }
        });

        // {user_id, log_num, user_pay_paw, mybank_id} (read plain): withdraws log_num yuan to a card;
        // the fee (0.8 %, at least 1 yuan) comes out of the amount paid out.
        server.route("api/add_cash", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            if (!payPawMatches(u, req.str("user_pay_paw"))) return BackendServer.fail("400", "支付密码错误");
            JSONObject card = card(u, req.str("mybank_id"));
            if (card == null) return BackendServer.fail("400", "请选择到账银行卡");
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.str("log_num")).setScale(2, RoundingMode.DOWN);
            } catch (RuntimeException e) {
                return BackendServer.fail("400", "请输入正确的金额");
            }
            if (amount.signum() <= 0) return BackendServer.fail("400", "请输入正确的金额");
            BigDecimal fee = amount.multiply(new BigDecimal("0.008")).max(BigDecimal.ONE).setScale(2, RoundingMode.UP);
            synchronized (u) {
                if (amount.compareTo(money(u)) > 0) return BackendServer.fail("400", "您的余额不足！");
                addMoney(u, amount.negate());
            }
            String cardNo = card.getString("mybankCode");
            addLog(u, EXPENSE, LOG_WITHDRAW, amount, "提现-到" + card.getString("mybankName")
                    + "(" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")", "手续费" + fee.toPlainString() + "元");
            return done("提现申请已提交");
        });

        // {user_id, page, date?} (read plain): the log, newest first, 10 a page, optionally of one
        // month ("yyyy-MM"); isLastPage marks the last page (or one past the end).
        server.route("api/get_transaction_log", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            String month = req.str("date");
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> mine = logs.getOrDefault(u.id, new ArrayList<>());
            synchronized (mine) {
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JSONObject log = mine.get(i);
                    if (month == null || month.isEmpty() || log.getString("createTime").startsWith(month)) {
                        rows.add(log);
                    }
                }
            }
            int page = Math.max(1, req.json.getIntValue("page"));
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            int to = Math.min(rows.size(), from + PAGE_SIZE);
            JSONArray list = new JSONArray();
            for (JSONObject log : rows.subList(from, to)) {
                JSONObject row = new JSONObject(true);
                row.put("recordId", log.get("recordId"));
                row.put("userId", u.id);
                row.put("logSerialnumber", log.get("serialNumber"));
                row.put("logNum", log.get("amount"));
                row.put("logTransactionType", log.get("transactionType"));
                row.put("logType", log.get("logType"));
                row.put("logMessage", log.get("message"));
                row.put("status", 0);
                list.add(row);
            }
            JSONObject pageInfo = new JSONObject(true);
            pageInfo.put("pageNum", page);
            pageInfo.put("total", rows.size());
            pageInfo.put("isFirstPage", page == 1);
            pageInfo.put("isLastPage", to >= rows.size());
            pageInfo.put("hasPreviousPage", page > 1);
            pageInfo.put("hasNextPage", to < rows.size());
            pageInfo.put("list", list);
            JSONObject data = new JSONObject(true);
            data.put("transactionLogList", pageInfo);
            return BackendServer.ok(data);
        });

        // {user_id, log_id} (read plain): one log entry by its serial number.
        server.route("api/get_transaction_detail", req -> {
            Store.User u = store.userByToken(req.token());
            if (u == null) return relogin();
            List<JSONObject> mine = logs.getOrDefault(u.id, new ArrayList<>());
            synchronized (mine) {
                for (JSONObject log : mine) {
                    if (String.valueOf(log.get("serialNumber")).equals(req.str("log_id"))) {
                        JSONObject data = new JSONObject(true);
                        data.putAll(log);
                        data.put("serialNumber", String.valueOf(log.get("serialNumber")));
                        data.put("transactionType", String.valueOf(log.get("transactionType")));
                        data.put("amount", String.valueOf(log.get("amount")));
                        return BackendServer.ok(data);
                    }
                }
            }
            return BackendServer.fail("400", "交易记录不存在");
        });
    }

    /** The user's balance in yuan. */
    static BigDecimal money(Store.User u) {
        String m = u.fields.getString(MONEY);
        return m == null || m.isEmpty() ? BigDecimal.ZERO.setScale(2) : new BigDecimal(m);
    }

    /** Adds (or, negative, takes) yuan to the user's balance. */
    static synchronized void addMoney(Store.User u, BigDecimal yuan) {
        u.fields.put(MONEY, money(u).add(yuan).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** Records a money move in the user's log (amount in yuan, kept in fen); returns its serial number. */
    static int addLog(Store.User u, int transactionType, int logType, BigDecimal yuan, String message, String remark) {
        JSONObject log = new JSONObject(true);
        int serial;
        synchronized (WalletRoutes.class) {
            serial = nextSerial++;
        }
        log.put("recordId", serial);
        log.put("serialNumber", serial);
        log.put("userId", u.id);
        log.put("transactionType", transactionType);
        log.put("logType", logType);
        log.put("amount", yuan.movePointRight(2).intValue());
        log.put("message", message);
        log.put("remark", remark);
        log.put("status", "0");
        log.put("createTime", now());
        List<JSONObject> mine = logs.computeIfAbsent(u.id, k -> new ArrayList<>());
        synchronized (mine) {
            mine.add(log);
        }
        return serial;
    }

    private static boolean payPawMatches(Store.User u, String pay) {
        String stored = u.fields.getString(PAY_PAW);
        return stored != null && !stored.isEmpty() && stored.equals(pay);
    }

    private static JSONObject card(Store.User u, String id) {
        List<JSONObject> mine = cards.getOrDefault(u.id, new ArrayList<>());
        synchronized (mine) {
            for (JSONObject c : mine) {
                if (String.valueOf(c.get("bankId")).equals(id)) return c;
            }
        }
        return null;
    }

    /** Null when the holder, the ID number (18 characters, check digit) and the card (Luhn) are valid. */
    private static JSONObject checkCard(String man, String idCode, String cardCode) {
        if (man == null || man.trim().isEmpty()) return BackendServer.fail("400", "请输入持卡人姓名");
        if (!validIdNumber(idCode)) return BackendServer.fail("400", "证件号有误");
        if (cardCode == null || !cardCode.matches("\\d{16,19}") || !luhn(cardCode)) {
            return BackendServer.fail("400", "银行卡号有误");
        }
        return null;
    }

    private static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static synchronized int newCardId() {
        return nextCardId++;
    }

    /** A success reply whose info the app shows. */
    private static JSONObject done(String info) {
        JSONObject reply = BackendServer.ok(null);
        reply.put("info", info);
        return reply;
    }

    private static JSONObject relogin() {
        return BackendServer.fail("401", "登录已失效，请重新登录");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
