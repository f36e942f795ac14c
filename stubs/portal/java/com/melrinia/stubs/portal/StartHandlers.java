package com.melrinia.stubs.portal;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.AD;
import static com.melrinia.stubs.portal.StandInServer.CMS;
import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.ok;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, start path: sign-in (SMS code, login, token refresh, user, the train proxy),
 * the channel menus, train info, Wi-Fi opening, and ads (the data allowance: WifiHandlers).
 * Data: channels.json (web menu), cms-nodes.json (train CMS menu), wifi.json, ads.json.
 */
final class StartHandlers {

    private static final String[] AD_FILE_HEIGHTS = {"480", "800", "1280", "1920"};

    private StartHandlers() {
    }

    static void register(final StandInServer s) {
        final Store st = s.store;
        final Data data = s.data;
        // sign-in stand-in
        s.route(WIFIAPPS, "/appFrontEnd/v2/user/verifySms", req -> sendSms(st, req));
        s.route(WIFIAPPS, "/authApi/login", req -> login(st, req));
        s.route(WIFIAPPS, "/authApi/refreshToken", req -> refreshToken(st, req));
        s.route(WIFIAPPS, "/appFrontEnd/v2/user/getUserInfo", req -> getUser(st, req));
        s.route(CMS, "/cms/app/wifi2AppProxy", req -> proxy(s, req));
        // channel menus
        s.route(WIFIAPPS, "/appFrontEnd/v2/node/getNodeList", s.liveToken(req -> nodeList(data, req)));
        s.route(CMS, "/cms/app/rootNodes", s.liveToken(req -> rootNodes(data)));
        s.route(CMS, "/cms/api/listSubNodesPage", s.liveToken(req -> subNodes(data, req)));
        // train and Wi-Fi; com.sylevel.http.request.X is /portal/X
        s.route(CMS, "/portal/QueryTrainInfo", req -> trainInfo(data));
        s.route(CMS, "/cms/app/trainInfo", req -> ok(trainInfo(data)));
        s.route(CMS, "/portal/QueryWifiOpen", req -> wifiOpen(st, req));
        // ads: internet (AdsResponse) and train CMS (CmsResponse), and their show/click reports
        s.route(AD, "/sdk/webservice/rest/appService/getAdAppInfo.json", req -> obj("materialsList",
                materials(data, req.param("placementNo"), "https://ad.12306.cn",
                        "https://ad.12306.cn/sdk/webservice/rest/appService/track.json", false)));
        s.route(CMS, "/cms/adv/doGet/*", req -> {
            String[] rest = req.rest("/cms/adv/doGet");
            List<Object> list = materials(data, rest.length > 0 ? rest[0] : null, "http://portal.12306wifi.cn",
                    "http://portal.12306wifi.cn/cms/adv/track", true);
            return obj("map", obj("materials", Collections.singletonList(list)));
        });
        s.route(AD, "/sdk/webservice/rest/appService/track.json", req -> track(st, req));
        s.route(CMS, "/cms/adv/track", req -> track(st, req));
    }

    // ---- sign-in stand-in: a code per phone; login only with the code just sent ----

    private static Object sendSms(Store st, Req req) {
        String phone = req.param("mobile", "");
        if (!phone.matches("1\\d{10}")) return result(404, "手机号码格式不正确", null, null);
        String code = st.newCode();
        st.smsCodes.put(phone, code);
        // The code is only printed to stdout and kept in smsCodes, where a test reads it through
        // lastSmsCode. Unlike a real sign-in backend, which texts the code to the phone, this stub
        // sends no SMS.
        System.out.println("stand-in: SMS code " + code + " sent to " + phone);
        return result(200, "验证码已发送", null, null);
    }

    private static Object login(Store st, Req req) {
        String phone = req.param("loginName", "");
        String code = req.param("verifyCode", "");
        String sent = st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return result(404, "验证码错误或已失效", null, null);
        st.smsCodes.remove(phone);
        Map<String, Object> user = st.userFor(phone);
        Store.Session session = st.issueToken(phone);
        // on the train network the login names the train and the phone's MAC: the portal lets the phone on
        String mac = req.param("devMac", "");
        if (!req.param("logAddress", "").isEmpty() && !mac.isEmpty()) st.wifiOpen.put(phone, mac);
        Map<String, Object> wrap = obj("token", session.token, "expireAt", session.expireAt);
        if (req.boolParam("returnUser", true)) wrap.put("user", user);
        return ok(wrap);
    }

    private static Object refreshToken(Store st, Req req) {
        Store.Session old = st.session(req.param("token"));
        if (old == null) return result(401, "登录已失效，请重新登录", null, null);
        st.sessions.remove(old.token);
        Store.Session fresh = st.issueToken(old.phone);
        return ok(obj("token", fresh.token, "expireAt", fresh.expireAt));
    }

    private static Object getUser(Store st, Req req) {
        Store.Session session = st.session(req.header("accessToken"));
        if (session == null) return result(401, "登录已失效，请重新登录", null, null);
        return ok(st.users.get(session.phone));
    }

    /** The train network's relay (loginAgent/fromAgent): url, param "a=1&b=2" (as written), method. */
    private static Object proxy(StandInServer s, Req req) throws Exception {
        URI target = URI.create(req.param("url", ""));
        Map<String, String> params = Req.newParams();
        Req.addPairs(req.param("param"), params, false);
        return s.dispatch(new Req(req.param("method", "POST"), target.getScheme(), target.getHost(),
                target.getRawPath(), params, req.headers, ""));
    }

    // ---- channel menus ----

    /** Web menu: the children of nodeId (of templetClass if given), paged, each with its own children and contents. */
    private static Object nodeList(Data data, Req req) {
        List<Map<String, Object>> all = data.list("channels.json");
        String nodeId = req.param("nodeId", "0");
        String templet = req.param("templetClass", "");
        boolean attr = req.boolParam("getAttr", true);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> n : all) {
            if (nodeId.equals(str(n, "parentId")) && (templet.isEmpty() || templet.equals(str(n, "templetClass")))) {
                hits.add(n);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : Data.page(hits, req.intParam("pageIndex", 1), req.intParam("pageLength", 20))) {
            Map<String, Object> w = channel(n, attr);
            List<Object> kids = new ArrayList<>();
            for (Map<String, Object> k : all) {
                if (str(n, "nodeId").equals(str(k, "parentId"))) kids.add(channel(k, attr));
            }
            if (!kids.isEmpty()) w.put("childrens", kids);
            List<Object> infos = new ArrayList<>();
            for (Map<String, Object> c : data.list("home-contents.json")) {
                if (str(n, "nodeId").equals(str(c, "nodeId"))) infos.add(HomeHandlers.contentWrap(c, infos.size() + 1));
            }
            if (!infos.isEmpty()) w.put("infoChildrens", infos);
            out.add(w);
        }
        return ok(obj("data", out));
    }

    private static Map<String, Object> channel(Map<String, Object> n, boolean attr) {
        Map<String, Object> w = new LinkedHashMap<>();
        for (String k : new String[]{"nodeId", "nodeName", "alias", "parentId", "templetClass", "nodeType"}) {
            if (n.containsKey(k)) w.put(k, str(n, k));
        }
        if (attr && n.get("attrs") != null) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Object> a : attrs(n).entrySet()) {
                list.add(obj("fieldCode", a.getKey(), "attributeValue", a.getValue()));
            }
            w.put("nodeAttr", list);
        }
        return w;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> attrs(Map<String, Object> n) {
        Object a = n.get("attrs");
        return a == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) a;
    }

    /** Train CMS roots, as attributes "movie" and "app" (the app names and types them itself). */
    private static Object rootNodes(Data data) {
        Map<String, Object> groups = obj("movie", new ArrayList<>(), "app", new ArrayList<>());
        for (Map<String, Object> n : data.list("cms-nodes.json")) {
            String root = str(n, "root");
            if (root == null) continue;
            Map<String, Object> w = obj("nodeId", str(n, "nodeId"), "parentId", str(n, "parentId"));
            if (n.get("attrs") != null) w.put("nodeAttr", channel(n, true).get("nodeAttr"));
            listOf(groups, root).add(w);
        }
        return result(200, "成功", null, groups);
    }

    /** Train CMS sub nodes of nodeId, paged, as attributes.nodePairs[0] = [{node, pair}]. */
    private static Object subNodes(Data data, Req req) {
        String nodeId = req.param("nodeId", "");
        boolean attr = req.boolParam("getAttr", true);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> n : data.list("cms-nodes.json")) {
            if (nodeId.equals(str(n, "parentId"))) hits.add(n);
        }
        List<Object> pairs = new ArrayList<>();
        for (Map<String, Object> n : Data.page(hits, req.intParam("pageIndex", 1), req.intParam("pageLength", 20))) {
            Map<String, Object> pair = new LinkedHashMap<>();
            if (attr) {
                for (Map.Entry<String, Object> a : attrs(n).entrySet()) {
                    pair.put(a.getKey(), obj("attribute", obj("attributeValue", a.getValue())));
                }
            }
            pairs.add(obj("node", obj("nodeId", n.get("nodeId"), "parentId", n.get("parentId"), "nodeName", n.get("nodeName")),
                    "pair", pair));
        }
        return result(200, "成功", null, obj("nodePairs", Collections.singletonList(pairs)));
    }

    // ---- train, Wi-Fi, allowance ----

    /** TrainInfoBean: stateId 0 = on the train's Wi-Fi; map.trainNo lists the train numbers. */
    private static Map<String, Object> trainInfo(Data data) {
        return obj("stateId", 0, "map", obj("trainNo", data.map("wifi.json").get("trainNo")));
    }

    /** OpenWifiPer: state "0" = opened, for a signed-in phone and a MAC address. */
    private static Object wifiOpen(Store st, Req req) {
        String phone = req.param("phone", "");
        String mac = req.param("mac", "");
        if (!st.signedIn(phone)) return obj("state", "1", "msg", "用户未登录");
        if (mac.isEmpty()) return obj("state", "2", "msg", "缺少设备MAC地址");
        st.wifiOpen.put(phone, mac);
        return obj("state", "0", "msg", "开通成功");
    }

    // ---- ads ----

    /**
     * The materials of a placement as the app reads them: the keys in ads.json (but placementNo and
     * image, and skipTime, which only the internet answer has), plus the image URL, the file list by
     * ad height, and show/click report URLs.
     */
    private static List<Object> materials(Data data, String placementNo, String host, String track, boolean cms) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : data.list("ads.json")) {
            if (!String.valueOf(placementNo).equals(str(m, "placementNo"))) continue;
            Map<String, Object> w = new LinkedHashMap<>(m);
            w.remove("placementNo");
            if (cms) w.remove("skipTime");
            String image = host + "/res/ads/" + w.remove("image");
            String id = str(m, "billMaterialsId");
            w.put("filePath", image);
            w.put("btnview", track + "?event=show&billMaterialsId=" + id);
            w.put("btnhui", track + "?event=click&billMaterialsId=" + id);
            List<Object> files = new ArrayList<>();
            for (String h : AD_FILE_HEIGHTS) files.add(obj("filePath", image, "fileHeight", h));
            w.put("fileList", files);
            out.add(w);
        }
        return out;
    }

    /** Counts an ad show or click; the app reads nothing back. */
    private static Object track(Store st, Req req) {
        String key = req.param("event", "show") + ":" + req.param("billMaterialsId", "");
        st.adEvents.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
        return new StandInServer.Reply(200, "text/plain", new byte[0]);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listOf(Map<String, Object> m, String key) {
        return (List<Object>) m.get(key);
    }
}
