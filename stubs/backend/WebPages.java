// Stand-in for the app's backend server: the web pages the app opens (GET /web/jump/page/<name>).
package backend;

final class WebPages {

    private WebPages() {
    }

    /** The HTML of a page, or null when there is no such page. */
    static String page(String name, Request req) {
        switch (name) {
            case "aboutus":
                return html("关于他信", "他信：聊天、红包、转账与钱包。");
            case "information":
                return html("资讯", "今日资讯：暂无新内容。");
            case "recharge":
                return html("充值", "充值账户 user_id: " + escape(req.query.get("user_id")));
            case "agreement":
                String id = req.query.get("init_id");
                String title = "101".equals(id) ? "用户协议" : "109".equals(id) ? "隐私协议"
                        : "105".equals(id) ? "支付协议" : "协议";
                return html(title, title + "（编号 " + escape(id) + "）的全文。");
            default:
                return null;
        }
    }

    private static String html(String title, String line) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + line + "</p></body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
