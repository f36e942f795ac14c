package com.melrinia.stubs.portal;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.obj;

/**
 * Stand-in backend, trains and weather: fares, left tickets (12306 otn: the POST that names the
 * query path, then its GET), the Fuxing train list, a train's stops, the weather cities and the
 * weather of a city. Data: train-trains.json (trains with stops and km), train-cities.json.
 */
final class TrainHandlers {

    static final String[] KYFW = {"kyfw.12306.cn"};
    /** Fares in tenths of a yuan per km, by the 12306 seat field. */
    private static final Map<String, Double> RATE = new LinkedHashMap<>();
    /** The seat fields of a 12306 left-ticket record, by index. */
    private static final String[] FIELD = new String[37];
    private static final String[] SKY = {"晴", "多云", "阴", "小雨", "晴", "多云", "小雪"};

    static {
        RATE.put("swz", 13.26);
        RATE.put("zy", 7.08);
        RATE.put("ze", 4.2);
        RATE.put("srrb", 5.0);
        RATE.put("rw", 3.26);
        RATE.put("yw", 2.08);
        RATE.put("yz", 1.21);
        FIELD[21] = "gr";
        FIELD[23] = "rw";
        FIELD[24] = "rz";
        FIELD[26] = "wz";
        FIELD[28] = "yw";
        FIELD[29] = "yz";
        FIELD[30] = "ze";
        FIELD[31] = "zy";
        FIELD[32] = "swz";
        FIELD[33] = "srrb";
    }

    private TrainHandlers() {
    }

    static void register(final StandInServer s) {
        final Data data = s.data;
        // the query path the left-ticket POST names (12306 moves it now and then)
        final String leftPath = "leftTicket/queryZ";
        s.route(WIFIAPPS, "/ticket/api/trainTicketList/queryTrainTicketPriceList", req -> prices(data, req));
        s.route(WIFIAPPS, "/ticket/api/trainType/getRevivalTrain", req -> revival(data));
        s.route(KYFW, "/otn/leftTicket/query", req -> "POST".equals(req.method)
                ? obj("c_url", leftPath, "c_name", "CLeftTicketUrl", "status", false)
                : leftTickets(data, req));
        s.route(KYFW, "/otn/" + leftPath, req -> leftTickets(data, req));
        s.route(KYFW, "/otn/czxx/queryByTrainNo", req -> stops(data, req));
        s.route(WIFIAPPS, "/ticket/api/weatherByCityName/getAllCity", req -> cities(data));
        s.route(WIFIAPPS, "/ticket/api/weatherByCityName/queryWeatherByCityNameAndDate", req -> weather(data, req));
    }

    // ---- trains ----

    /** The trains that stop at from and then at to (a station's code or its city's code), with both stops. */
    private static List<Object[]> between(Data data, String from, String to) {
        List<Object[]> hits = new ArrayList<>();
        for (Map<String, Object> t : data.list("train-trains.json")) {
            List<Map<String, Object>> stops = stops(t);
            for (int i = 0; i < stops.size(); i++) {
                if (!at(stops.get(i), from)) continue;
                for (int j = i + 1; j < stops.size(); j++) {
                    if (at(stops.get(j), to)) {
                        hits.add(new Object[]{t, stops.get(i), stops.get(j)});
                        j = stops.size();
                        i = stops.size();
                    }
                }
            }
        }
        return hits;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> stops(Map<String, Object> train) {
        return (List<Map<String, Object>>) train.get("stops");
    }

    private static boolean at(Map<String, Object> stop, String code) {
        return code != null && (code.equals(str(stop, "code")) || code.equals(str(stop, "city")));
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Fare of a seat over km, in tenths of a yuan, to the half yuan; "--" if the train has no such seat. */
    private static String fare(Map<String, Object> train, String seat, long km, boolean student) {
        if (!((List<?>) train.get("seats")).contains(seat)) return "--";
        double f = RATE.get(seat) * km * (student && ("ze".equals(seat) || "yz".equals(seat)) ? 0.75 : 1);
        return String.valueOf(Math.round(f / 5) * 5);
    }

    /** Fares of the trains between the two stations; ticketType 3 (student) pays 3/4 in second class and hard seat. */
    private static Object prices(Data data, Req req) {
        boolean student = "3".equals(req.param("ticketType"));
        List<Object> list = new ArrayList<>();
        for (Object[] hit : between(data, req.param("startStationCode"), req.param("endStationCode"))) {
            Map<String, Object> t = (Map<String, Object>) hit[0];
            long km = (Long) ((Map<String, Object>) hit[2]).get("km") - (Long) ((Map<String, Object>) hit[1]).get("km");
            boolean emu = fare(t, "ze", km, student).equals("--");
            list.add(obj("trainNo", str(t, "trainNo"),
                    "businessAndSpecialSeat", fare(t, "swz", km, student), "firstClassSeats", fare(t, "zy", km, student),
                    "secondClassSeat", fare(t, "ze", km, student), "motorCarBerth", fare(t, "srrb", km, student),
                    "softBerth", fare(t, "rw", km, student), "hardBerth", fare(t, "yw", km, student),
                    "hardSeat", fare(t, "yz", km, student), "softSeat", "--", "highGradeSoftBerth", "--",
                    "noSeat", emu ? fare(t, "yz", km, student) : fare(t, "ze", km, student)));
        }
        return obj("timestamp", String.valueOf(System.currentTimeMillis()), "status", 0, "data", list);
    }

    private static Object revival(Data data) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> t : data.list("train-trains.json")) {
            if (Boolean.TRUE.equals(t.get("fuxing"))) codes.add(str(t, "code"));
        }
        return obj("status", 0, "data", codes);
    }

    /** 12306 left tickets: one "|"-separated record per train between the stations on that date. */
    @SuppressWarnings("unchecked")
    private static Object leftTickets(Data data, Req req) {
        String date = req.param("leftTicketDTO.train_date", "");
        List<Object> result = new ArrayList<>();
        for (Object[] hit : between(data, req.param("leftTicketDTO.from_station"), req.param("leftTicketDTO.to_station"))) {
            Map<String, Object> t = (Map<String, Object>) hit[0];
            Map<String, Object> from = (Map<String, Object>) hit[1];
            Map<String, Object> to = (Map<String, Object>) hit[2];
            List<Map<String, Object>> stops = stops(t);
            Map<String, Object> left = (Map<String, Object>) t.get("left");
            int trip = minutes(str(to, "arrive")) + 1440 * (int) ((Long) to.get("day") - (Long) from.get("day"))
                    - minutes(str(from, "depart"));
            String[] f = new String[37];
            Arrays.fill(f, "");
            f[1] = "预订";
            f[2] = str(t, "trainNo");
            f[3] = str(t, "code");
            f[4] = str(stops.get(0), "code");
            f[5] = str(stops.get(stops.size() - 1), "code");
            f[6] = str(from, "code");
            f[7] = str(to, "code");
            f[8] = str(from, "depart");
            f[9] = str(to, "arrive");
            f[10] = String.format("%02d:%02d", trip / 60, trip % 60);
            f[11] = "Y";
            f[13] = date.replace("-", "");
            f[16] = String.format("%02d", stops.indexOf(from) + 1);
            f[17] = String.format("%02d", stops.indexOf(to) + 1);
            f[18] = "1";
            f[36] = "0";
            for (int i = 20; i < 34; i++) {
                if (FIELD[i] != null) f[i] = left.containsKey(FIELD[i]) ? str(left, FIELD[i]) : "";
            }
            result.add(String.join("|", f));
        }
        return obj("httpstatus", 200, "status", true, "messages", "", "data", obj("result", result, "flag", "1"));
    }

    /** A train's stops (12306 czxx/queryByTrainNo); none for a train number it does not know. */
    static Object stops(Data data, Req req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : data.list("train-trains.json")) {
            if (!str(t, "trainNo").equals(req.param("train_no"))) continue;
            List<Map<String, Object>> stops = stops(t);
            for (int i = 0; i < stops.size(); i++) {
                Map<String, Object> st = stops.get(i);
                boolean end = i == 0 || i == stops.size() - 1;
                list.add(obj("station_no", String.format("%02d", i + 1), "station_name", str(st, "name"),
                        "arrive_time", str(st, "arrive"), "start_time", str(st, "depart"),
                        "stopover_time", end ? "----" : (minutes(str(st, "depart")) - minutes(str(st, "arrive"))) + "分钟"));
            }
        }
        return obj("httpstatus", 200, "status", true, "data", obj("data", list));
    }

    // ---- weather ----

    /** The weather cities grouped by the first letter of their pinyin (every letter present, as the app reads them all). */
    private static Object cities(Data data) {
        Map<String, Object> groups = new LinkedHashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            if ("IOUV".indexOf(c) < 0) groups.put(String.valueOf(c), new ArrayList<>());
        }
        for (Map<String, Object> c : data.list("train-cities.json")) {
            @SuppressWarnings("unchecked")
            List<Object> group = (List<Object>) groups.get(str(c, "cityPinyinName").substring(0, 1).toUpperCase());
            group.add(obj("cityHanyuName", str(c, "cityHanyuName"), "cityPinyinName", str(c, "cityPinyinName")));
        }
        return obj("status", 0, "data", groups);
    }

    /**
     * The weather of a city: the given date, or seven days from today without one. Each day follows
     * from the city's usual temperatures and the day of the year; an unknown city has none (status 1).
     */
    static Object weather(Data data, Req req) {
        Map<String, Object> c = city(data, req.param("cityName", ""));
        if (c == null) return obj("status", 1, "data", new ArrayList<>());
        String date = req.param("date");
        LocalDate first = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < (date == null || date.isEmpty() ? 7 : 1); i++) {
            days.add(day(c, first.plusDays(i)));
        }
        return obj("status", 0, "data", days);
    }

    /** The entry of train-cities.json named name, or null. */
    static Map<String, Object> city(Data data, String name) {
        for (Map<String, Object> c : data.list("train-cities.json")) {
            if (name.equals(str(c, "cityHanyuName"))) return c;
        }
        return null;
    }

    /** The weather of city c (an entry of train-cities.json) on day d. */
    static Map<String, Object> day(Map<String, Object> c, LocalDate d) {
        int k = d.getDayOfYear() % SKY.length;
        long swing = k % 3 - 1;
        return obj("date", d.toString(), "city", str(c, "cityHanyuName"), "cityCode", str(c, "cityCode"), "station", "",
                "day", SKY[k], "night", SKY[(k + 1) % SKY.length],
                "highTemp", String.valueOf((Long) c.get("high") + swing), "lowTemp", String.valueOf((Long) c.get("low") + swing),
                "dayWindDirect", "北风", "dayWindPower", (k % 3 + 1) + "级", "nightWindDirect", "西北风",
                "nightWindPower", (k % 2 + 1) + "级", "updateTime", d + " 08:00");
    }
}
