// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database, which cannot be
// had here). Orders children the Firebase way: keys that are 32-bit integers first, in numeric
// order, then the other keys as strings. Without an orderBy call the default priority order
// applies; no child has a priority here, so all tie and sort by key, and endAt(any string)
// keeps them all (a missing priority sorts before every string).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final boolean byKey;
    private final boolean hasEnd;
    private final String end;
    private final int limit; // 0 means no limit
    private final boolean fromLast;

    Query(List<String> path) {
        this(path, false, false, null, 0, false);
    }

    private Query(List<String> path, boolean byKey, boolean hasEnd, String end, int limit, boolean fromLast) {
        this.path = path;
        this.byKey = byKey;
        this.hasEnd = hasEnd;
        this.end = end;
        this.limit = limit;
        this.fromLast = fromLast;
    }

    /**
     * A second orderBy call is accepted here, unlike Firebase, which throws
     * IllegalArgumentException when orderBy methods are combined.
     */
    public Query orderByKey() {
        return new Query(path, true, hasEnd, end, limit, fromLast);
    }

    public Query limitToFirst(int n) {
        checkLimit(n);
        return new Query(path, byKey, hasEnd, end, n, false);
    }

    public Query limitToLast(int n) {
        checkLimit(n);
        return new Query(path, byKey, hasEnd, end, n, true);
    }

    public Query endAt(String value) {
        if (hasEnd) {
            throw new IllegalArgumentException("Can't call endAt() twice");
        }
        if (byKey && value == null) {
            throw new IllegalArgumentException("orderByKey() needs a String for endAt()");
        }
        return new Query(path, byKey, true, value, limit, fromLast);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    private void checkLimit(int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (limit > 0) {
            throw new IllegalArgumentException("Can't set a limit twice");
        }
    }

    /** The data at this place as the query sees it. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value = FirebaseDatabase.read(path); // children come in key order
        if (value instanceof Map && (hasEnd || limit > 0)) {
            Map<String, Object> children = (Map<String, Object>) value;
            List<String> keys = new ArrayList<>();
            for (String key : children.keySet()) {
                // on the default order every child has a null priority, which endAt keeps
                if (!(hasEnd && byKey) || compareKeys(key, end) <= 0) {
                    keys.add(key);
                }
            }
            if (limit > 0 && keys.size() > limit) {
                keys = fromLast ? keys.subList(keys.size() - limit, keys.size()) : keys.subList(0, limit);
            }
            Map<String, Object> kept = new LinkedHashMap<>();
            for (String key : keys) {
                kept.put(key, children.get(key));
            }
            value = kept.isEmpty() ? null : kept;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    static int compareKeys(String a, String b) {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) {
            return null;
        }
        try {
            int n = Integer.parseInt(key);
            // "01" or "-0" are names, not numbers
            return String.valueOf(n).equals(key) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
