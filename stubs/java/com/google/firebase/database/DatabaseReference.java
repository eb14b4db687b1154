// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database,
// which cannot be had here): a place in the in-memory tree held by FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    /** Accepts a single name or a slash path such as "WhatsappVideo/All". */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.add(name);
            }
        }
        return new DatabaseReference(childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Strings, numbers, booleans, Map, List; null removes the node. */
    public void setValue(Object value) {
        FirebaseDatabase.write(path, value);
    }
}
