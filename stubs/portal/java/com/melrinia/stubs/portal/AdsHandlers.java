package com.melrinia.stubs.portal;

import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.ok;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, usage log: takes the log files the app uploads (multipart part "actionLog") and
 * answers how many lines they held. The ad answers themselves are in StartHandlers.
 */
final class AdsHandlers {

    private AdsHandlers() {
    }

    static void register(final StandInServer s) {
        s.route(WIFIAPPS, "/appFrontEnd/v2/logApi/batchLog", AdsHandlers::upload);
        s.route(WIFIAPPS, "/logApi/appActionBatchLog", AdsHandlers::upload);
    }

    /** Counts the non-blank lines of the "actionLog" part; an upload without lines is refused. */
    private static Object upload(Req req) {
        String type = req.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return refused();
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
        int count = 0;
        for (String part : req.body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"actionLog\"")) continue;
            for (String line : part.substring(head + 4).split("\r?\n")) {
                if (!line.trim().isEmpty()) count++;
            }
        }
        return count == 0 ? refused() : ok(String.valueOf(count));
    }

    /** A bad request: HTTP 400, so the app keeps the file. */
    private static StandInServer.Reply refused() {
        return StandInServer.Reply.json(400, result(400, "缺少日志文件", null, null));
    }
}
