package com.melrinia.stubs.portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.CMS;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, cinema: film series (nodes) and films or episodes (infos) of cinema-catalog.json,
 * as the portal's /portal/QueryCinema* requests ask for them, and the play addresses of
 * portal.cinema.example/cms/app/videoDetail/{page id}/{info id}. The shuffle lists ("换一换") give the
 * next few of the channel on each call. Posters and clips are paths on the portal host (data/files).
 */
final class CinemaHandlers {

    static final String[] CINEMA = {"portal.cinema.example"};
    private static final String[] PAIR_KEYS = {"img_l", "years", "director", "area", "actor", "intro", "score"};

    private CinemaHandlers() {
    }

    static void register(final StandInServer s) {
        final Map<String, Integer> shuffled = new HashMap<>();
        s.route(CMS, "/portal/QueryCinemaInfo", req -> {
            Map<String, Object> info = find(s.data, "infos", "infoId", req.param("infoId"));
            return info == null ? missing("影片") : obj("map", obj("infoPair", Collections.singletonList(infoPair(info))));
        });
        s.route(CMS, "/portal/QueryCinemaNode", req -> {
            Map<String, Object> node = find(s.data, "nodes", "nodeId", req.param("nodeId"));
            return node == null ? missing("影视节点") : obj("map", obj("nodePair", Collections.singletonList(nodePair(node))));
        });
        s.route(CMS, "/portal/QueryCinemaPageListNode", req -> {
            if (find(s.data, "nodes", "nodeId", req.param("nodeId")) == null) return missing("影视节点");
            List<Object> episodes = new ArrayList<>();
            for (Map<String, Object> i : below(s.data, "infos", "nodeId", req.param("nodeId"))) {
                episodes.add(obj("info", obj("infoId", Integer.parseInt(str(i, "infoId")), "infoTitle", str(i, "infoTitle"))));
            }
            List<Object> page = Data.page(episodes, req.intParam("pageIndex", 1), req.intParam("pageLength", 20));
            // a series without episodes has no pages
            return obj("map", page.isEmpty() ? obj() : obj("infoPairs", Collections.singletonList(page)));
        });
        s.route(CMS, "/portal/QueryCinemaShuffleInfos", req -> {
            List<Object> pairs = new ArrayList<>();
            for (Map<String, Object> i : next(shuffled, below(s.data, "infos", "nodeId", req.param("nodeId")), "i" + req.param("nodeId"), req)) {
                pairs.add(infoPair(i));
            }
            return obj("map", obj("infoPairs", Collections.singletonList(pairs)));
        });
        s.route(CMS, "/portal/QueryCinemaShuffleNodes", req -> {
            List<Object> pairs = new ArrayList<>();
            for (Map<String, Object> n : next(shuffled, below(s.data, "nodes", "parentId", req.param("nodeId")), "n" + req.param("nodeId"), req)) {
                pairs.add(nodePair(n));
            }
            return obj("map", obj("nodePairs", Collections.singletonList(pairs)));
        });
        s.route(CINEMA, "/cms/app/videoDetail/*", req -> {
            String[] ids = req.rest("/cms/app/videoDetail");
            Map<String, Object> info = ids.length == 2 ? find(s.data, "infos", "infoId", ids[1]) : null;
            // the page is the film itself or the series that holds the episode
            if (info == null || !(ids[0].equals(ids[1]) || ids[0].equals(str(info, "nodeId")))) return missing("视频");
            return obj("map", obj("advertVideo", Collections.singletonList(str(s.data.map("cinema-catalog.json"), "advert")),
                    "movieVideo", Collections.singletonList("http://portal.cinema.example/res/video/" + ids[1] + ".mp4")));
        });
    }

    private static StandInServer.Reply missing(String what) {
        return StandInServer.Reply.json(404, result(404, "没有该" + what, null, null));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> all(Data data, String kind) {
        return (List<Map<String, Object>>) data.map("cinema-catalog.json").get(kind);
    }

    private static Map<String, Object> find(Data data, String kind, String key, String id) {
        for (Map<String, Object> m : all(data, kind)) if (str(m, key).equals(id)) return m;
        return null;
    }

    private static List<Map<String, Object>> below(Data data, String kind, String key, String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all(data, kind)) if (str(m, key).equals(id)) out.add(m);
        return out;
    }

    /** The next "limit" entries after those given last time for this key, wrapping round. */
    private static List<Map<String, Object>> next(Map<String, Integer> shuffled, List<Map<String, Object>> all, String key, Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (all.isEmpty()) return out;
        synchronized (shuffled) {
            int from = shuffled.getOrDefault(key, 0), limit = Math.min(req.intParam("limit", 4), all.size());
            for (int i = 0; i < limit; i++) out.add(all.get((from + i) % all.size()));
            shuffled.put(key, (from + limit) % all.size());
        }
        return out;
    }

    private static Map<String, Object> pair(Map<String, Object> m) {
        Map<String, Object> pair = obj();
        for (String k : PAIR_KEYS) {
            if (m.containsKey(k)) pair.put(k, obj("attribute", obj("attributeValue", str(m, k))));
        }
        return pair;
    }

    private static Map<String, Object> infoPair(Map<String, Object> i) {
        return obj("info", obj("infoId", str(i, "infoId"), "nodeId", str(i, "nodeId"), "infoTitle", str(i, "infoTitle")), "pair", pair(i));
    }

    private static Map<String, Object> nodePair(Map<String, Object> n) {
        return obj("node", obj("nodeId", str(n, "nodeId"), "parentId", str(n, "parentId"), "nodeName", str(n, "nodeName")), "pair", pair(n));
    }
}
