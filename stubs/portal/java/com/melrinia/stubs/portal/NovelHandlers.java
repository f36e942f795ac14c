/*
 * Serves the novel part of the portal over routes registered on the given server. Book, volume and
 * chapter lookups walk the books, volumes and chapters tree loaded from novel-books.json. The pay
 * routes keep orders in an in-memory list that these handlers share. An order's state is worked
 * out on each read from its cancelled flag and the store's paid set, so listing, cancelling,
 * chapter ownership and the month card's end all see a paid mark at once. Month-card time is the
 * later of two ends: the one reached by chaining paid card orders at thirty days per month, and
 * one for a card held at startup from account-cards.json. Chapter text needs the day's appToken,
 * and epub files are served whole or by one byte range.
 */
package com.melrinia.stubs.portal;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToLongFunction;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.CMS;
import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.ok;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, novels: book info, "you may like", volumes, chapters (with the user's pay
 * state), chapter text (checked against the app's daily appToken), the epub file (with Range),
 * chapter and month-card offers, orders (submit, cancel, lists) and the month card's days left.
 * Data: novel-books.json (books, volumes, chapters, month-card products), files/novel/*.epub.
 * Orders live here; an order counts as paid only once a test marks it (server.setPaid).
 */
final class NovelHandlers {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private NovelHandlers() {
    }

    /** One order: chapter codes ("C" + infoId) or one month-card product code. */
    static final class Order {
        final String orderId;
        final String phone;
        final List<String> codes;
        final String title;
        final String bookId;
        final int price;
        final int months;
        final long created = System.currentTimeMillis();
        volatile boolean cancelled;

        Order(String orderId, String phone, List<String> codes, String title, String bookId, int price, int months) {
            this.orderId = orderId;
            this.phone = phone;
            this.codes = codes;
            this.title = title;
            this.bookId = bookId;
            this.price = price;
            this.months = months;
        }
    }

    static void register(final StandInServer s) {
        final Store st = s.store;
        final Map<String, Object> data = s.data.map("novel-books.json");
        final List<Order> orders = new CopyOnWriteArrayList<>();
        final AtomicInteger nextOrder = new AtomicInteger(880001);
        final File epubDir = new File(System.getProperty("standin.data", "stubs/portal/data"), "files/novel");
        final long started = System.currentTimeMillis();
        // the end of the phone's month card: bought here or held from before
        final ToLongFunction<String> card = phone -> Math.max(cardEnd(st, orders, phone), heldCardEnd(s.data, phone, started));

        s.route(CMS, "/portal/QueryNovelInfo", req -> {
            Map<String, Object> b = book(data, req.param("nodeId", ""));
            return b == null ? obj("status", 1, "msg", "没有这本书") : obj("status", 0, "data", node(b));
        });
        s.route(CMS, "/portal/QueryNovelLike", req -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> b : books(data)) {
                if (req.param("nodeId", "").equals(str(b, "parentId"))) hits.add(b);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : Data.page(hits, req.intParam("pageIndex", 1), req.intParam("pageLength", 3))) {
                out.add(node(b));
            }
            return obj("status", 0, "data", obj("data", out));
        });
        s.route(CMS, "/portal/QueryNovelJuan", req -> {
            Map<String, Object> b = book(data, req.param("nodeId", ""));
            if (b == null) return obj("status", 1, "msg", "没有这本书");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : list(b, "volumes")) {
                out.add(obj("nodeId", v.get("nodeId"), "nodeName", v.get("nodeName"), "parentId", b.get("nodeId")));
            }
            return obj("status", 0, "data", obj("data", out));
        });
        s.route(CMS, "/portal/QueryNovelChapter", req -> chapters(data, orders, card, st, req, true));
        s.route(CMS, "/portal/QueryNovelChapterNoLogin", req -> chapters(data, orders, card, st, req, false));
        s.route(CMS, "/portal/novel/content", req -> {
            if (!appToken().equals(req.param("appToken"))) return new StandInServer.Reply(403, "text/plain", new byte[0]);
            Map<String, Object> c = chapter(data, req.param("infoId", ""));
            if (c == null) return new StandInServer.Reply(404, "text/plain", new byte[0]);
            return obj("result", obj("content", obj("content", c.get("text"))));
        });
        s.route(CMS, "/res/novel/*", req -> epub(epubDir, req));
        s.route(CMS, "/portal/QueryNovelPay", req -> novelPay(data, orders, card, st, req));
        s.route(CMS, "/portal/QueryMonthCardPay", req -> obj("status", 0, "data", data.get("monthCards")));
        s.route(CMS, "/portal/OrderSubmit", req -> submit(data, orders, nextOrder, st, req));
        s.route(CMS, "/portal/OrderCancel", req -> {
            Order o = own(orders, st, req);
            if (o == null || state(st, o) != 0) return obj("status", 1, "msg", "订单不能取消");
            o.cancelled = true;
            return obj("status", 0, "data", orderInfo(st, o));
        });
        s.route(CMS, "/portal/QueryXiaoshuoOrder", req -> {
            String phone = phone(st, req);
            if (phone == null) return obj("status", 1, "msg", "用户未登录");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : books(data)) {
                for (Order o : orders) {
                    if (o.phone.equals(phone) && str(b, "nodeId").equals(o.bookId)) {
                        out.add(bookRow(b));
                        break;
                    }
                }
            }
            return obj("status", 0, "data", Data.page(out, req.intParam("pageIndex", 1), req.intParam("pageLength", 10)));
        });
        s.route(CMS, "/portal/QueryXiaoshuoOrderInfo", req -> {
            String phone = phone(st, req);
            if (phone == null) return obj("status", 1, "msg", "用户未登录");
            List<Object> out = new ArrayList<>();
            for (Order o : orders) {
                if (o.phone.equals(phone) && req.param("nodeId", "").equals(o.bookId)) out.add(orderInfo(st, o));
            }
            Collections.reverse(out);
            return obj("status", 0, "data", Data.page(out, req.intParam("pageIndex", 1), req.intParam("pageLength", 10)));
        });
        s.route(CMS, "/portal/QueryNovelVip", req -> {
            String phone = phone(st, req);
            if (phone == null) return obj("status", 1, "msg", "用户未登录");
            long end = card.applyAsLong(phone);
            return obj("status", 0, "data", end > System.currentTimeMillis() ? obj("validDate", String.valueOf(end)) : null);
        });
        // month card in the user backend (ResultObject)
        s.route(WIFIAPPS, "/appFrontEnd/v2/ecommerce/MonthCardRemain", req -> {
            Store.Session session = st.session(req.header("accessToken"));
            if (session == null) return result(401, "登录已失效，请重新登录", null, null);
            long end = card.applyAsLong(session.phone);
            long left = end - System.currentTimeMillis();
            if (left <= 0) return ok(null);
            return ok(obj("validDate", end, "time", obj("days", left / DAY, "hours", left % DAY / 3600000,
                    "minutes", left % 3600000 / 60000, "seconds", left % 60000 / 1000)));
        });
        s.route(WIFIAPPS, "/appFrontEnd/v2/ecommerce/getPayMonthCardList", req -> {
            Store.Session session = st.session(req.header("accessToken"));
            if (session == null) return result(401, "登录已失效，请重新登录", null, null);
            List<Object> out = new ArrayList<>();
            long end = 0;
            for (Order o : orders) {
                if (!o.phone.equals(session.phone) || o.months == 0) continue;
                Map<String, Object> row = obj("orderId", o.orderId, "orderCode", "NC" + o.orderId, "orderName", o.title,
                        "orderState", String.valueOf(state(st, o)), "productId", o.codes.get(0),
                        "orderTotalPrice", o.price, "createDate", o.created);
                if (state(st, o) == 2) {
                    long start = Math.max(end, o.created);
                    end = start + o.months * 30 * DAY;
                    row.put("startDate", start);
                    row.put("endDate", end);
                }
                out.add(row);
            }
            Collections.reverse(out);
            return ok(Data.page(out, req.intParam("pageIndex", 1), req.intParam("pageLength", 20)));
        });
        s.route(WIFIAPPS, "/appFrontEnd/v2/ecommerce/cancelOrder", req -> {
            Store.Session session = st.session(req.header("accessToken"));
            if (session == null) return result(401, "登录已失效，请重新登录", null, null);
            for (Order o : orders) {
                if (o.orderId.equals(req.param("orderId")) && o.phone.equals(session.phone) && state(st, o) == 0) {
                    o.cancelled = true;
                    return ok(obj("orderId", o.orderId, "orderState", "1"));
                }
            }
            return result(404, "订单不能取消", null, null);
        });
    }

    // ---- books ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    private static List<Map<String, Object>> books(Map<String, Object> data) {
        return list(data, "books");
    }

    private static Map<String, Object> book(Map<String, Object> data, String id) {
        for (Map<String, Object> b : books(data)) if (id.equals(str(b, "nodeId"))) return b;
        return null;
    }

    private static Map<String, Object> volume(Map<String, Object> data, String id) {
        for (Map<String, Object> b : books(data)) {
            for (Map<String, Object> v : list(b, "volumes")) if (id.equals(str(v, "nodeId"))) return v;
        }
        return null;
    }

    private static Map<String, Object> chapter(Map<String, Object> data, String infoId) {
        for (Map<String, Object> b : books(data)) {
            for (Map<String, Object> v : list(b, "volumes")) {
                for (Map<String, Object> c : list(v, "chapters")) if (infoId.equals(str(c, "infoId"))) return c;
            }
        }
        return null;
    }

    private static String bookOf(Map<String, Object> data, String infoId) {
        for (Map<String, Object> b : books(data)) {
            for (Map<String, Object> v : list(b, "volumes")) {
                for (Map<String, Object> c : list(v, "chapters")) if (infoId.equals(str(c, "infoId"))) return str(b, "nodeId");
            }
        }
        return null;
    }

    /** BeanNovel: the node with its attributes as nodeAttr [{fieldCode, attributeValue}]. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(Map<String, Object> b) {
        List<Object> attrs = new ArrayList<>();
        for (Map.Entry<String, Object> a : ((Map<String, Object>) b.get("attrs")).entrySet()) {
            attrs.add(obj("fieldCode", a.getKey(), "attributeValue", a.getValue()));
        }
        return obj("nodeId", b.get("nodeId"), "nodeName", b.get("nodeName"), "parentId", b.get("parentId"), "nodeAttr", attrs);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> bookRow(Map<String, Object> b) {
        Map<String, Object> a = (Map<String, Object>) b.get("attrs");
        return obj("nodeId", b.get("nodeId"), "nodeTitle", b.get("nodeName"), "iconUrl", a.get("coverurl"),
                "metaDescription", a.get("intro"), "authorname", a.get("authorname"), "bookType", a.get("bookType"),
                "allwords", a.get("allwords"), "countChapter", a.get("countChapter"), "fromChannel", b.get("parentId"));
    }

    private static String turnUrl(Map<String, Object> c) {
        return c.get("epub") != null ? "http://portal.12306wifi.cn/res/novel/" + c.get("epub")
                : "http://portal.12306wifi.cn/portal/novel/content?infoId=" + c.get("infoId");
    }

    /** The chapters of volume nodeId; signed in: with the user's paid flag and the price. */
    private static Object chapters(Map<String, Object> data, List<Order> orders, ToLongFunction<String> card, Store st, Req req, boolean login) {
        Map<String, Object> v = volume(data, req.param("nodeId", ""));
        if (v == null) return obj("status", 1, "msg", "没有这一卷");
        String phone = phone(st, req);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list(v, "chapters")) {
            Map<String, Object> row = obj("infoId", c.get("infoId"), "infoTitle", c.get("infoTitle"), "turnUrl", turnUrl(c));
            if (login) {
                row.put("vipflag", c.get("vipflag"));
                row.put("lockUpFlag", c.get("lockUpFlag"));
                row.put("paid", phone != null && bought(st, orders, card, phone, c) ? "1" : "0");
                row.put("price", c.get("price"));
            } else {
                row.put("infoAttr", Collections.singletonList(obj("fieldCode", "vipflag", "attributeValue", c.get("vipflag"))));
            }
            out.add(row);
        }
        return obj("status", 0, "data", obj("data", out));
    }

    /** A chapter is the user's once a paid order holds it, or while a month card, bought or held, runs (not one withdrawn from sale). */
    private static boolean bought(Store st, List<Order> orders, ToLongFunction<String> card, String phone, Map<String, Object> c) {
        if (card.applyAsLong(phone) > System.currentTimeMillis() && !"1".equals(str(c, "lockUpFlag"))) return true;
        for (Order o : orders) {
            if (o.phone.equals(phone) && state(st, o) == 2 && o.codes.contains("C" + c.get("infoId"))) return true;
        }
        return false;
    }

    /** Options for chapter infoId of volume nodeId: this chapter, the next 3 unbought VIP chapters, the volume. */
    private static Object novelPay(Map<String, Object> data, List<Order> orders, ToLongFunction<String> card, Store st, Req req) {
        String phone = phone(st, req);
        Map<String, Object> v = volume(data, req.param("nodeId", ""));
        String infoId = req.param("infoId", "");
        if (v == null || chapter(data, infoId) == null) return obj("status", 1, "msg", "没有这一章");
        List<Map<String, Object>> open = new ArrayList<>();
        boolean from = false;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : list(v, "chapters")) {
            boolean forSale = !"-1".equals(str(c, "vipflag")) && !"1".equals(str(c, "lockUpFlag"))
                    && (phone == null || !bought(st, orders, card, phone, c));
            if (infoId.equals(str(c, "infoId"))) from = true;
            if (forSale) all.add(c);
            if (forSale && from) open.add(c);
        }
        if (open.isEmpty() || !infoId.equals(str(open.get(0), "infoId"))) return obj("status", 1, "msg", "本章无需购买");
        List<Object> out = new ArrayList<>();
        out.add(offer("1", open.subList(0, 1)));
        if (open.size() > 1) out.add(offer(String.valueOf(Math.min(3, open.size())), open.subList(0, Math.min(3, open.size()))));
        out.add(offer("00", all));
        return obj("status", 0, "data", out);
    }

    private static Map<String, Object> offer(String name, List<Map<String, Object>> cs) {
        int price = 0;
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> c : cs) {
            price += Integer.parseInt(str(c, "price"));
            codes.add("C" + c.get("infoId"));
        }
        return obj("name", name, "price", String.valueOf(price), "productCodes", codes);
    }

    // ---- orders ----

    /** The signed-in phone of the request's accessToken (the app's RequestManager sends it), or null. */
    private static String phone(Store st, Req req) {
        Store.Session session = st.session(req.header("accessToken"));
        return session == null ? null : session.phone;
    }

    /** 0 unpaid, 1 cancelled, 2 paid (only a test marks an order paid). */
    private static int state(Store st, Order o) {
        return o.cancelled ? 1 : st.paid.contains(o.orderId) ? 2 : 0;
    }

    private static Order own(List<Order> orders, Store st, Req req) {
        String phone = phone(st, req);
        for (Order o : orders) {
            if (o.orderId.equals(req.param("orderId")) && o.phone.equals(phone)) return o;
        }
        return null;
    }

    private static Map<String, Object> orderInfo(Store st, Order o) {
        return obj("orderId", o.orderId, "orderCode", "NC" + o.orderId, "orderTitle", o.title,
                "orderState", String.valueOf(state(st, o)), "orderTime", String.valueOf(o.created),
                "price", String.format("%.2f", o.price / 100.0));
    }

    /** The end of a card the phone held before the stand-in started (account-cards.json: days left then), or 0. */
    private static long heldCardEnd(Data data, String phone, long started) {
        for (Map<String, Object> card : data.list("account-cards.json")) {
            if (phone.equals(str(card, "phone"))) return started + ((Number) card.get("daysLeft")).longValue() * DAY;
        }
        return 0;
    }

    /** The end of the month card of the phone's paid card orders, each starting where the one before ends. */
    private static long cardEnd(Store st, List<Order> orders, String phone) {
        long end = 0;
        for (Order o : orders) {
            if (o.phone.equals(phone) && o.months > 0 && state(st, o) == 2) end = Math.max(end, o.created) + o.months * 30 * DAY;
        }
        return end;
    }

    /**
     * OrderSubmit: a new order for productCodes at price (orderId empty), or the pay hand-off of an
     * unpaid order of the user (orderId given); answers BeanPay with the WeChat (reqPayType 1) or
     * Alipay (2) fields.
     */
    @SuppressWarnings("unchecked")
    private static Object submit(Map<String, Object> data, List<Order> orders, AtomicInteger next, Store st, Req req) {
        String phone = phone(st, req);
        if (phone == null) return obj("status", 1, "message", "用户未登录");
        Order o;
        if (!req.param("orderId", "").isEmpty()) {
            o = own(orders, st, req);
            if (o == null || state(st, o) != 0) return obj("status", 1, "message", "订单不存在或不能支付");
        } else {
            List<String> codes = new ArrayList<>(Arrays.asList(req.param("productCodes", "").split(",")));
            codes.remove("");
            if (codes.isEmpty()) return obj("status", 1, "message", "没有选择商品");
            int price = 0;
            int months = 0;
            String title = null;
            String bookId = null;
            for (String code : codes) {
                Map<String, Object> card = null;
                for (Map<String, Object> m : (List<Map<String, Object>>) data.get("monthCards")) {
                    if (code.equals(str(m, "productCode"))) card = m;
                }
                Map<String, Object> c = code.startsWith("C") ? chapter(data, code.substring(1)) : null;
                if (card != null) {
                    price += Integer.parseInt(str(card, "price"));
                    months += Integer.parseInt(str(card, "quantity"));
                    title = str(card, "productTitle");
                } else if (c != null) {
                    price += Integer.parseInt(str(c, "price"));
                    bookId = bookOf(data, str(c, "infoId"));
                    title = str(book(data, bookId), "nodeName") + (codes.size() == 1 ? " " + c.get("infoTitle") : " " + codes.size() + "章");
                } else {
                    return obj("status", 1, "message", "商品不存在: " + code);
                }
            }
            if (!String.valueOf(price).equals(req.param("price"))) return obj("status", 1, "message", "价格错误");
            o = new Order(String.valueOf(next.getAndIncrement()), phone, codes, title, bookId, price, months);
            orders.add(o);
        }
        Map<String, Object> pay;
        String nonce = Integer.toHexString(o.orderId.hashCode());
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if ("1".equals(req.param("reqPayType"))) {
            // The sign is the upper-case MD5 hex of order id, nonce and timestamp joined together,
            // whereas WeChat Pay signs the sorted key=value fields with the merchant key.
            pay = obj("appid", "wx_app_id_placeholder", "mch_id", "1900000109", "prepay_id", "wx" + o.orderId,
                    "nonce_str", nonce, "timestamp", ts, "sign", md5(o.orderId + nonce + ts).toUpperCase());
        } else {
            // The sign is an MD5 hex of order id and timestamp even though sign_type says RSA2,
            // which in Alipay's app pay API means a Base64 RSA signature over the sorted
            // parameters.
            pay = obj("app_id", "2016000000000000", "biz_content", obj("out_trade_no", o.orderId,
                    "total_amount", String.format("%.2f", o.price / 100.0), "subject", o.title, "product_code", "QUICK_MSECURITY_PAY"),
                    "charset", "utf-8", "method", "alipay.trade.app.pay", "sign_type", "RSA2",
                    "timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "version", "1.0",
                    "notify_url", "https://wifi.12306.cn/wifiapps/pay/notify", "format", "JSON", "sign", md5(o.orderId + ts));
        }
        return obj("status", 0, "message", "订单已提交", "data", obj("orderId", o.orderId, "data", pay));
    }

    // ---- chapter text and epub ----

    /** The app's appToken of the day: MD5(last 4 chars of its key + yyyyMMdd), first 12 hex digits. */
    private static String appToken() {
        String key = "APP_KEY_PLACEHOLDER";
        return md5(key.substring(key.length() - 4) + new SimpleDateFormat("yyyyMMdd").format(new Date())).substring(0, 12);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** files/novel/NAME, whole or the byte range of a "Range: bytes=a-b" header. */
    private static Object epub(File dir, Req req) throws Exception {
        String[] rest = req.rest("/res/novel");
        File f = rest.length == 1 ? new File(dir, rest[0]) : null;
        if (f == null || !f.isFile()) return new StandInServer.Reply(404, "text/plain", new byte[0]);
        byte[] all = Files.readAllBytes(f.toPath());
        String range = req.header("Range");
        if (range == null || !range.startsWith("bytes=")) return new StandInServer.Reply(200, "application/epub+zip", all);
        // Only the bytes=a-b and bytes=a- forms are read. A suffix range such as bytes=-500, which
        // HTTP defines as the last 500 bytes, leaves the start empty and Integer.parseInt throws.
        // A start past the last byte gives 416, as HTTP does.
        String[] ab = range.substring(6).split("-", -1);
        int a = Integer.parseInt(ab[0]);
        int b = ab[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(ab[1]), all.length - 1);
        if (a > b) return new StandInServer.Reply(416, "text/plain", new byte[0]);
        return new StandInServer.Reply(206, "application/epub+zip", Arrays.copyOfRange(all, a, b + 1));
    }
}
