// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which
// cannot be had here. One JSON-like tree per process (Map, String, Long, Double, Boolean) held
// in memory. On first use it starts as the content of the JSON file named by the system
// property "firebase.database.seed" (empty when unset or unreadable). Listeners are called
// later on the main thread; a value listener is called again whenever its data changes, until
// it is removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static final Object lock = new Object();
    private static final List<Registration> registrations = new ArrayList<>();
    private static boolean seeded;
    private static Object root;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /** A copy of the value at path, maps with their children in key order; null if missing. */
    static Object read(List<String> path) {
        synchronized (lock) {
            Object node = tree();
            for (String key : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(key);
            }
            return copy(node);
        }
    }

    static void write(List<String> path, Object value) {
        Object normal = normalize(value);
        List<Runnable> deliveries = new ArrayList<>();
        synchronized (lock) {
            root = put(tree(), path, 0, normal);
            // value listeners above, at or below the written place hear of it when their data changed
            for (Registration r : registrations) {
                if (overlaps(r.query.path, path)) {
                    DataSnapshot snapshot = r.query.snapshot();
                    if (!Objects.equals(snapshot.value, r.last)) {
                        r.last = snapshot.value;
                        deliveries.add(deliver(r.listener, snapshot));
                    }
                }
            }
        }
        for (Runnable delivery : deliveries) {
            post(delivery);
        }
    }

    static void listen(Query query, ValueEventListener listener, boolean keep) {
        DataSnapshot snapshot;
        synchronized (lock) {
            snapshot = query.snapshot();
            if (keep) {
                registrations.add(new Registration(query, listener, snapshot.value));
            }
        }
        post(deliver(listener, snapshot));
    }

    /** Drops the listener's registrations at the query's place; it hears of no later change. */
    static void unlisten(Query query, ValueEventListener listener) {
        synchronized (lock) {
            for (Iterator<Registration> i = registrations.iterator(); i.hasNext(); ) {
                Registration r = i.next();
                if (r.listener == listener && r.query.path.equals(query.path)) {
                    i.remove();
                }
            }
        }
    }

    private static Object tree() {
        if (!seeded) {
            seeded = true;
            root = loadSeed();
        }
        return root;
    }

    private static Object loadSeed() {
        String file = System.getProperty("firebase.database.seed");
        if (file == null || !new File(file).canRead()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
            return normalize(fromJson(new JSONTokener(text).nextValue()));
        } catch (Exception e) {
            Log.w("FirebaseDatabase", "seed " + file + " not read", e);
            return null;
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** Turns a written value into tree form; empty maps and nulls mean "no node". */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    // Keys go in unchecked, while Firebase rejects keys containing '.', '#', '$',
                    // '[' or ']'.
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else {
            // Other objects are refused here, while Firebase serializes them through their getters
            // and public fields.
            throw new IllegalArgumentException("Can't store a " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (!(node instanceof Map) && value == null) {
            return node; // nothing lives below a leaf or a missing node
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<String, Object>();
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        List<String> keys = new ArrayList<>();
        for (Object key : map.keySet()) {
            keys.add((String) key);
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Query.compareKeys(a, b);
            }
        });
        Map<String, Object> sorted = new LinkedHashMap<>();
        for (String key : keys) {
            sorted.put(key, copy(map.get(key)));
        }
        return sorted;
    }

    private static boolean overlaps(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static Runnable deliver(final ValueEventListener listener, final DataSnapshot snapshot) {
        return new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        };
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Registration(Query query, ValueEventListener listener, Object last) {
            this.query = query;
            this.listener = listener;
            this.last = last;
        }
    }
}
