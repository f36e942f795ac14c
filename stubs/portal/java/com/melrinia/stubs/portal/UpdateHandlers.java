package com.melrinia.stubs.portal;

import java.util.Map;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.ok;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, version check: getVersion.do answers the app's version record (update-versions.json)
 * to an older or the same version; the app compares. statue "2" (forced) when the asked version is below
 * the record's minVersion. The update file is served from data/files/update/.
 */
final class UpdateHandlers {

    private UpdateHandlers() {
    }

    static void register(final StandInServer s) {
        s.route(WIFIAPPS, "/operatemonit/m/appversion/getVersion.do", req -> version(s.data, req));
    }

    private static Object version(Data data, Req req) {
        String asked = req.param("version", "");
        for (Map<String, Object> r : data.list("update-versions.json")) {
            if (!str(r, "appname").equals(req.param("appname"))) continue;
            if (compare(asked, str(r, "version")) > 0) return ok(null);
            String statue = compare(asked, str(r, "minVersion")) < 0 ? "2" : str(r, "statue");
            return ok(obj("version", str(r, "version"), "statue", statue, "uploadUrl", str(r, "uploadUrl")));
        }
        return result(404, "未知应用 " + req.param("appname"), null, null);
    }

    /** Compares dotted versions part by part ("1.10" is newer than "1.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
