package com.melrinia.stubs.portal;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.ok;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, home tab and channel pages: init parameters (the novel, hotel and travel node
 * ids of the web menu), the home banner, passenger news by station, weather by city or by a list
 * of stops, the train on board (trainset -> train code -> train_no) and its timetable, and the
 * channel contents and banners of the web menu.
 * Data: home-params.json (banners, news, trainsets, timetables), train-cities.json (weather),
 * home-contents.json (contents by node), channels.json (the web menu); on the train, cms-nodes.json (CMS nodes) and
 * home-cms-infos.json (CMS contents by node).
 */
final class HomeHandlers {

    private static final String[] KYFW = {"kyfw.12306.cn"};
    private static final String[] WIFIAPPS = StandInServer.WIFIAPPS;

    private HomeHandlers() {
    }

    static void register(final StandInServer s) {
        final Data data = s.data;
        s.route(WIFIAPPS, "/appFrontEnd/v2/appCtrl/initParam", req -> initParam(data, req));
        s.route(WIFIAPPS, "/appFrontEnd/v2/appCtrl/banner", req -> banner(data, req));
        s.route(WIFIAPPS, "/ticket/api/trainInformation/getTrainInformation", req -> news(data, req));
        s.route(WIFIAPPS, "/ticket/api/weatherByCityName/queryWeatherByCityNameAndDate", req -> weather(data, req));
        s.route(WIFIAPPS, "/ticket/api/trainNumber/getTrainNumber", req -> trainNumber(data, req));
        s.route(WIFIAPPS, "/ticket/api/trainNo/getTrainNo", req -> trainNo(data, req));
        s.route(KYFW, "/otn/czxx/queryByTrainNo", req -> timetable(data, req));
        s.route(WIFIAPPS, "/appFrontEnd/v2/info/getContentList", s.liveToken(req -> contents(data, req, true)));
        s.route(WIFIAPPS, "/appFrontEnd/v2/info/getBannerRecommendInfo", s.liveToken(req -> contents(data, req, false)));
        s.route(new String[]{"exservice.12306.cn"}, "/travel-info-web/api/list", req -> travel(data, null));
        s.route(new String[]{"exservice.12306.cn"}, "/travel-info-web/api/detail", req -> travel(data, req.param("id", "")));
        s.route(StandInServer.CMS, "/cms/api/listNodesAndInfosPage", s.liveToken(req -> trainPage(data, req, true)));
        s.route(StandInServer.CMS, "/cms/api/listInfosPage", s.liveToken(req -> trainPage(data, req, false)));
    }

    /** BeanAppInitParam: the root nodes of the web menu by template (novel 3, hotel 7, travel 13). */
    private static Object initParam(Data data, Req req) {
        if (req.param("devOs") == null) return obj("status", "1", "data", null);
        Map<String, Object> ids = obj("NODE_NOVEL", root(data, "3"), "NODE_HOTEL", root(data, "7"), "NODE_NEWS", root(data, "13"));
        return obj("status", "0", "timestamp", String.valueOf(System.currentTimeMillis()), "data", ids);
    }

    private static String root(Data data, String templet) {
        for (Map<String, Object> n : data.list("channels.json")) {
            if ("0".equals(str(n, "parentId")) && templet.equals(str(n, "templetClass"))) return str(n, "nodeId");
        }
        return "";
    }

    /** BannerBean: the banners of advPositionId. */
    private static Object banner(Data data, Req req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : listOf(data, "banners")) {
            if (String.valueOf(req.param("advPositionId")).equals(str(b, "advPositionId"))) {
                out.add(obj("bannerImgUrl", b.get("bannerImgUrl"), "bannerTurnUrl", b.get("bannerTurnUrl")));
            }
        }
        return obj("data", obj("banners", out));
    }

    /** CiXunBean: the news of stationCode; status 1 when there is none. */
    private static Object news(Data data, Req req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : listOf(data, "news")) {
            if (String.valueOf(req.param("stationCode")).equals(str(n, "stationCode"))) out.add(obj("title", n.get("title")));
        }
        return out.isEmpty() ? obj("status", 1, "message", "暂无资讯") : obj("status", 0, "data", out);
    }

    /**
     * TianQiBean: the day's weather of cityName, or of each name in stationCodeList ("A,B,C,"), as
     * TrainHandlers computes it for the cities of train-cities.json.
     */
    private static Object weather(Data data, Req req) {
        // without a date: the seven days of a city (TrainHandlers, the weather screen's data)
        if (req.param("date", "").isEmpty()) return TrainHandlers.weather(data, req);
        String list = req.param("stationCodeList");
        String[] names = list != null ? list.split(",") : new String[]{req.param("cityName", "")};
        List<Object> out = new ArrayList<>();
        for (String name : names) {
            if (name.isEmpty()) continue;
            Map<String, Object> c = TrainHandlers.city(data, name);
            if (c == null) return obj("status", 1, "message", "无此城市天气: " + name);
            Map<String, Object> day = TrainHandlers.day(c, LocalDate.parse(req.param("date")));
            day.put("station", name);
            out.add(day);
        }
        return obj("status", 0, "data", out);
    }

    /** CheDiBean: the trainset's train today as "code,from,to"; status -1 for an unknown trainset. */
    private static Object trainNumber(Data data, Req req) {
        Map<String, Object> t = mapOf(mapOf(data.map("home-params.json").get("trainsets")).get(req.param("trainButtonNumber", "")));
        if (t.isEmpty() || req.param("trainDate") == null) return obj("status", -1, "message", "未查询到车底信息");
        return obj("status", 0, "message", "成功", "data", t.get("trainCode") + "," + t.get("from") + "," + t.get("to"));
    }

    /** CheCiBean: the train_no of a train code. */
    private static Object trainNo(Data data, Req req) {
        for (Object o : mapOf(data.map("home-params.json").get("trainsets")).values()) {
            Map<String, Object> t = mapOf(o);
            if (String.valueOf(req.param("trainCode")).equals(t.get("trainCode"))) {
                return obj("status", 0, "message", "成功", "data", t.get("trainNo"));
            }
        }
        return obj("status", -1, "message", "未查询到车次");
    }

    /**
     * TimeKeBean: the stops of train_no from from_station_telecode to to_station_telecode. A stop's
     * time is its offset in minutes from the moment of the request (a train under way).
     */
    private static Object timetable(Data data, Req req) {
        List<Map<String, Object>> stops = listOf(mapOf(data.map("home-params.json").get("timetables")).get(req.param("train_no", "")));
        // a train not under way on board: its stops from the ticket query's data (TrainHandlers)
        if (stops.isEmpty()) return TrainHandlers.stops(data, req);
        List<Object> out = new ArrayList<>();
        boolean in = false;
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        for (Map<String, Object> stop : stops) {
            in |= str(stop, "code").equals(req.param("from_station_telecode"));
            if (!in) continue;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MINUTE, ((Number) stop.get("minutes")).intValue());
            String time = hm.format(c.getTime());
            out.add(obj("station_no", String.format("%02d", out.size() + 1), "station_name", stop.get("name"),
                    "arrive_time", out.isEmpty() ? "----" : time, "start_time", time, "stopover_time", out.isEmpty() ? "----" : "2分钟"));
            if (str(stop, "code").equals(req.param("to_station_telecode"))) break;
        }
        return obj("status", true, "httpstatus", 200, "data", obj("data", out));
    }

    /**
     * ResultObject of ListWrap of ContentWrap: the contents of nodeId, paged for getContentList
     * (pageIndex, pageLength), all of them with their ad positions for getBannerRecommendInfo.
     */
    private static Object contents(Data data, Req req, boolean paged) {
        String nodeId = req.param("nodeId");
        if (nodeId == null) return result(404, "缺少栏目", null, null);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : data.list("home-contents.json")) {
            if (nodeId.equals(str(c, "nodeId"))) hits.add(c);
        }
        List<Object> out = new ArrayList<>();
        List<Object> positions = new ArrayList<>();
        List<Map<String, Object>> page = paged ? Data.page(hits, req.intParam("pageIndex", 1), req.intParam("pageLength", 20)) : hits;
        for (Map<String, Object> c : page) {
            out.add(contentWrap(c, out.size() + 1));
            positions.add(obj("advertPositionId", req.param("advert_position_id", ""), "advertOrder", out.size()));
        }
        Map<String, Object> list = obj("data", out, "totalCount", String.valueOf(hits.size()), "imgurl", "https://wifi.12306.cn/");
        if (!paged) list.put("adPosition", positions);
        return ok(list);
    }

    /** ContentWrap of an entry of home-contents.json, made hours ago. */
    static Map<String, Object> contentWrap(Map<String, Object> c, int hours) {
        Map<String, Object> w = new LinkedHashMap<>();
        for (String k : new String[]{"infoId", "nodeId", "infoTitle", "templetClass", "turnUrl"}) {
            if (c.containsKey(k)) w.put(k, c.get(k));
        }
        w.put("createTime", System.currentTimeMillis() - 3600_000L * hours);
        List<Object> attrs = new ArrayList<>();
        for (Map.Entry<String, Object> a : mapOf(c.get("attrs")).entrySet()) {
            attrs.add(obj("fieldCode", a.getKey(), "attributeValue", a.getValue()));
        }
        w.put("infoAttr", attrs);
        return w;
    }

    /** The travel pages: the travel node's contents (template 13) linking to their pages, or the page of one (id). */
    private static Object travel(Data data, String id) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>旅游</title></head><body><ul>");
        for (Map<String, Object> n : data.list("channels.json")) {
            if (!"13".equals(str(n, "templetClass"))) continue;
            for (Map<String, Object> c : data.list("home-contents.json")) {
                if (str(n, "nodeId").equals(str(c, "nodeId")) && id != null && id.equals(str(c, "infoId"))) {
                    html.append("<li>").append(c.get("infoTitle")).append("</li>");
                } else if (str(n, "nodeId").equals(str(c, "nodeId")) && id == null) {
                    html.append("<li><a href=\"").append(c.get("turnUrl")).append("\">").append(c.get("infoTitle")).append("</a></li>");
                }
            }
        }
        return new StandInServer.Reply(200, "text/html;charset=UTF-8",
                html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Train CMS: attributes.infoPairs[0] = the contents of nodeId, paged ([{info, pair}]), total[0]
     * their count, and with nodes, nodePairs[0] = its sub nodes ([{node, pair}]).
     */
    private static Object trainPage(Data data, Req req, boolean nodes) {
        String nodeId = req.param("nodeId", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : data.list("home-cms-infos.json")) {
            if (nodeId.equals(str(c, "nodeId"))) hits.add(c);
        }
        List<Object> infos = new ArrayList<>();
        for (Map<String, Object> c : Data.page(hits, req.intParam("pageIndex", 1), req.intParam("pageLength", 20))) {
            infos.add(obj("info", obj("nodeId", c.get("nodeId"), "infoId", c.get("infoId"), "infoTitle", c.get("infoTitle"),
                    "createDate", System.currentTimeMillis() - 86_400_000L * (infos.size() + 1)), "pair", pair(c)));
        }
        Map<String, Object> attributes = obj("infoPairs", Collections.singletonList(infos),
                "total", Collections.singletonList(hits.size()));
        if (nodes) {
            List<Object> subs = new ArrayList<>();
            for (Map<String, Object> n : data.list("cms-nodes.json")) {
                if (nodeId.equals(str(n, "parentId")) && req.intParam("pageIndex", 1) == 1) {
                    subs.add(obj("node", obj("nodeId", n.get("nodeId"), "parentId", n.get("parentId"), "nodeName", n.get("nodeName")),
                            "pair", pair(n)));
                }
            }
            attributes.put("nodePairs", Collections.singletonList(subs));
        }
        return result(200, "成功", null, attributes);
    }

    private static Map<String, Object> pair(Map<String, Object> c) {
        Map<String, Object> pair = new LinkedHashMap<>();
        for (Map.Entry<String, Object> a : mapOf(c.get("attrs")).entrySet()) {
            pair.put(a.getKey(), obj("attribute", obj("attributeValue", a.getValue())));
        }
        return pair;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Data data, String key) {
        return listOf(data.map("home-params.json").get(key));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : Collections.<Map<String, Object>>emptyList();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapOf(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Collections.<String, Object>emptyMap();
    }
}
