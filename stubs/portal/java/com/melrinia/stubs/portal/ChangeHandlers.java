package com.melrinia.stubs.portal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, seat change (ApiService.CHANGE_HOST): the notice and its agreement, ticket
 * check and ticket-code decoding against data/change-tickets.json (days from today), and the
 * posts (offers of a seat) and their answers, kept per user in memory. An answer is a chain of
 * discussions: accept opens it (status 1), then the owner confirms (3) or refuses (2), either side
 * cancels (5); the newest link of the chain gives its status. Search, check and decode answer in the
 * seat-change envelope (status 0 = success, message); the other calls in ResultObject's (code 200).
 */
final class ChangeHandlers {

    private static final String BASE = "/changeseatfrontend/api";
    /** ChangeActivity's search sends the index of its seat list; these are the codes in that order. */
    private static final String[] SEARCH_SEAT_CODES = {"9", "P", "M", "O", "6", "4", "3", "1", "W", "F"};

    private ChangeHandlers() {
    }

    /** A seat offered for change. */
    private static final class Post {
        String publishId;
        String owner;
        long createTime;
        String publishContent;
        String tip;
        String goalSeat;
        Map<String, Object> seat;
        String publishStatus = "1";
        final List<Discuss> discusses = new CopyOnWriteArrayList<>();
    }

    /** One link of an answer's chain: the answerer's seat and the status this step set. */
    private static final class Discuss {
        String discussId;
        String parentId;
        String owner;
        String status;
        Map<String, Object> seat;
        boolean hidden;
    }

    static void register(final StandInServer s) {
        final Store st = s.store;
        final Data data = s.data;
        final Set<String> agreed = ConcurrentHashMap.newKeySet();
        final List<Post> posts = new CopyOnWriteArrayList<>();
        final AtomicInteger ids = new AtomicInteger(1000);

        s.route(WIFIAPPS, BASE + "/disclaimer/selectByUserId", req -> {
            String phone = phone(st, req);
            if (phone == null) return status(1, "请先登录", null);
            return status(0, "成功", obj("isAgree", agreed.contains(phone) ? 1 : 0,
                    "url", "https://wifi.12306.cn/change/notice.html"));
        });
        s.route(WIFIAPPS, BASE + "/disclaimer/saveDisclaimer", req -> {
            String phone = phone(st, req);
            if (phone == null) return status(1, "请先登录", null);
            agreed.add(phone);
            return status(0, "成功", obj("isAgree", 1));
        });

        s.route(WIFIAPPS, BASE + "/decode/decode", req -> {
            if (phone(st, req) == null) return status(1, "请先登录", null);
            Map<String, Object> t = ticket(data, "decodedString", req.param("decodedString", ""));
            if (t == null) return status(1, "车票二维码无法识别", null);
            return status(0, "成功", obj("trainNo", str(t, "trainNo"), "departureTime", time(t, "start"),
                    "arrivedTime", time(t, "arrive"), "startStation", str(t, "startStation"),
                    "startStationCode", str(t, "startStationCode"), "arriveStation", str(t, "arriveStation"),
                    "arriveStationCode", str(t, "arriveStationCode"), "carriageNo", str(t, "carriageNo") + "车",
                    "seatNo", str(t, "seatNo"), "seatType", str(t, "seatType"), "idType", str(t, "idType"),
                    "idNo", masked(str(t, "idNo"))));
        });
        s.route(WIFIAPPS, BASE + "/decode/verifyTicket", req -> {
            if (phone(st, req) == null) return status(1, "请先登录", null);
            Map<String, Object> t = ticket(data, "idNo", req.param("idNo", ""));
            boolean ok = t != null && day(t).equals(req.param("departureTime", ""))
                    && str(t, "trainNo").equalsIgnoreCase(req.param("trainNo", ""))
                    && str(t, "startStationCode").equals(req.param("startStationCode", ""))
                    && str(t, "arriveStationCode").equals(req.param("arriveStationCode", ""))
                    && str(t, "idType").equals(req.param("idType", ""))
                    && str(t, "carriageNo").equals(req.param("carriageNo", ""))
                    && str(t, "seatNo").replace("中铺", "2").equals(req.param("seatNo", ""))
                    && str(t, "seatType").equals(req.param("seatType", ""));
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HH:mm");
            return status(0, "成功", ok ? obj("data", "true", "start_date", f.format(time(t, "start")),
                    "arrive_date", f.format(time(t, "arrive"))) : obj("data", "false"));
        });

        s.route(WIFIAPPS, BASE + "/publish/savePublishSeatInfo", req -> {
            String phone = phone(st, req);
            if (phone == null) return result(401, "登录已失效，请重新登录", null, null);
            String goal = req.param("goalSeat", "");
            if (goal.isEmpty()) return result(404, "请填写目标座位", null, null);
            if (!req.param("tip", "").isEmpty() && Integer.parseInt(req.param("tip")) > 100) {
                return result(404, "金额不得超过100元", null, null);
            }
            Map<String, Object> seat = seat(req, "seatInfoDTO.", ids);
            for (Post p : posts) {
                if ("1".equals(p.publishStatus) && sameSeat(p.seat, seat)) return result(404, "该座位已发布换座", null, null);
            }
            Post p = new Post();
            p.publishId = "P" + ids.incrementAndGet();
            p.owner = phone;
            p.createTime = System.currentTimeMillis();
            p.publishContent = req.param("publishContent", "");
            p.tip = req.param("tip", "");
            p.goalSeat = goal;
            p.seat = seat;
            posts.add(p);
            return result(200, "发布成功", obj("publishId", p.publishId), null);
        });
        s.route(WIFIAPPS, BASE + "/publish/findPublishBySeatInfo", req -> {
            String phone = phone(st, req);
            if (phone == null) return status(1, "请先登录", null);
            String date = req.param("departureTime", "");
            String train = req.param("trainNo", "");
            String type = req.param("seatType", "");
            String carriage = req.param("carriageNo", "");
            List<Object> hits = new ArrayList<>();
            for (Post p : posts) {
                Map<String, Object> seat = p.seat;
                if (!"1".equals(p.publishStatus) || p.owner.equals(phone) || confirmed(p)) continue;
                if (!date.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(str(seat, "departureTime")) ))) continue;
                if (!train.isEmpty() && !train.equalsIgnoreCase(str(seat, "trainNo"))) continue;
                if (!type.isEmpty() && !SEARCH_SEAT_CODES[Integer.parseInt(type)].equals(str(seat, "seatType"))) continue;
                if (!carriage.isEmpty() && !sameNumber(carriage, str(seat, "carriageNo"))) continue;
                hits.add(obj("publishInfo", publishInfo(p)));
            }
            return status(0, "成功", obj("content", Data.page(hits, req.intParam("pageNum", 0) + 1, req.intParam("pageSize", 20))));
        });
        s.route(WIFIAPPS, BASE + "/publish/queryByUser", req -> {
            String phone = phone(st, req);
            if (phone == null) return status(1, "请先登录", null);
            List<Object> mine = new ArrayList<>();
            for (Post p : posts) {
                if (!p.owner.equals(phone) || !"1".equals(p.publishStatus)) continue;
                List<Object> answers = new ArrayList<>();
                for (Discuss d : p.discusses) {
                    if (d.parentId == null) answers.add(chain(p, d));
                }
                mine.add(obj("publishInfo", publishInfo(p), "list", answers));
            }
            Collections.reverse(mine);
            return status(0, "成功", obj("content", Data.page(mine, req.intParam("pageNum", 0) + 1, req.intParam("pageSize", 20))));
        });
        s.route(WIFIAPPS, BASE + "/publish/updatePublishSeatInfo", req -> {
            String phone = phone(st, req);
            if (phone == null) return result(401, "登录已失效，请重新登录", null, null);
            Post p = post(posts, req.param("publishId"));
            if (p == null || !p.owner.equals(phone)) return result(404, "换座信息不存在", null, null);
            p.publishStatus = req.param("publishStatus", p.publishStatus);
            return result(200, "成功", null, null);
        });

        s.route(WIFIAPPS, BASE + "/discuss/requestChangeSeat", req -> {
            String phone = phone(st, req);
            if (phone == null) return result(401, "登录已失效，请重新登录", null, null);
            Post p = post(posts, req.param("publishId"));
            if (p == null || !"1".equals(p.publishStatus)) return result(404, "换座信息不存在", null, null);
            if (p.owner.equals(phone)) return result(404, "不能响应自己发布的换座", null, null);
            for (Discuss d : p.discusses) {
                if (d.parentId == null && d.owner.equals(phone) && !"5".equals(last(p, d).status)
                        && !"2".equals(last(p, d).status)) {
                    return result(404, "您已响应过该换座", null, null);
                }
            }
            Discuss d = new Discuss();
            d.discussId = "D" + ids.incrementAndGet();
            d.owner = phone;
            d.status = "1";
            d.seat = seat(req, "", ids);
            p.discusses.add(d);
            return result(200, "响应成功", null, null);
        });
        s.route(WIFIAPPS, BASE + "/discuss/confirmDiscuss", req -> step(st, posts, ids, req, true));
        s.route(WIFIAPPS, BASE + "/discuss/cancelOrRefuseDiscuss", req -> step(st, posts, ids, req, false));
        s.route(WIFIAPPS, BASE + "/discuss/queryDiscuss", req -> {
            String phone = phone(st, req);
            if (phone == null) return status(1, "请先登录", null);
            List<Object> mine = new ArrayList<>();
            for (Post p : posts) {
                List<Object> answers = new ArrayList<>();
                for (Discuss d : p.discusses) {
                    if (d.parentId == null && d.owner.equals(phone) && !d.hidden) answers.add(chain(p, d));
                }
                if (!answers.isEmpty()) mine.add(obj("publishInfo", publishInfo(p), "list", answers));
            }
            Collections.reverse(mine);
            int from = req.intParam("offSet", 0);
            int size = req.intParam("limit", 20);
            return status(0, "成功", obj("content", Data.page(mine, from + 1, size)));
        });
        s.route(WIFIAPPS, BASE + "/discuss/deleteDiscuss", req -> {
            String phone = phone(st, req);
            if (phone == null) return result(401, "登录已失效，请重新登录", null, null);
            Post p = post(posts, req.param("publishId"));
            Discuss link = p == null ? null : discuss(p, req.param("discussId"));
            if (link == null) return result(404, "换座记录不存在", null, null);
            Discuss root = root(p, link);
            if (!root.owner.equals(phone)) return result(404, "换座记录不存在", null, null);
            if ("1".equals(last(p, root).status) || "3".equals(last(p, root).status)) {
                return result(404, "换座进行中，请先取消", null, null);
            }
            root.hidden = true;
            return result(200, "成功", null, null);
        });
    }

    /** Confirm (3) by the post's owner, refuse (2) by the owner, or cancel (5) by either side, after the chain's newest link. */
    private static Object step(Store st, List<Post> posts, AtomicInteger ids, Req req, boolean confirm) {
        String phone = phone(st, req);
        if (phone == null) return result(401, "登录已失效，请重新登录", null, null);
        Post p = post(posts, req.param("publishId"));
        Discuss parent = p == null ? null : discuss(p, req.param("parentDiscussId"));
        if (parent == null) return result(404, "换座记录不存在", null, null);
        Discuss root = root(p, parent);
        String status = confirm ? "3" : req.param("discussStatus", "");
        boolean owner = p.owner.equals(phone);
        if (!owner && !root.owner.equals(phone)) return result(404, "换座记录不存在", null, null);
        if (last(p, root) != parent) return result(404, "换座状态已变化，请刷新", null, null);
        String now = parent.status;
        boolean allowed = ("3".equals(status) || "2".equals(status)) ? owner && "1".equals(now)
                : "5".equals(status) && ("1".equals(now) || "3".equals(now));
        if (!allowed) return result(404, "当前状态不能进行此操作", null, null);
        Discuss d = new Discuss();
        d.discussId = "D" + ids.incrementAndGet();
        d.parentId = parent.discussId;
        d.owner = phone;
        d.status = status;
        d.seat = parent.seat;
        p.discusses.add(d);
        return result(200, "成功", null, null);
    }

    private static String phone(Store st, Req req) {
        Store.Session session = st.session(req.header("accessToken"));
        return session == null ? null : session.phone;
    }

    /** The seat-change envelope. */
    private static Map<String, Object> status(int status, String message, Object data) {
        Map<String, Object> m = obj("status", status, "message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> ticket(Data data, String key, String value) {
        for (Map<String, Object> t : data.list("change-tickets.json")) {
            if (value.equalsIgnoreCase(str(t, key))) return t;
        }
        return null;
    }

    /** The ticket's departure date, yyyyMMdd, counted from today. */
    private static String day(Map<String, Object> t) {
        return new SimpleDateFormat("yyyyMMdd").format(time(t, "start"));
    }

    /** Epoch ms of the ticket's "start" or "arrive" time; an arrival before the start is the next day. */
    private static long time(Map<String, Object> t, String which) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(str(t, "day")));
        long at = at(c, str(t, which));
        return "arrive".equals(which) && at < at(c, str(t, "start")) ? at + 86_400_000L : at;
    }

    private static long at(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String masked(String idNo) {
        return idNo.substring(0, 6) + "********" + idNo.substring(14);
    }

    /** The seat of a publish ("seatInfoDTO.") or accept ("") form; times "yyyy-MM-dd HH:mm" become epoch ms. */
    private static Map<String, Object> seat(Req req, String prefix, AtomicInteger ids) throws ParseException {
        Map<String, Object> seat = obj("seatId", "S" + ids.incrementAndGet());
        for (String k : new String[]{"trainNo", "startStation", "startStationCode", "arriveStation", "arriveStationCode",
                "carriageNo", "seatNo", "seatType", "idNo", "idType"}) {
            seat.put(k, req.param(prefix + k, ""));
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (String k : new String[]{"departureTime", "arrivedTime"}) {
            String v = req.param(prefix + k, "");
            seat.put(k, v.isEmpty() ? null : String.valueOf(f.parse(v).getTime()));
        }
        return seat;
    }

    private static boolean sameSeat(Map<String, Object> a, Map<String, Object> b) {
        return str(a, "trainNo").equalsIgnoreCase(str(b, "trainNo")) && String.valueOf(a.get("departureTime")).equals(String.valueOf(b.get("departureTime")))
                && sameNumber(str(a, "carriageNo"), str(b, "carriageNo")) && str(a, "seatNo").equals(str(b, "seatNo"));
    }

    private static boolean sameNumber(String a, String b) {
        return a.replaceFirst("^0+", "").equals(b.replaceFirst("^0+", ""));
    }

    private static Map<String, Object> publishInfo(Post p) {
        Map<String, Object> seat = obj();
        for (Map.Entry<String, Object> e : p.seat.entrySet()) {
            if (!e.getKey().startsWith("id")) seat.put(e.getKey(), e.getValue());
        }
        return obj("publishId", p.publishId, "createTime", String.valueOf(p.createTime), "publishContent", p.publishContent,
                "tip", p.tip, "goalSeat", p.goalSeat, "seatInfoDTO", seat);
    }

    private static Post post(List<Post> posts, String id) {
        for (Post p : posts) {
            if (p.publishId.equals(id)) return p;
        }
        return null;
    }

    private static Discuss discuss(Post p, String id) {
        for (Discuss d : p.discusses) {
            if (d.discussId.equals(id)) return d;
        }
        return null;
    }

    private static Discuss root(Post p, Discuss d) {
        while (d.parentId != null) d = discuss(p, d.parentId);
        return d;
    }

    private static Discuss child(Post p, Discuss d) {
        for (Discuss c : p.discusses) {
            if (d.discussId.equals(c.parentId)) return c;
        }
        return null;
    }

    /** The newest link of the chain that starts at d. */
    private static Discuss last(Post p, Discuss d) {
        for (Discuss c = child(p, d); c != null; c = child(p, d)) d = c;
        return d;
    }

    private static boolean confirmed(Post p) {
        for (Discuss d : p.discusses) {
            if (d.parentId == null && "3".equals(last(p, d).status)) return true;
        }
        return false;
    }

    /** A ListBean: the link as "parent", the rest of the chain as nested "subDiscussList" (absent at its end). */
    private static Map<String, Object> chain(Post p, Discuss d) {
        Map<String, Object> seat = obj();
        seat.putAll(d.seat);
        seat.remove("idNo");
        Map<String, Object> link = obj("parent", obj("discussId", d.discussId, "discussStatus", d.status, "seatInfo", seat));
        Discuss next = child(p, d);
        if (next != null) link.put("subDiscussList", Collections.singletonList(chain(p, next)));
        return link;
    }
}
