package com.melrinia.stubs.portal;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.melrinia.stubs.portal.StandInServer.obj;

/**
 * Stand-in backend, train Wi-Fi data allowance: the allowance query (QueryFlowInfo) and the extra
 * allowance (AndWifiFlow), which adds wifi-flow.json's extraKb up to maxCount times per phone; a
 * later query shows what was added. Amounts are in KB, as the app divides them by 1024 for MB.
 * Data: wifi.json (allowanceBytes, usedBytes by phone), wifi-flow.json.
 */
final class WifiHandlers {

    private WifiHandlers() {
    }

    static void register(final StandInServer s) {
        final Data data = s.data;
        // phone -> extra allowances added so far
        final Map<String, Integer> adds = new ConcurrentHashMap<>();
        s.route(StandInServer.CMS, "/portal/QueryFlowInfo", req -> flowInfo(s.store, data, adds, req));
        s.route(StandInServer.CMS, "/portal/AndWifiFlow", req -> addFlow(s.store, data, adds, req));
    }

    /** FlowInfoBean: the allowance used and left for the phone, with what it added. */
    private static Object flowInfo(Store st, Data data, Map<String, Integer> adds, Req req) {
        String phone = req.param("phone", "");
        if (!st.users.containsKey(phone)) return obj("stateId", 1);
        long used = used(data, phone);
        return obj("stateId", 0, "data", obj("result", obj("usedBytes", used,
                "overBytes", allowance(data, adds, phone) - used)));
    }

    /**
     * AddInfoBean: adds extraKb for a signed-in phone, at most maxCount times; COUNT and MAX_COUNT
     * are the adds made and allowed, INFO the new allowance.
     */
    private static Object addFlow(Store st, Data data, Map<String, Integer> adds, Req req) {
        String phone = req.param("phone", "");
        if (!st.signedIn(phone)) return obj("stateId", 1, "errorMsg", "用户未登录");
        int max = ((Number) data.map("wifi-flow.json").get("maxCount")).intValue();
        int count = adds.getOrDefault(phone, 0);
        if (count >= max) return addAnswer(3, "", count, max, data, adds, phone);
        adds.put(phone, ++count);
        return addAnswer(0, "", count, max, data, adds, phone);
    }

    private static Object addAnswer(int state, String msg, int count, int max, Data data, Map<String, Integer> adds, String phone) {
        Map<String, Object> result = obj("usedBytes", used(data, phone), "allowBytes", allowance(data, adds, phone));
        return obj("stateId", state, "errorMsg", msg, "map", obj("COUNT", Collections.singletonList(count),
                "MAX_COUNT", Collections.singletonList(max), "INFO", Collections.singletonList(obj("result", result))));
    }

    private static long allowance(Data data, Map<String, Integer> adds, String phone) {
        long extra = ((Number) data.map("wifi-flow.json").get("extraKb")).longValue();
        return ((Number) data.map("wifi.json").get("allowanceBytes")).longValue() + extra * adds.getOrDefault(phone, 0);
    }

    private static long used(Data data, String phone) {
        Object byPhone = data.map("wifi.json").get("usedBytes");
        Object used = byPhone instanceof Map ? ((Map<?, ?>) byPhone).get(phone) : null;
        return used == null ? 0 : ((Number) used).longValue();
    }
}
