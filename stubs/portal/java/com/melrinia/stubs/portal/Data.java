package com.melrinia.stubs.portal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend: the read-only data files under stubs/portal/data (JSON), and the static files
 * under data/files served by path. Handlers build new maps from these and never change them.
 */
final class Data {
    private final File dir;
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    Data(File dir) {
        this.dir = dir;
    }

    Object load(String name) {
        Object v = cache.get(name);
        if (v == null) {
            try {
                v = Json.parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data file missing: " + new File(dir, name), e);
            }
            cache.put(name, v);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) load(name);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> map(String name) {
        return (Map<String, Object>) load(name);
    }

    /** The static file for a normalised request path, or null if there is none. */
    File file(String path) {
        try {
            File root = new File(dir, "files").getCanonicalFile();
            File f = new File(root, path).getCanonicalFile();
            return f.isFile() && f.getPath().startsWith(root.getPath() + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Page pageIndex (from 1) of pageLength items. */
    static <T> List<T> page(List<T> all, int pageIndex, int pageLength) {
        if (pageLength <= 0) return Collections.emptyList();
        int from = (Math.max(pageIndex, 1) - 1) * pageLength;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageLength)));
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : String.valueOf(v);
    }
}
