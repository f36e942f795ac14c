/*
 * Registers the meal and hotel-order routes; the trip record built by the stations query is sent
 * back by the client as secret plus secretMd5 and must match before menus, order checks, order
 * page parameters or new orders are served. New orders are checked line by line against the
 * merchant's menu and kept per caller phone in an in-memory list that all routes of one register
 * call share, together with a per-day counter for order codes and a list of ratings. An order's
 * state is not advanced by a timer; each read through view moves it. An unpaid order ("0") becomes
 * paid ("3") once its id appears in the store's paid set, and then accepted ("4") if the
 * merchant's autoOrdersFlag is "1"; otherwise, once its pay window has passed, it becomes
 * cancelled ("1"). Cancel, return, evaluate and pay re-read the state this way first, so they see
 * any change that is due before acting.
 */
package com.melrinia.stubs.portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.NovelHandlers.md5;
import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.ok;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, food ordering (meal/api) and hotel orders: the stations and merchants of a
 * train, menus, reviews, pictures, order checks, orders and their log, pay hand-off and status
 * (billing stand-in: an order is paid only when a test calls setPaid), ratings. Orders and ratings
 * live in memory. Data: food-trains.json; pictures under files/res/food.
 */
final class FoodHandlers {

    private static final String FILE = "food-trains.json";
    private static final String PIC = "https://wifi.12306.cn/res/food/";
    private static final long PAY_WINDOW_MS = TimeUnit.MINUTES.toMillis(15);

    private FoodHandlers() {
    }

    /** One order as the stand-in keeps it. */
    private static final class Order {
        final Map<String, Object> info = new LinkedHashMap<>();
        final List<Object> log = new CopyOnWriteArrayList<>();
        final String phone;

        Order(String phone) {
            this.phone = phone;
        }

        String id() {
            return str(info, "orderId");
        }
    }

    static void register(final StandInServer s) {
        final Data data = s.data;
        final Store st = s.store;
        final List<Order> orders = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> ratings = new CopyOnWriteArrayList<>();
        final Map<String, AtomicInteger> seq = new ConcurrentHashMap<>();
        final String m = "/meal/api/";

        s.route(WIFIAPPS, m + "query/getRoutingStationsAndMerchantList", req -> stations(data, req));
        s.route(WIFIAPPS, m + "query/getMerchantProduct", req -> product(data, req));
        s.route(WIFIAPPS, m + "query/getMerchantProductTrain", req -> product(data, req));
        s.route(WIFIAPPS, m + "query/getMerchantBase", req -> {
            Map<String, Object> shop = merchant(data, req.param("companyId"));
            return shop == null ? result(404, "商家不存在", null, null) : ok(base(shop));
        });
        s.route(WIFIAPPS, m + "query/getMerchantEvaluate", req -> evaluate(data, ratings, req));
        s.route(WIFIAPPS, m + "query/getMerchantQualification", req -> pictures(data, req, "pictures"));
        s.route(WIFIAPPS, m + "query/getMerchantPic", req -> pictures(data, req, "scene"));
        s.route(WIFIAPPS, m + "order/checkNewStationOrder", req -> check(data, req));
        s.route(WIFIAPPS, m + "order/checkNewTrainOrder", req -> check(data, req));
        s.route(WIFIAPPS, m + "order/getOrderPageParam", req -> secretOk(req)
                ? ok(data.map(FILE).get("orderPageParam")) : result(500, "订单参数校验失败", null, null));
        s.route(WIFIAPPS, m + "order/getCommentPageParam", req -> ok(data.map(FILE).get("commentParams")));
        s.route(WIFIAPPS, m + "order/createOrder", req -> {
            Store.Session session = st.session(req.header("accessToken"));
            if (session == null) return result(401, "登录已失效，请重新登录", null, null);
            return create(data, orders, seq, session.phone, req);
        });
        s.route(WIFIAPPS, m + "order/queryOrderBase", req -> {
            Store.Session session = st.session(req.header("accessToken"));
            if (session == null) return result(401, "登录已失效，请重新登录", null, null);
            List<Object> mine = new ArrayList<>();
            for (Order o : orders) {
                if (o.phone.equals(session.phone)) mine.add(0, view(st, o));
            }
            return ok(obj("data", Data.page(mine, req.intParam("pageNum", 1), req.intParam("pageSize", 10))));
        });
        s.route(WIFIAPPS, m + "order/queryOrderDetail", req -> {
            Order o = own(st, orders, req);
            return o == null ? result(404, "订单不存在", null, null) : ok(view(st, o));
        });
        s.route(WIFIAPPS, m + "order/queryOrderLog", req -> {
            Order o = own(st, orders, req);
            if (o == null) return result(404, "订单不存在", null, null);
            view(st, o);
            return ok(new ArrayList<>(o.log));
        });
        s.route(WIFIAPPS, m + "order/cancelOrder", req -> change(st, orders, req, "0", "2", "只有未支付的订单可以取消"));
        s.route(WIFIAPPS, m + "order/returnOrder", req -> {
            Order o = own(st, orders, req);
            if (o != null && "4".equals(str(view(st, o), "orderState"))) {
                return change(st, orders, req, "4", "10", null);
            }
            return change(st, orders, req, "3", "10", "该订单不能退单");
        });
        s.route(WIFIAPPS, m + "order/evaluateOrder", req -> {
            Order o = own(st, orders, req);
            if (o == null) return result(404, "订单不存在", null, null);
            String state = str(view(st, o), "orderState");
            if (!"3".equals(state) && !"4".equals(state) && !"9".equals(state)) return result(500, "订单未支付，不能评价", null, null);
            if ("1".equals(str(o.info, "evaluateFlag"))) return result(500, "订单已评价", null, null);
            // evaluateList: [{evaluateValue: merchant 1-5}, {evaluateValue: delivery 1-5}]
            Object list = Json.parse(req.param("evaluateList", "[]"));
            if (!(list instanceof List) || ((List<?>) list).size() != 2) return result(500, "评价内容有误", null, null);
            long merchantScore = ((Number) asMap(((List<?>) list).get(0)).getOrDefault("evaluateValue", 0L)).longValue();
            long deliverScore = ((Number) asMap(((List<?>) list).get(1)).getOrDefault("evaluateValue", 0L)).longValue();
            if (merchantScore < 1 || merchantScore > 5 || deliverScore < 1 || deliverScore > 5) return result(500, "请为商家和配送评分", null, null);
            ratings.add(0, obj("companyId", str(o.info, "companyId"), "userName", req.param("userName", "旅客"),
                    "evaluateTime", System.currentTimeMillis(), "evaluateValue", merchantScore,
                    "evaluateContent1", "商家" + merchantScore + "星", "evaluateContent2", "配送" + deliverScore + "星"));
            o.info.put("evaluateFlag", "1");
            return ok(null);
        });
        s.route(WIFIAPPS, m + "pay/doPay", req -> {
            Order o = own(st, orders, req);
            if (o == null) return result(404, "订单不存在", null, null);
            if (!"0".equals(str(view(st, o), "orderState"))) return result(500, "订单状态不允许支付", null, null);
            return ok(obj("data", payParams(o, req.param("payChannel", ""))));
        });
        s.route(WIFIAPPS, m + "pay/queryEpayStatus", req -> {
            Order o = own(st, orders, req);
            if (o == null) return result(404, "订单不存在", null, null);
            return ok(st.paid.contains(o.id()));
        });
        // hotel orders: a JSON body {pageIndex, pageSize} and the accessToken header
        s.route(WIFIAPPS, "/wifihotel/hotel/ysfw/queryHotelOrder", req -> {
            if (st.session(req.header("accessToken")) == null) return obj("statusId", 401, "msg", "登录已失效，请重新登录");
            List<Map<String, Object>> all = list(data, "hotelOrders");
            int size = req.intParam("pageSize", 20);
            int index = req.intParam("pageIndex", 1);
            return obj("statusId", 0, "msg", "成功", "data", obj("pageIndex", index, "pageSize", size,
                    "pageTotal", (all.size() + size - 1) / Math.max(size, 1), "orders", Data.page(all, index, size)));
        });
    }

    // ---- trains, merchants, menus ----

    private static Object stations(Data data, Req req) {
        String date = req.param("trainDate", "");
        String code = req.param("boardTrainCode", "").toUpperCase();
        if (!date.matches("\\d{8}")) return result(500, "乘车日期格式错误", null, null);
        Map<String, Object> train = null;
        for (Map<String, Object> t : list(data, "trains")) {
            if (code.equals(str(t, "trainCode"))) train = t;
        }
        if (train == null) return result(404, "无该车次订餐数据", null, null);
        String trainSecret = secret(date, train, null);
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) train.get("stations")) {
            Map<String, Object> sta = asMap(o);
            String secret = secret(date, train, sta);
            List<Object> shops = new ArrayList<>();
            for (Object id : (List<?>) sta.get("merchants")) shops.add(base(merchant(data, String.valueOf(id))));
            list.add(obj("bookingState", "1", "deptureDate", date, "deptureTime", str(sta, "deptureTime"),
                    "secret", secret, "secretMd5", md5(secret), "stationCode", str(sta, "stationCode"),
                    "stationName", str(sta, "stationName"), "merchantList", shops));
        }
        return ok(obj("fromStationDate", date, "fromStationTime", str(train, "departTime"), "secret", trainSecret,
                "secretMd5", md5(trainSecret), "startTrainCode", code, "toStationDate", date,
                "toStationTime", str(train, "arriveTime"), "trainCompanyId", str(train, "trainCompanyId"),
                "disStationList", list));
    }

    /**
     * The order's trip record, ';'-separated: 3 train code, 5 date, 7 departure time, 12 date at the
     * station, 13 its code, 14 its name, 15 and 16 the train's ends (empty station fields on board).
     */
    private static String secret(String date, Map<String, Object> train, Map<String, Object> sta) {
        String[] f = new String[18];
        java.util.Arrays.fill(f, "");
        f[0] = date;
        f[1] = str(train, "trainCompanyId");
        f[3] = str(train, "trainCode");
        f[5] = date;
        f[7] = str(train, "departTime");
        if (sta != null) {
            f[12] = date;
            f[13] = str(sta, "stationCode");
            f[14] = str(sta, "stationName");
        }
        f[15] = str(train, "fromStation");
        f[16] = str(train, "toStation");
        return String.join(";", f);
    }

    private static boolean secretOk(Req req) {
        String secret = req.param("secret", "");
        return !secret.isEmpty() && md5(secret).equals(req.param("secretMd5", ""));
    }

    private static Object product(Data data, Req req) {
        Map<String, Object> shop = merchant(data, req.param("companyId"));
        if (shop == null) return result(404, "商家不存在", null, null);
        if (!secretOk(req)) return result(500, "订单参数校验失败", null, null);
        String[] f = req.param("secret").split(";", -1);
        Map<String, Object> out = base(shop);
        // ordering closes endOrdersMinutes before the train leaves (the station's date and the train's time)
        String when = f[5] + f[7];
        out.put("endOrdersTime", shift(when, -Integer.parseInt(str(shop, "endOrdersMinutes"))));
        out.put("endReturnTime", shift(when, -Integer.parseInt(str(shop, "endReturnMinutes"))));
        out.put("columnList", shop.get("columnList"));
        return ok(out);
    }

    private static String shift(String yyyyMMddHHmm, int minutes) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
            return f.format(new Date(f.parse(yyyyMMddHHmm).getTime() + TimeUnit.MINUTES.toMillis(minutes)));
        } catch (java.text.ParseException e) {
            return yyyyMMddHHmm;
        }
    }

    private static Map<String, Object> merchant(Data data, String companyId) {
        for (Map<String, Object> shop : list(data, "merchants")) {
            if (str(shop, "companyId").equals(companyId)) return shop;
        }
        return null;
    }

    /** The merchant without its menu, with the picture URL. */
    private static Map<String, Object> base(Map<String, Object> shop) {
        Map<String, Object> b = new LinkedHashMap<>(shop);
        b.remove("columnList");
        b.put("merchantPicUrl", PIC + "merchant.png");
        return b;
    }

    private static Object evaluate(Data data, List<Map<String, Object>> ratings, Req req) {
        String companyId = req.param("companyId", "");
        List<Object> all = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> r : ratings) {
            if (companyId.equals(str(r, "companyId"))) all.add(obj("evaluateId", "R" + (++n), "userName", r.get("userName"),
                    "evaluateTime", r.get("evaluateTime"), "evaluateValue", r.get("evaluateValue"),
                    "evaluateContent1", r.get("evaluateContent1"), "evaluateContent2", r.get("evaluateContent2")));
        }
        for (Map<String, Object> c : list(data, "comments")) {
            if (!companyId.equals(str(c, "companyId"))) continue;
            long t = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(((Number) c.get("daysAgo")).longValue());
            all.add(obj("evaluateId", "C" + (++n), "userName", c.get("userName"), "evaluateTime", t,
                    "evaluateValue", c.get("evaluateValue"), "evaluateContent1", c.get("evaluateContent1"),
                    "evaluateContent2", c.get("evaluateContent2")));
        }
        return ok(obj("page", obj("data", Data.page(all, req.intParam("page", 1), req.intParam("pageSize", 20)))));
    }

    private static Object pictures(Data data, Req req, String kind) {
        Map<String, Object> q = asMap(data.map(FILE).get("qualification")).isEmpty() ? null
                : asMap(asMap(data.map(FILE).get("qualification")).get(req.param("companyId", "")));
        if (q == null || q.isEmpty()) return result(404, "暂无图片", null, null);
        List<Object> pics = new ArrayList<>();
        int i = 0;
        for (Object name : (List<?>) q.get(kind)) {
            pics.add(obj("pictureType", kind, "url", "/res/food/" + name, "pictureOrder", ++i, "urlFull", PIC + name));
        }
        Map<String, Object> out = obj("licenseNumber", q.get("licenseNumber"), "unitName", q.get("unitName"));
        out.put("pictureList", pics);
        return ok(out);
    }

    // ---- order lines: A1 products (menu price), A2 lunch boxes, B delivery ----

    /** The checked sum of the lines in fen, or an error message. */
    private static Object lines(Req req, Map<String, Object> shop) {
        Object parsed = Json.parse(req.param("pdetailList", "[]"));
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) return "请选择商品";
        long sum = 0;
        long boxes = 0;
        long boxed = 0;
        long delivery = 0;
        for (Object o : (List<?>) parsed) {
            Map<String, Object> line = asMap(o);
            String type = str(line, "consumptionType");
            long qty = Long.parseLong(str(line, "quantity"));
            long price = Long.parseLong(str(line, "productPrice"));
            if (qty <= 0) return "商品数量有误";
            if ("A1".equals(type)) {
                Map<String, Object> p = productOf(shop, str(line, "productId"));
                if (p == null) return "商品已下架";
                if (((Number) p.get("productPrice")).longValue() != price) return "商品价格已变动";
                if ("1".equals(str(p, "lunchBoxCostFlag"))) boxed += qty;
            } else if ("A2".equals(type)) {
                if (price != ((Number) shop.get("lunchBoxCost")).longValue()) return "餐盒费有误";
                boxes += qty;
            } else if ("B".equals(type)) {
                if (price != ((Number) shop.get("distributionCost")).longValue() || qty != 1) return "配送费有误";
                delivery = price;
            } else {
                return "商品类型有误";
            }
            sum += price * qty;
        }
        if (boxes != boxed) return "餐盒数量有误";
        long products = sum - boxes * ((Number) shop.get("lunchBoxCost")).longValue() - delivery;
        if (products < ((Number) shop.get("startingPrice")).longValue()) return "未达到起送金额";
        if (products > ((Number) shop.get("orderMaxMoney")).longValue()) return "超过最大配送金额";
        return sum;
    }

    private static Map<String, Object> productOf(Map<String, Object> shop, String productId) {
        for (Object c : (List<?>) shop.get("columnList")) {
            for (Object p : (List<?>) asMap(c).get("productList")) {
                if (str(asMap(p), "productId").equals(productId)) return asMap(p);
            }
        }
        return null;
    }

    private static Object check(Data data, Req req) {
        Map<String, Object> shop = merchant(data, req.param("companyId"));
        if (shop == null) return result(404, "商家不存在", null, null);
        if (!secretOk(req)) return result(500, "订单参数校验失败", null, null);
        Object sum = lines(req, shop);
        return sum instanceof String ? result(500, (String) sum, null, null) : ok(null);
    }

    private static Object create(Data data, List<Order> orders, Map<String, AtomicInteger> seq, String phone, Req req) {
        Map<String, Object> shop = merchant(data, req.param("companyId"));
        if (shop == null) return result(404, "商家不存在", null, null);
        if (!secretOk(req)) return result(500, "订单参数校验失败", null, null);
        if (req.param("passengerName", "").isEmpty() || !req.param("passengerPhone", "").matches("1\\d{10}")) {
            return result(500, "收餐人信息有误", null, null);
        }
        Object sum = lines(req, shop);
        if (sum instanceof String) return result(500, (String) sum, null, null);
        if ((Long) sum != req.intParam("orderTotalPrice", -1)) return result(500, "订单金额与商品金额不符", null, null);
        String[] f = req.param("secret").split(";", -1);
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String code = "F" + day + String.format("%04d", seq.computeIfAbsent(day, k -> new AtomicInteger()).incrementAndGet());
        Order o = new Order(phone);
        Map<String, Object> i = o.info;
        i.put("orderId", "FO" + System.nanoTime());
        i.put("orderCode", code);
        i.put("orderDay", day);
        i.put("orderDate", System.currentTimeMillis());
        i.put("companyId", str(shop, "companyId"));
        i.put("companyAbbreviation", str(shop, "companyAbbreviation"));
        i.put("customerContactPhone1", str(shop, "customerContactPhone1"));
        i.put("merchantPicUrl", PIC + "merchant.png");
        i.put("serviceDate", f[12].isEmpty() ? f[5] : f[12]);
        i.put("serviceTime", req.param("serviceTime", ""));
        i.put("destinationCode", f[13]);
        i.put("destinationName", f[14].isEmpty() ? "列车送餐到座" : f[14]);
        i.put("trainDate", f[5]);
        i.put("startTime", f[7]);
        i.put("boardTrainCode", f[3]);
        i.put("fromStationName", f[15]);
        i.put("toStationName", f[16]);
        i.put("coachNo", req.param("coachNo", ""));
        i.put("seatNo", req.param("seatNo", ""));
        i.put("passengerName", req.param("passengerName"));
        i.put("passengerPhone", req.param("passengerPhone"));
        i.put("orderState", "0");
        i.put("orderTotalPrice", sum);
        i.put("commentsInfo1", req.param("commentsInfo", ""));
        i.put("payOutTime", System.currentTimeMillis() + PAY_WINDOW_MS);
        i.put("invoiceFlag", req.param("invoiceFlag", "0"));
        i.put("draweeName", req.param("draweeName", ""));
        i.put("invoiceEmail", req.param("invoiceEmail", ""));
        i.put("fiscalCode", req.param("fiscalCode", ""));
        i.put("destinationType", req.param("destinationType", ""));
        i.put("deliverMode", req.param("deliverMode", ""));
        i.put("evaluateFlag", "0");
        i.put("autoOrdersFlag", str(shop, "autoOrdersFlag"));
        List<Object> details = new ArrayList<>();
        for (Object line : (List<?>) Json.parse(req.param("pdetailList"))) {
            Map<String, Object> l = asMap(line);
            if (!"A1".equals(str(l, "consumptionType"))) continue;
            Map<String, Object> p = new LinkedHashMap<>(productOf(shop, str(l, "productId")));
            p.put("quantity", Long.parseLong(str(l, "quantity")));
            details.add(p);
        }
        i.put("pdetailList", details);
        o.log.add(obj("orderStatus", "0", "operateTime", String.valueOf(System.currentTimeMillis())));
        orders.add(o);
        return ok(obj("orderId", o.id(), "orderCode", code, "companyId", str(shop, "companyId"),
                "companyAbbreviation", str(shop, "companyAbbreviation"), "orderTotalPrice", sum,
                "payOutTime", i.get("payOutTime")));
    }

    /** The caller's order named by orderId, or null. */
    private static Order own(Store st, List<Order> orders, Req req) {
        Store.Session session = st.session(req.header("accessToken"));
        if (session == null) return null;
        for (Order o : orders) {
            if (o.id().equals(req.param("orderId")) && o.phone.equals(session.phone)) return o;
        }
        return null;
    }

    /**
     * The order as it stands now: unpaid past its deadline it is cancelled (1); once the billing
     * stand-in reports it paid it becomes paid (3), and the merchant takes it at once (4) when it
     * accepts orders automatically. Each change is logged.
     */
    private static Map<String, Object> view(Store st, Order o) {
        synchronized (o) {
            String state = str(o.info, "orderState");
            if ("0".equals(state) && st.paid.contains(o.id())) {
                setState(o, "3");
                if ("1".equals(str(o.info, "autoOrdersFlag"))) setState(o, "4");
            } else if ("0".equals(state) && ((Number) o.info.get("payOutTime")).longValue() < System.currentTimeMillis()) {
                setState(o, "1");
            }
            return new LinkedHashMap<>(o.info);
        }
    }

    private static void setState(Order o, String state) {
        o.info.put("orderState", state);
        o.log.add(obj("orderStatus", state, "operateTime", String.valueOf(System.currentTimeMillis())));
    }

    private static Object change(Store st, List<Order> orders, Req req, String from, String to, String refused) {
        Order o = own(st, orders, req);
        if (o == null) return result(404, "订单不存在", null, null);
        synchronized (o) {
            if (!from.equals(str(view(st, o), "orderState"))) return result(500, refused, null, null);
            setState(o, to);
        }
        return ok(null);
    }

    /** The pay SDK's parameters as one JSON text, WeChat (1) or Alipay (2); they pay nothing here. */
    private static String payParams(Order o, String channel) {
        String nonce = md5(o.id() + System.nanoTime()).substring(0, 16);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if ("1".equals(channel)) {
            return Json.write(obj("appid", "wx-standin", "mch_id", "1900000109", "prepay_id", "wx" + o.id(),
                    "nonce_str", nonce, "timestamp", ts, "sign", md5(o.id() + nonce + ts).toUpperCase()));
        }
        String biz = Json.write(obj("out_trade_no", o.id(), "total_amount",
                String.format("%.2f", ((Number) o.info.get("orderTotalPrice")).longValue() / 100.0), "subject", o.info.get("companyAbbreviation")));
        return Json.write(obj("app_id", "2016000000000000", "biz_content", biz, "charset", "utf-8", "method", "alipay.trade.app.pay",
                "sign_type", "RSA2", "timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "version", "1.0",
                "notify_url", "https://wifi.12306.cn/wifiapps/meal/api/pay/notify", "format", "json", "sign", md5(o.id() + ts)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Data data, String key) {
        return (List<Map<String, Object>>) data.map(FILE).get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Collections.<String, Object>emptyMap();
    }
}
