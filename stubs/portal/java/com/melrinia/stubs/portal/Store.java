package com.melrinia.stubs.portal;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in backend: what calls change, kept in memory for the life of one server.
 */
final class Store {
    static final long TOKEN_LIFETIME_MS = TimeUnit.DAYS.toMillis(7);

    final SecureRandom random = new SecureRandom();
    /** The SMS code last sent per phone; a login uses it up. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Users by phone, created at their first login. */
    final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Live tokens: token -> session. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Phones whose train Wi-Fi was opened -> the MAC it was opened for. */
    final Map<String, String> wifiOpen = new ConcurrentHashMap<>();
    /** Ad shows and clicks: "show:<billMaterialsId>" / "click:<billMaterialsId>" -> count. */
    final Map<String, AtomicInteger> adEvents = new ConcurrentHashMap<>();
    /** Orders a test marked paid (billing stand-in: nothing else sets this). */
    final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);

    static final class Session {
        final String token;
        final String phone;
        final long expireAt;

        Session(String token, String phone, long expireAt) {
            this.token = token;
            this.phone = phone;
            this.expireAt = expireAt;
        }
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    Map<String, Object> userFor(String phone) {
        return users.computeIfAbsent(phone, p -> {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", String.valueOf(nextUserId.getAndIncrement()));
            u.put("name", "旅客" + p.substring(Math.max(0, p.length() - 4)));
            u.put("phone", p);
            u.put("avatar", "https://wifi.12306.cn/res/img/avatar.png");
            return u;
        });
    }

    Session issueToken(String phone) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        Session s = new Session(t.toString(), phone, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        sessions.put(s.token, s);
        return s;
    }

    /** The live session of a token, or null when it is unknown or expired. */
    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && s.expireAt <= System.currentTimeMillis()) {
            sessions.remove(token);
            s = null;
        }
        return s;
    }

    /** Whether the phone has a live token. */
    boolean signedIn(String phone) {
        for (Session s : sessions.values()) {
            if (s.phone.equals(phone) && session(s.token) != null) return true;
        }
        return false;
    }
}
