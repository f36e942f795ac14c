package com.melrinia.stubs.portal;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.melrinia.stubs.portal.Data.str;
import static com.melrinia.stubs.portal.StandInServer.CMS;
import static com.melrinia.stubs.portal.StandInServer.WIFIAPPS;
import static com.melrinia.stubs.portal.StandInServer.obj;
import static com.melrinia.stubs.portal.StandInServer.ok;
import static com.melrinia.stubs.portal.StandInServer.result;

/**
 * Stand-in backend, account: profile update and avatar upload, logout and cutting the train
 * Wi-Fi, feedback, the about page and the small-red-hat transfer page. Data:
 * files/account/about.html. (The month-card status is NovelHandlers'.)
 */
final class AccountHandlers {

    private static final String[] PAY = {"secure.railpay.example", "secure.hatpay.example"};

    private AccountHandlers() {
    }

    static void register(final StandInServer s) {
        final Store st = s.store;
        final Data data = s.data;
        // uploaded avatars by path; feedback comments by phone
        final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        final Map<String, List<String>> comments = new ConcurrentHashMap<>();
        s.route(WIFIAPPS, "/appFrontEnd/v2/user/updateUser", req -> updateUser(st, req));
        s.route(WIFIAPPS, "/appFrontEnd/v2/user/uploadHeaderImg", req -> upload(st, avatars, req));
        s.route(WIFIAPPS, "/res/avatar/*", req -> avatars.containsKey(req.path)
                ? new StandInServer.Reply(200, "image/png", avatars.get(req.path))
                : StandInServer.Reply.json(404, result(404, "no such avatar", null, null)));
        s.route(WIFIAPPS, "/authApi/logout", req -> logout(st, req));
        s.route(CMS, "/cms/app/offInterNet", req -> offInterNet(st, req));
        s.route(WIFIAPPS, "/appFrontEnd/v2/user/postComment", req -> comment(st, comments, req));
        s.route(new String[]{"eximages.12306.cn"}, "/wificloud/resources/public/12306sh_publish/about/index.html",
                req -> new StandInServer.Reply(200, "text/html;charset=UTF-8",
                        java.nio.file.Files.readAllBytes(data.file("/account/about.html").toPath())));
        for (final String host : PAY) {
            s.route(new String[]{host}, "/12306/wifi/transfer", req -> transferPage(st, host, req));
        }
    }

    private static Store.Session session(Store st, Req req) {
        return st.session(req.header("accessToken"));
    }

    private static Map<String, Object> notSignedIn() {
        return result(401, "登录已失效，请重新登录", null, null);
    }

    /** Changes the signed-in user's name, gender and birthday (yyyyMMdd, kept as epoch ms). */
    private static Object updateUser(Store st, Req req) {
        Store.Session session = session(st, req);
        if (session == null) return notSignedIn();
        String name = req.param("userName", "");
        if (name.isEmpty() || name.length() > 12) return result(404, "昵称须为1到12个字", null, null);
        Map<String, Object> user = st.userFor(session.phone);
        user.put("name", name);
        String gender = req.param("gender", "");
        if (gender.isEmpty()) user.remove("gender");
        else user.put("gender", gender);
        String birth = req.param("birthDate", "");
        if (birth.isEmpty()) {
            user.remove("birthday");
        } else {
            try {
                user.put("birthday", LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE)
                        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            } catch (DateTimeParseException e) {
                return result(404, "生日格式不正确", null, null);
            }
        }
        return ok(user);
    }

    /** Keeps the image part of the multipart body and makes it the user's avatar; answers its URL. */
    private static Object upload(Store st, Map<String, byte[]> avatars, Req req) {
        Store.Session session = session(st, req);
        if (session == null) return notSignedIn();
        byte[] image = filePart(req.body);
        if (image == null || image.length == 0) return result(404, "请选择图片", null, null);
        Map<String, Object> user = st.userFor(session.phone);
        String path = "/res/avatar/" + user.get("id") + "-" + (avatars.size() + 1) + ".png";
        avatars.put(path, image);
        String url = "https://wifi.12306.cn/wifiapps" + path;
        user.put("avatar", url);
        return ok(url);
    }

    /** The content of the first part that carries a file name (the body read as ISO-8859-1). */
    private static byte[] filePart(String body) {
        int name = body.indexOf("filename=");
        if (name < 0) return null;
        int start = body.indexOf("\r\n\r\n", name);
        if (start < 0) return null;
        start += 4;
        int end = body.indexOf("\r\n--", start);
        return body.substring(start, end < 0 ? body.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Object logout(Store st, Req req) {
        Store.Session session = st.session(req.param("token"));
        if (session == null) return notSignedIn();
        st.sessions.remove(session.token);
        return result(200, "已退出", null, null);
    }

    /** Cuts the train Wi-Fi that was opened for the phone. */
    private static Object offInterNet(Store st, Req req) {
        String phone = req.param("phone", "");
        return result(200, st.wifiOpen.remove(phone) == null ? "该手机号未开通上网" : "已断开网络", null, null);
    }

    private static Object comment(Store st, Map<String, List<String>> comments, Req req) {
        Store.Session session = session(st, req);
        if (session == null) return notSignedIn();
        String text = req.param("comment", "").trim();
        if (text.isEmpty()) return result(404, "意见内容不能为空", null, null);
        List<String> mine = comments.computeIfAbsent(session.phone, p -> new ArrayList<>());
        mine.add(text);
        return result(200, "感谢您的反馈", obj("count", mine.size()), null);
    }

    /** The transfer page for the token's user: its pay links go to the pay apps (which answer unpaid). */
    private static Object transferPage(Store st, String host, Req req) {
        Store.Session session = st.session(req.param("token"));
        String html;
        if (session == null) {
            html = "<html><body><p>登录已失效，请重新登录</p></body></html>";
        } else {
            Map<String, Object> user = st.users.get(session.phone);
            String order = "RH" + user.get("id") + "-" + System.currentTimeMillis();
            html = "<html><body><h3>小红帽 " + user.get("name") + " " + session.phone + "</h3>"
                    + "<p>订单 " + order + "</p>"
                    + "<a id=\"alipay\" href=\"alipays://platformapi/startApp?appId=20000067&order=" + order + "\">支付宝支付</a><br/>"
                    + "<a id=\"weixin\" href=\"weixin://wap/pay?order=" + order + "\">微信支付</a><br/>"
                    + "<a id=\"station\" href=\"https://cdn." + host.substring("secure.".length())
                    + "/12306/wifi/transfer/index.html#/chooseStation\">选择车站</a></body></html>";
        }
        return new StandInServer.Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
